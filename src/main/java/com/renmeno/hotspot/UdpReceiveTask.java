/*
 * Receives UDP broadcasts on the player's udpPort and passes each parsed NetMessage to the
 * player's handler through onBroadcastPacket. The loop runs while player.running is true. Each
 * 5-second receive timeout rechecks that flag, so setting running to false elsewhere ends the task
 * within about five seconds and closes the socket.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

class UdpReceiveTask implements Runnable {
    final PlayerConnection player;

    UdpReceiveTask( PlayerConnection conn ) {
        player = conn;
    }

    @Override
    public void run() {
        try {
            //建立UDPSocket服务
            // Address reuse must be set before the port is bound to take effect.
            DatagramSocket ds = new DatagramSocket(null);
            ds.setReuseAddress(true);
            ds.bind(new InetSocketAddress(player.udpPort));

            byte[] buf = new byte[1024];
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            ds.setSoTimeout(5000);


            Logger.debug("EMULATOR", "UDPAccept start");
            // The flag is set here, so a stop request must come after this point; an earlier false
            // would be overwritten.
            player.running = true;

            while (player.running) {
                try {
                    ds.receive(dp);
                } catch (InterruptedIOException ex) {
                    Logger.debug("UDP receive TimeOut:" + ex); //时间超时,由于加了可循环执行的条件,所以可以继续下次接收
                    if (!player.running) {
                        break;
                    }
                    continue;
                }

                // With no handler set, datagrams are still received but discarded.
                if (player.handler != null) {
                    NetMessage msg = NetMessage.fromBytes(dp.getData());

                    player.handler.onBroadcastPacket(player.playerId, msg);
                }
            }

            ds.close();
            Logger.debug("EMULATOR", "UDPAccept quit");

        } catch (SocketException ex) {
            Logger.debug("UDPAccept SocketException" + ex);
            ex.printStackTrace();
        } catch (IOException ex) {
            Logger.debug("UDPAccept IOException" + ex);
            ex.printStackTrace();
        }
    }
}
