/*
 * Click listener that calls finish on the HQManager it holds.
 */
package com.renmeno.gui;

import android.view.View;

/**
 * OnClickListener for finish button
 */
class FinishClickListener implements View.OnClickListener {
    final HQManager manager;

    FinishClickListener(HQManager manager) {
        this.manager = manager;
    }

    public void onClick(View v) {
        manager.finish();
    }
}
