package com.renmeno.hotspot;

import com.renmeno.Logger;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Receive loop for one player's socket. It runs until tcpRunning is cleared, either here on error
 * or by another thread.
 */
class TcpReceiveTask implements Runnable {
    final PlayerConnection player;

    TcpReceiveTask(PlayerConnection conn) {
        player = conn;
    }

    @Override
    public void run() {
        Logger.debug("TCPAccept");

        // This is set before the loop so the first check passes. Clearing it elsewhere only takes
        // effect once the blocking read returns.
        player.tcpRunning = true;
        while( player.tcpRunning ) {
            // A null or never-connected socket ends the loop with event 1. isConnected stays true
            // after close, so a closed socket fails at the read instead.
            if (player.socket != null && player.socket.isConnected()) {
                // While input is shut down nothing blocks, so this branch keeps repeating until
                // tcpRunning is cleared elsewhere.
                if (!player.socket.isInputShutdown()) {
                    try {
                        InputStream is = player.socket.getInputStream();

                        // A fresh 1024-byte buffer is used on every pass, so bytes beyond what
                        // read() filled stay zero. -1 means the peer has closed its side.
                        byte[] buf = new byte[1024];
                        int count = is.read(buf);
                        if (count < 0)
                            throw new EOFException();

                        if( player.handler != null ) {
                            NetMessage msg = NetMessage.fromBytes(buf);
                            // A message the read returned only in part is completed from the
                            // stream a byte at a time, until its fields, parsed again, end within
                            // the bytes read. Zero-filled text encodes longer than it is, so a
                            // larger step could take bytes of the next message.
                            while (msg != null && NetMessage.toBytes(msg).length > count) {
                                // DataInputStream adds no buffering, so wrapping the stream anew
                                // holds no bytes back. At end of stream readByte throws
                                // EOFException, which is handled below as an IOException.
                                buf[count++] = new DataInputStream(is).readByte();
                                msg = NetMessage.fromBytes(buf);
                            }

                            // msg may be null here and is passed on as is.
                            player.handler.onPacket(player.playerId, msg);
                        }

                        try {
                            // An urgent byte is sent after each read. If it fails, the loop ends
                            // with event 2 rather than event 1.
                            player.socket.sendUrgentData(0xFF);
                        } catch (Exception ex) {
                            Logger.debug("player:" + player.playerId + " sendUrgentData:" + ex);
                            if( player.handler != null )
                                player.handler.onEvent(player.playerId, 2);
                            player.tcpRunning = false;
                        }
                    } catch (IOException ex) {
                        // Every IOException, including the EOF for -1, gives event 1.
                        Logger.debug("EMULATOR", "player:" + player.playerId + " TCPAccept:" + ex);
                        ex.printStackTrace();
                        if( player.handler != null )
                            player.handler.onEvent(player.playerId, 1);
                        player.tcpRunning = false;
                    }
                } else {
                    Logger.debug("EMULATOR", "socket isInputShutdown");
                }
            } else {
                Logger.debug("EMULATOR", "player:" + player.playerId + " socket close!");
                if( player.handler != null )
                    player.handler.onEvent(player.playerId, 1);
                player.tcpRunning = false;
            }
        }
        // This runs on every exit path, so event 1 also follows an earlier event 1 or 2.
        Logger.debug("EMULATOR", "player:" + player.playerId + " TCPAccept quit");
        if( player.handler != null )
            player.handler.onEvent(player.playerId, 1);
    }
}
