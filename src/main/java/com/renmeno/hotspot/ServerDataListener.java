/*
 * Handles what the server receives from joined clients. Player info is copied into the server's
 * player status after a two-second pause, and frame data is only logged. Command 2 compares the
 * client's file name with the server's and either admits the player or replies with the file to
 * fetch. A socket close, a disconnect or event 3 each remove that player.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

class ServerDataListener implements NetEventListener {
    final WlanServer server;

    ServerDataListener(WlanServer server) {
        this.server = server;
    }

    @Override
    public void onPacket(int phoneId, NetMessage p) {
        if (p != null) {
            Logger.info("EMULATOR", "dealData playerID:" + phoneId);
            CommandMessage command;
            switch (p.type) {
                case 1:
                    PlayerInfoMessage data = (PlayerInfoMessage) p;
                    Logger.info("EMULATOR", "Data ID:" + data.playerId);
                    Logger.info("EMULATOR", "Data IP:" + data.ipAddress);
                    Logger.info("EMULATOR", "Data name:" + data.name);
                    try {
                        // The pause blocks the thread that delivers this packet for two seconds
                        // before the status update.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.server.updatePlayerStatus(new PlayerInfoMessage(data.playerId, data.ipAddress, data.name));
                    return;
                case 2:
                    FrameDataMessage keysData = (FrameDataMessage) p;
                    Logger.info("keys startframe=" + keysData.startFrame);
                    return;
                case 3:
                    command = (CommandMessage) p;
                    switch (command.code) {
                        case 2:
                            String filename = command.hostIp;
                            // The comparison ignores case. On a match the client gets command 3,
                            // its slot is set to status 1, and the info of each active slot 1 to 3
                            // is broadcast so every client learns the roster; slot 0 is not
                            // rebroadcast.
                            if (filename.equalsIgnoreCase(this.server.romName)) {
                                NetworkManager.getInstance().sendToPlayer(phoneId, new CommandMessage(3, ""));
                                NetworkManager.getInstance().getSlot(phoneId).setStatus(1);
                                for (int i = 1; i < 4; i++) {
                                    if (NetworkManager.getInstance().isActive(i)) {
                                        NetworkManager.getInstance().broadcast(NetworkManager.getInstance().getSlot(i).info);
                                    }
                                }
                                this.server.refreshView();
                                return;
                            }
                            // On a mismatch the reply is command 4 whose text is fileInfo, "--",
                            // romName and ".zip"; with fileInfo 12 and romName "game" it reads
                            // "12--game.zip", which the client posts as message 7.
                            NetworkManager.getInstance().sendToPlayer(phoneId, new CommandMessage(4, new StringBuilder(String.valueOf(this.server.fileInfo)).append("--").append(this.server.romName).append(".zip").toString()));
                            break;
                        default:
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onBroadcastPacket(int phoneId, NetMessage p) {
    }

    @Override
    public void onEvent(int phoneId, int event) {
        switch (event) {
            case 1:
                Logger.log("player " + phoneId + ":dealSocketMsg MSG_SOCKET_CLOSE");
                this.server.removePlayer(phoneId);
                break;
            case 2:
                Logger.log("player " + phoneId + ":dealSocketMsg MSG_SOCKET_DISCONNECT");
                this.server.removePlayer(phoneId);
                break;
            case 3:
                this.server.removePlayer(phoneId);
                break;
            default:
        }
    }
}
