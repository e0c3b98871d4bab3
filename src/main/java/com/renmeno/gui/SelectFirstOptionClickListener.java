/*
 * Makes the three list-type boxes act as a single choice: a tap checks listTypeFirstBox and
 * unchecks the other two.
 */
package com.renmeno.gui;

import android.view.View;

/**
 * OnClickListener that checks only the first option box
 */
class SelectFirstOptionClickListener implements View.OnClickListener {
    final MainMenu menu;

    SelectFirstOptionClickListener(MainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.listTypeFirstBox.setChecked(true);
        menu.listTypeSecondBox.setChecked(false);
        menu.listTypeThirdBox.setChecked(false);
    }
}
