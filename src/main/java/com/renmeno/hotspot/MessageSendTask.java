/*
 * Writes one NetMessage to a player's TCP socket as a Runnable, so the write can run on another
 * thread. The message is serialized with NetMessage.toBytes and flushed. A missing or unconnected
 * socket is reported to the player's handler as event 1. A failed write is only logged.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

import java.io.IOException;
import java.io.OutputStream;

class MessageSendTask implements  Runnable
{
    final PlayerConnection player;

    private final NetMessage packet;

    MessageSendTask( PlayerConnection conn, NetMessage msg ) {
        player = conn;

        packet = msg;
    }
    @Override
    public void run() {
        try {
            if( player.socket != null && player.socket.isConnected() ) {
                // If output is shut down, the message is dropped and no event is raised.
                if( !player.socket.isOutputShutdown() ) {
                    OutputStream os =player.socket.getOutputStream();

                    os.write(NetMessage.toBytes(packet));
                    os.flush();
                }
            } else {
                Logger.debug("EMULATOR", "socket close!");
                if( player.handler != null )
                    player.handler.onEvent(player.playerId, 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("EMULATOR", "sendMsgThread error!");
        }
    }
}
