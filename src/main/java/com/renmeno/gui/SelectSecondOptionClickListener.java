/*
 * Makes the three list-type boxes act as a single choice: a tap checks listTypeSecondBox and
 * unchecks the other two.
 */
package com.renmeno.gui;

import android.view.View;

/**
 * OnClickListener that checks only the second option box
 */
class SelectSecondOptionClickListener implements View.OnClickListener {
    final MainMenu menu;

    SelectSecondOptionClickListener(MainMenu menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.listTypeFirstBox.setChecked(false);
        menu.listTypeSecondBox.setChecked(true);
        menu.listTypeThirdBox.setChecked(false);
    }
}
