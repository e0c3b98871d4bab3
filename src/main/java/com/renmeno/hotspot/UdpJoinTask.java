/*
 * Listens on UDP port 30245 for a host's announcement and hands its address to the WlanClient. The
 * loop runs while activity.connecting is true. Each 5-second receive timeout rechecks that flag,
 * so clearing it from another thread ends the wait. Only a type-3 command message with code 7 is
 * accepted. Its host IP is posted to the activity as message 9 under key "hostip", which
 * WlanMessageHandler reads to call connectHost.
 */
package com.renmeno.hotspot;

import android.os.Bundle;

import com.renmeno.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

class UdpJoinTask implements Runnable {
    final WlanClient activity;

    UdpJoinTask( WlanClient act ) {
        activity = act;
    }

    @Override
    public void run() {
        try {
            //建立UDPSocket服务
            // Address reuse must be set before the port is bound to take effect.
            DatagramSocket ds = new DatagramSocket(null);
            ds.setReuseAddress(true);
            ds.bind(new InetSocketAddress(30245));
            // Without this timeout, receive would block until a packet arrived, and clearing the
            // connecting flag could not stop the task.
            ds.setSoTimeout(5000);

            byte[] buf = new byte[1024];
            DatagramPacket dp = new DatagramPacket(buf, buf.length);

            Logger.debug("EMULATOR", "UDPAccept start");
            activity.connecting = true;
            while (activity.connecting) {
                try {
                    ds.receive(dp);
                } catch (InterruptedIOException ex) {
                    Logger.debug("UDP receive TimeOut:" + ex); //时间超时,由于加了可循环执行的条件,所以可以继续下次接收
                    if (!activity.connecting) {
                        break;
                    }
                    continue;
                }

                NetMessage msg = NetMessage.fromBytes(dp.getData());
                // Non-command packets are skipped; the cast below depends on type 3 always parsing
                // to a CommandMessage.
                if (msg.type != 3)
                    continue;
                CommandMessage cmd = (CommandMessage)msg;
                if( cmd.getCode() != 7)
                    continue;
                String hostIp = cmd.getHostIp();
                // The flag is cleared on success so that any other code reading connecting sees
                // the join has finished.
                activity.connecting = false;

                Bundle bd = new Bundle();
                bd.putString("hostip", hostIp);
                activity.sendMessage(9, bd);
                Logger.debug("Join Wlan hostIP=" + hostIp);
                break;
            }

            ds.close();
            Logger.debug("EMULATOR", "UDPAccept quit");
        } catch (SocketException ex) {
            Logger.debug("UDPAccept SocketException:" + ex);
            ex.printStackTrace();
        } catch (IOException ex) {
            Logger.debug("UDPAccept IOException" + ex);
            ex.printStackTrace();
        }
    }
}
