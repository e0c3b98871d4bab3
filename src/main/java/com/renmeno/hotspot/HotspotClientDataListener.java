/*
 * Handles socket events and decoded messages on the client side. A close or disconnect of player
 * 0, the link to the server, posts message 6 to close the screen; the loss of any other player
 * drops that slot. Player info from the server either asks this device to join under an assigned
 * index, answered with this device's own info, or announces another player, who gets a slot with
 * no socket of its own. Command messages start the game, accept the join, report a kick or a name
 * mismatch, or report that another player dropped.
 */
package com.renmeno.hotspot;

import android.os.Bundle;
import android.text.format.Formatter;

import com.renmeno.Logger;

class HotspotClientDataListener implements NetEventListener {
    final HotspotClient client;
    
    HotspotClientDataListener(HotspotClient client) {
        this.client = client;
    }
    @Override
    public void onEvent(int playerID,int event) {
        // Events 1 and 2 are handled the same way. Any other event code is ignored here, including
        // 3, which the server side treats as a loss.
        switch (event) {
            case 1:
                Logger.log("player "+playerID+":dealSocketMsg MSG_SOCKET_CLOSE");
                if (playerID == 0) {
                    client.sendMessage(6, null);
                } else {
                    client.dropPlayer(playerID);
                }
                break;
            case 2:
                Logger.log("player "+playerID+":dealSocketMsg MSG_SOCKET_DISCONNECT");
                if (playerID == 0) {
                    client.sendMessage(6, null);
                } else {
                    client.dropPlayer(playerID);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onPacket(int playerID,NetMessage msg) {
        if (msg != null) {
            Logger.info("EMULATOR", "dealData playerID:" + playerID);

            switch (msg.type) {
                case 1:
                    PlayerInfoMessage pMsg = (PlayerInfoMessage) msg;
                    if (playerID == 0) {
                        //只处理来自服务端的player信息
                        int pid = pMsg.playerId;
                        String ip = pMsg.ipAddress;
                        String name = pMsg.name;

                        Logger.info("EMULATOR", "Data ID:" + pMsg.playerId);
                        Logger.info("EMULATOR", "Data IP:" + pMsg.ipAddress);
                        Logger.info("EMULATOR", "Data name:" + pMsg.name);

                        // formatIpAddress turns the int from WifiInfo into dotted text, so that it
                        // can be compared with the text addresses carried in messages.
                        String myip = Formatter.formatIpAddress(client.wifiManager.getConnectionInfo().getIpAddress());
                        // A message whose address field holds requestjoin is taken as a join
                        // request, and its playerId becomes this device's index. The index is
                        // stored both on the client and in the NetworkManager singleton.
                        if (ip.equals("requestjoin")) {
                            //是服务端要求加入
                            client.playerIndex = pid;
                            NetworkManager.getInstance().setLocalPlayerId(client.playerIndex);
                            // Records the host in slot 0 under the same address the server uses
                            // for itself (the hotspot host address, a setting).
                            PlayerInfoMessage pimsg = new PlayerInfoMessage(0, HotspotServer.hostAddress(), name);
                            // The server's own name is fed through handlePacket as player 0, just
                            // as if that info had arrived over the network.
                            client.handlePacket(pimsg);
                            // The reply is kept in pendingMessage because command 3 later passes
                            // it to handlePacket. This device therefore enters its own list only
                            // after the server accepts it.
                            client.pendingMessage = new PlayerInfoMessage(client.playerIndex, myip, client.deviceModel);
                            NetworkManager.getInstance().getSlot(0).connection.sendAsync(client.pendingMessage);
                        } else {
                            // Skips an announcement of this device, matched by its address, and of
                            // any slot already active, so a repeated announcement registers a
                            // player only once.
                            if (!myip.equals(ip) && !NetworkManager.getInstance().isActive(pid)) {
                                client.connectPlayer(pid, null);
                                PlayerInfoMessage info = new PlayerInfoMessage(pid, ip, name);
                                client.handlePacket(info);
                                // Status 1 is the same value the server sets on a slot once it
                                // accepts that player.
                                NetworkManager.getInstance().getSlot(pid).setStatus(1);
                            }
                        }
                    }
                    break;

                case 3:
                    CommandMessage cmsg = (CommandMessage) msg;
                    // hostIp serves as a general text field: command 4 carries a file name and
                    // command 6 carries a player index written as text.
                    switch (cmsg.code) {
                        case 1:
                            Logger.info("getCMD CMD_STARTGAME");
                            client.startGame();
                            break;
                        case 3:
                            // Replays the info saved when this device answered the join request,
                            // then posts message 7, which updates the header label.
                            client.handlePacket(client.pendingMessage);
                            client.sendMessage(7, null);
                            break;
                        case 5:
                            client.sendMessage(5, null);
                            break;
                        case 4:
                            // The text is built by HotspotServerDataListener as fileInfo, two
                            // dashes, romName and .zip, and is shown in an alert under the romname
                            // key.
                            String name = cmsg.hostIp;
                            Bundle b = new Bundle();
                            b.putString("romname", name);
                            client.sendMessage(4, b);
                            break;
                        case 6:
                            // parseInt accepts only decimal integer text such as 2. Other text
                            // raises NumberFormatException out of this method.
                            int id = Integer.parseInt(cmsg.hostIp);
                            if (client.playerIndex != id) {
                                //只有其他人掉线才要处理自己不需要处理自己，因为自己会跑到上面的分支去
                                client.dropPlayer(id);
                            }
                            break;
                    }
                    break;
            }
        }
    }
    @Override
    public void onBroadcastPacket(int playerID,NetMessage message) {
        
    }
    
}
