/*
 * Marks network type 1 as chosen and restyles the popup. The icon gets this type's drawable,
 * option2Button gets the drawable and colour that the other two listeners give their own button,
 * and the other two buttons get the plain pair.
 */
package com.renmeno.gui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * OnClickListener for second network type option
 */
class NetTypeSecondClickListener implements View.OnClickListener {
    final MainMenu menu;
    private final ImageView iconView;
    private final Button option1Button;
    private final Button option2Button;
    private final Button option3Button;

    NetTypeSecondClickListener(MainMenu menu, ImageView iconView, Button option1Button,
                                Button option2Button, Button option3Button) {
        this.menu = menu;
        this.iconView = iconView;
        this.option1Button = option1Button;
        this.option2Button = option2Button;
        this.option3Button = option3Button;
    }

    public void onClick(View v) {
        // Only menu.netType changes here. The Bluetooth listeners read it, and
        // NetTypeSaveOnDismissListener writes it to preferences when the popup closes.
        menu.netType = 1;
        iconView.setBackgroundDrawable(menu.getResources().getDrawable(2130837504));
        option1Button.setBackgroundDrawable(menu.getResources().getDrawable(2130837526));
        option1Button.setTextColor(menu.getResources().getColor(2131230721));
        option2Button.setBackgroundDrawable(menu.getResources().getDrawable(2130837552));
        option2Button.setTextColor(menu.getResources().getColor(2131230722));
        option3Button.setBackgroundDrawable(menu.getResources().getDrawable(2130837526));
        option3Button.setTextColor(menu.getResources().getColor(2131230721));
    }
}
