/*
 * Click handler that finishes the main activity when its view is tapped.
 */
package com.renmeno.hotspot;

import android.view.View;

class MainCloseClickListener implements View.OnClickListener {
    final WlanMain main;

    MainCloseClickListener(WlanMain mainActivity) {
        this.main = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.main.finish();
    }
}
