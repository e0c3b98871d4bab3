/*
 * On a view click, sends player 0 a code-2 command message whose host field holds the activity's
 * romName, through the shared NetworkManager instance.
 */
package com.renmeno.hotspot;

import android.view.View;

class HostClickListener implements View.OnClickListener {
    final WlanClient activity;

    HostClickListener( WlanClient act) {
        activity = act;
    }
    public void onClick(View v) {
        NetworkManager.getInstance().sendToPlayer(0, new CommandMessage(2, activity.romName));
    }
}
