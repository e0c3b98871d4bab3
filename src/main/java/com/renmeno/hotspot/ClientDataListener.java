/*
 * Handles what the client receives from the network. Player info counts only from slot 0, the
 * socket attached on connecting to the server: it either answers this client's join or announces
 * another player. Commands become a game launch, messages posted to the client, or player removal.
 * Socket events remove players, except a close on slot 0, which posts message 10.
 */
package com.renmeno.hotspot;

import android.os.Bundle;
import android.text.format.Formatter;

import com.renmeno.Logger;

class ClientDataListener implements NetEventListener {
    final WlanClient client;

    ClientDataListener(WlanClient client) {
        this.client = client;
    }

    @Override
    public void onPacket(int phoneId, NetMessage pkt) {
        if (pkt != null) {
            Logger.info("EMULATOR", "dealData playerID:" + phoneId);
            int i;
            PlayerInfoMessage peer;
            String localIp;
            switch (pkt.type) {
                case 1:
                    PlayerInfoMessage data = (PlayerInfoMessage) pkt;
                    if (phoneId == 0) {
                        i = data.playerId;
                        String ip = data.ipAddress;
                        String name = data.name;
                        Logger.info("EMULATOR", "Data ID:" + data.playerId);
                        Logger.info("EMULATOR", "Data IP:" + data.ipAddress);
                        Logger.info("EMULATOR", "Data name:" + data.name);
                        localIp = Formatter.formatIpAddress(client.wifiManager.getConnectionInfo().getIpAddress());
                        // The text "requestjoin" in the IP field marks the join reply: playerId is
                        // the index given to this client, and name is recorded for slot 0 with the
                        // known host address.
                        if (ip.equals("requestjoin")) {
                            client.playerIndex = i;
                            NetworkManager.getInstance().setLocalPlayerId(client.playerIndex);
                            peer = new PlayerInfoMessage(0, client.hostAddress, name);
                            client.handlePeerUpdate(peer);
                            // This device's own info is kept in currentPeer and sent back over
                            // slot 0; command 3 later applies the same object again.
                            client.currentPeer = new PlayerInfoMessage(client.playerIndex, localIp, client.deviceModel);
                            NetworkManager.getInstance().getSlot(0).connection.sendAsync(client.currentPeer);
                            return;
                        } else if (!localIp.equals(ip) && !NetworkManager.getInstance().isActive(i)) {
                            client.attachSocket(i, null);
                            peer = new PlayerInfoMessage(i, ip, name);
                            client.handlePeerUpdate(peer);
                            NetworkManager.getInstance().getSlot(i).setStatus(1);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                case 3:
                    CommandMessage cmd = (CommandMessage) pkt;
                    switch (cmd.code) {
                        case 1:
                            Logger.info("getCMD CMD_STARTGAME");
                            client.launchGame();
                            break;
                        case 3:
                            client.handlePeerUpdate(client.currentPeer);
                            client.sendMessage(11, null);
                            break;
                        case 4:
                            // Command 4 carries a file name in hostIp, which is passed on with
                            // message 7 under the "romname" key.
                            String file = cmd.hostIp;
                            Bundle info = new Bundle();
                            info.putString("romname", file);
                            client.sendMessage(7, info);
                            break;
                        case 5:
                            client.sendMessage(8, null);
                            break;
                        case 6:
                            // Command 6 carries a player index as decimal text, and
                            // Integer.parseInt throws on anything else; the client skips removal
                            // when the index is its own.
                            i = Integer.parseInt(cmd.hostIp);
                            if (client.playerIndex != i) {
                                client.removePlayer(i);
                            }
                            break;
                        default:
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onBroadcastPacket(int phoneId, NetMessage pkt) {
    }

    @Override
    public void onEvent(int phoneId, int type) {
        switch (type) {
            case 1:
                Logger.log("player " + phoneId + ":dealSocketMsg MSG_SOCKET_CLOSE");
                // Losing slot 0 means losing the server link, so the client is told with message
                // 10 rather than one player being removed.
                if (phoneId == 0) {
                    client.sendMessage(10, null);
                } else {
                    client.removePlayer(phoneId);
                }
                break;
            case 2:
                Logger.log("player " + phoneId + ":dealSocketMsg MSG_SOCKET_DISCONNECT");
                client.removePlayer(phoneId);
                break;
            default:
        }
    }
}
