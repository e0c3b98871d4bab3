/*
 * Moves the notice view one page back and never goes below page 1.
 */
package com.renmeno.gui;

import android.view.View;
import android.widget.TextView;

/**
 * OnClickListener for previous page navigation
 */
class PrevPageClickListener implements View.OnClickListener {
    final MainMenu menu;
    private final TextView countView;

    PrevPageClickListener(MainMenu menu, TextView countView) {
        this.menu = menu;
        this.countView = countView;
    }

    public void onClick(View v) {
        // Example: page 3 becomes 2 and page 2 is shown. Page 1 becomes 0, is reset to 1, and the
        // text stays as it was.
        menu.noticePage--;
        if (menu.noticePage < 1) {
            menu.noticePage = 1;
        } else {
            String text = menu.readNotice(menu.noticePage);
            countView.setText(text);
        }
    }
}
