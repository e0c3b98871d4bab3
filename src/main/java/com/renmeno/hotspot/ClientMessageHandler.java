/*
 * Turns the numbered messages posted through client.sendMessage into changes on the client screen
 * on this handler's thread: header text, toasts, an alert, dismissing the progress dialog and
 * finishing the screen.
 */
package com.renmeno.hotspot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ClientMessageHandler extends Handler {

    final HotspotClient client;

    ClientMessageHandler(HotspotClient client) {
        this.client = client;
    }

    @Override
    public void handleMessage(Message message) {
        // Code 1 is posted by ClientSocketListener once the socket to the server connects. Code 2
        // is posted after more than 10 failed attempts, which is why that branch finishes the
        // screen.
        if (message.what == 1) {
            client.headerLabel.setText(2131362091);
            if (client.progressDialog != null) {
                client.progressDialog.dismiss();
            }
        } else if (message.what == 2) {
            //连接wifi出现问题了
            client.showToast(client.getString(2131362070));
            if (client.progressDialog != null) {
                client.progressDialog.dismiss();
            }
            client.finish();
        } else if (message.what == 4) {
            // putString stores a String, which is Serializable, so getSerializable plus the cast
            // returns the text that HotspotClientDataListener put under romname.
            Bundle b = message.getData();
            client.showAlert((String)b.getSerializable("romname"));
        } else if (message.what == 5) {
            client.showToast(client.getString(2131362078));
            client.finish();
        } else if (message.what == 6) {
            client.showToast(client.getString(2131362093));
            client.finish();
        } else if (message.what == 7) {
            // Only this branch checks headerLabel for null before using it.
            if (client.headerLabel != null) {
                client.headerLabel.setText(2131362092);
            }
        }
    }
}
