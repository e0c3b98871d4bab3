/*
 * Closes the owning WlanClient activity by calling its finish() when the view is clicked.
 */
package com.renmeno.hotspot;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final WlanClient activity;

    CloseClickListener( WlanClient act) {
        activity = act;
    }
    public void onClick(View v) {
        activity.finish();
    }
}
