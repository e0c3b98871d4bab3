/*
 * Applies the numbered messages the hosting side posts through server.sendMessage. ApWaitThread
 * posts 1 once the access point is up and 2 when it fails; StartGameButtonListener posts 4 when
 * there are too few players.
 */
package com.renmeno.hotspot;

import android.os.Handler;
import android.os.Message;

import com.renmeno.Logger;

class ServerMessageHandler extends Handler {

    final HotspotServer server;

    ServerMessageHandler(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void handleMessage(Message message) {
        Logger.info("HotSpotServer handleMessage:" + message.what);
        if (message.what == 1) {
            server.statusLabel.setText(2131362068);
            if (server.progressDialog != null) {
                server.progressDialog.dismiss();
            }

            // This is the same address the clients record for slot 0 (a setting; the hotspot
            // host address by default).
            String ipAddress = HotspotServer.hostAddress();
            //pending的那人也要添加进去
            server.pendingMessage = new PlayerInfoMessage(server.playerIndex, ipAddress, server.deviceModel);
            // The host's own entry goes through the same handlePacket path as info from guests,
            // and it is also kept in pendingMessage.
            server.handlePacket(server.pendingMessage);
        } else if (message.what == 2) {
            //连接wifi出现问题了
            server.showToast(server.getString(2131362069));
            // Unlike the client's failure branch, this one leaves the screen open after the toast.
            if (server.progressDialog != null) {
                server.progressDialog.dismiss();
            }
        } else if (message.what == 4) {
            // Posted when countJoined is 1 or less, so no game is launched.
            server.showToast(server.getString(2131362079));
        }
    }
}
