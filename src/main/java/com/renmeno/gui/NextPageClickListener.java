/*
 * Moves the notice view one page forward. menu.readNotice is asked for the next page first, and an
 * empty result leaves both the page number and the text unchanged at the last page.
 */
package com.renmeno.gui;

import android.view.View;
import android.widget.TextView;

/**
 * OnClickListener for next page navigation
 */
class NextPageClickListener implements View.OnClickListener {
    final MainMenu menu;
    private final TextView countView;

    NextPageClickListener(MainMenu menu, TextView countView) {
        this.menu = menu;
        this.countView = countView;
    }

    public void onClick(View v) {
        String text = menu.readNotice(menu.noticePage + 1);
        if (!text.equals("")) {
            menu.noticePage++;
            countView.setText(text);
        }
    }
}
