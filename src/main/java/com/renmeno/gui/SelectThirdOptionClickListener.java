/*
 * Makes the three list-type boxes act as a single choice: a tap checks listTypeThirdBox and
 * unchecks the other two.
 */
package com.renmeno.gui;

import android.view.View;

/**
 * OnClickListener that checks only the third option box
 */
class SelectThirdOptionClickListener implements View.OnClickListener {
    final MainMenu menu;

    SelectThirdOptionClickListener(MainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.listTypeFirstBox.setChecked(false);
        menu.listTypeSecondBox.setChecked(false);
        menu.listTypeThirdBox.setChecked(true);
    }
}
