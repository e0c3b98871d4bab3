package com.renmeno.hotspot;

import android.view.View;

/**
 * Start button: begins the init thread on WlanMain.
 */
class MainStartClickListener implements View.OnClickListener {
    final WlanMain main;

    MainStartClickListener(WlanMain mainActivity) {
        this.main = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.main.startInitThread();
    }
}
