/*
 * Drives the WlanClient's connection steps on this Handler's looper thread, choosing by msg.what.
 * Code 1 swaps the Wi-Fi receiver for the state receiver, 2 moves on to waitForHotspot, and 9
 * connects to the bundle's "hostip". Code 4 shows the waiting header and drops the progress
 * dialog, and 11 shows the connecting header. Codes 5, 8 and 10 toast and finish the activity, and
 * 7 shows an error dialog for a ROM name. Other codes are ignored.
 */
package com.renmeno.hotspot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renmeno.R;

class WlanMessageHandler extends Handler
{
    final WlanClient activity;

    WlanMessageHandler(WlanClient act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if( msg.what ==1 ) {
            // 打开wifi设置
            if (activity.progressDialog != null) {
                activity.progressDialog.setMessage(activity.getString(R.string.opening_wifi));
            }
            activity.unregisterWifiReceiver();
            activity.registerStateReceiver();
        } else if( msg.what ==2 ) {
            activity.unregisterStateReceiver();
            activity.waitForHotspot();
        } else if( msg.what ==4 ){
            activity.headerView.setText(R.string.waiting_player);
            if( activity.progressDialog != null ) {
                activity.progressDialog.dismiss();
                // Clearing the field stops a later message from dismissing the same dialog again.
                activity.progressDialog = null;
            }
        } else if( msg.what ==5 ) {
            activity.showToast(activity.getString(R.string.link_success));
            if( activity.progressDialog != null ) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            activity.finish();
        } else if( msg.what ==7 ) {
            Bundle data = msg.getData();
            // Code 7 expects a String stored under "romname"; any other type fails this cast.
            String romname = (String)data.getSerializable("romname");
            activity.showErrorDialog(romname);
        } else if( msg.what ==8 ) {
            activity.showToast(activity.getString(R.string.room_fulled));
            activity.finish();
        } else if( msg.what ==10 ) {
            activity.showToast(activity.getString(R.string.game_running));
            activity.finish();
        } else if( msg.what ==9 ) {
            Bundle data = msg.getData();
            String hostIp = data.getString("hostip");
            activity.connectHost(hostIp);
        } else if( msg.what ==11 ) {
            if( activity.headerView!= null )
                activity.headerView.setText(R.string.connecting_host);
        }
    }
}
