/*
 * Handles socket events and decoded messages on the hosting side. Events 1, 2 and 3 all remove the
 * player. Player info is copied and passed to the server's handlePacket after a pause, and frame
 * data is only logged. Command 2 carries a client's name string: a case-insensitive match with the
 * server's romName accepts the player, marks it status 1, sends every active guest's info and
 * refreshes the list. A mismatch answers with command 4.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

class HotspotServerDataListener implements NetEventListener {

    final HotspotServer server;

    HotspotServerDataListener(HotspotServer server) {
        this.server = server;
    }

    @Override
    public void onEvent(int playerID, int event) {
        // Events 1, 2 and 3 all free the player's slot; only the first two are logged.
        switch (event) {
            case 1:                
                Logger.log("player " + playerID + ":dealSocketMsg MSG_SOCKET_CLOSE");
                server.removePlayer(playerID);
                break;
            case 2:
                Logger.log("player " + playerID + ":dealSocketMsg MSG_SOCKET_DISCONNECT");
                server.removePlayer(playerID);
                break;
            case 3:
                server.removePlayer(playerID);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPacket(int playerID, NetMessage msg) {
        if (msg != null) {
            Logger.info("EMULATOR", "dealData playerID:" + playerID);

            switch (msg.type) {
                case 1:
                    PlayerInfoMessage pMsg = (PlayerInfoMessage) msg;

                    Logger.info("EMULATOR", "Data ID:" + pMsg.playerId);
                    Logger.info("EMULATOR", "Data IP:" + pMsg.ipAddress);
                    Logger.info("EMULATOR", "Data name:" + pMsg.name);

                    // Blocks the thread that called onPacket for 2 seconds before the info is
                    // applied.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    server.handlePacket(new PlayerInfoMessage(pMsg.playerId, pMsg.ipAddress, pMsg.name));

                    break;

                case 2:

                    FrameDataMessage fmsg = (FrameDataMessage) msg;
                    Logger.info("keys startframe=" + fmsg.startFrame);

                    break;

                case 3:
                    CommandMessage cmsg = (CommandMessage) msg;
                    switch (cmsg.code) {
                        case 2:
                            String romName = cmsg.hostIp;
                            // equalsIgnoreCase makes, for example, Game and GAME match. Only a
                            // match accepts the player.
                            if (romName.equalsIgnoreCase(server.romName)) {
                                //发回去接受信号
                                NetworkManager.getInstance().sendToPlayer(playerID, new CommandMessage(3, ""));
                                NetworkManager.getInstance().getSlot(playerID).setStatus(1);
                                //广播除了自己之外的所有人信息
                                for (int i = 1; i < 4; i++) {
                                    if (NetworkManager.getInstance().isActive(i)) {
                                        PlayerInfoMessage pinfo = NetworkManager.getInstance().getSlot(i).info;
                                        NetworkManager.getInstance().broadcast(pinfo);
                                    }
                                }
                                server.postUpdate();
                            } else {
                                // For example, with fileInfo x and romName game, the text is
                                // x--game.zip; the client shows it in an alert.
                                NetworkManager.getInstance().sendToPlayer(playerID, new CommandMessage(4, server.fileInfo + "--" + server.romName + ".zip"));
                            }
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onBroadcastPacket(int playerID, NetMessage msg) {

    }
}
