/*
 * Wraps one peer's TCP socket plus a UDP port and starts the threads that use them: TcpReceiveTask
 * for reading, a MessageSendTask per outgoing message and a UdpReceiveTask for checking. The
 * running and tcpRunning flags are volatile because those threads and the lobby share them.
 * release clears all flags and closes the socket. The handler, while set, gets event 2 from
 * checkReachable when the peer cannot be probed.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

//玩家TCP连接
public class PlayerConnection 
{
    Socket socket  = null;

    int udpPort = 0;
    int playerId = 0;
    boolean connected = false;
    public volatile boolean running = false;
    volatile boolean tcpRunning = false;
    NetEventListener handler=null;

    private WifiManager wifiManager=null;

    public PlayerConnection()
    {
    }

    public void clearHandler(){
        handler=null;
    }

    public void setPlayerId(int id ){
        playerId = id;
    }

    public void setWifiManager(WifiManager manager ){
        wifiManager = manager;
    }

    public void setHandler( NetEventListener hand ){
        handler = hand;
    }

    public void sendAsync( NetMessage msg ) {
        if( socket != null )
        {
            // A new thread per message, so two sends may reach the socket in either order.
            new Thread( new MessageSendTask( this, msg ) ).start();
        }
    }

    public void checkReachable( String ip )
    {
        try 
        {
            // Blocks the caller for up to two seconds.
            boolean can = InetAddress.getByName(ip).isReachable( 2*1000 );   
            if( can == false ){
                // An unreachable host is only logged, and only when a handler is set; no event is
                // sent.
                if( handler != null ) Logger.info("player "+playerId+" unReach");
            }else
            {
                if( socket != null )
                {
                    // A reachable host is also probed over TCP with a single byte. If that write
                    // fails, the IOException branch reports event 2.
                    socket.getOutputStream().write(36);
                }else
                {
                    if( handler != null )
                        handler.onEvent( playerId, 2 );
                }
            }
        } catch (UnknownHostException e)
        {
            Logger.info("player "+playerId+" checkConnect-UnknownHostException:"+e);
            if( handler != null )
                handler.onEvent( playerId, 2 );
            e.printStackTrace();
        } catch (IOException e)
        {
            Logger.info("player "+playerId+" checkConnect-IOException:"+e);
            if( handler != null )
                handler.onEvent( playerId, 2 );
            e.printStackTrace();
        }
    }

    public void sendUdp( String ip, NetMessage msg )
    {  
        DatagramSocket ds = null;
        try 
        {  
            // A new socket bound to a free local port is opened for each datagram.
            ds = new DatagramSocket();  
            ds.setSoTimeout(5000);  
            ds.setReuseAddress(true);

            InetAddress ia  = InetAddress.getByName(ip);  
            byte[] data = NetMessage.toBytes(msg);
            // udpPort stays 0 until setUdpPort is called.
            DatagramPacket dp = new DatagramPacket(data,data.length,ia,udpPort);  
            ds.send(dp);   
            ds.close();
        } catch (SocketException e) {  
            e.printStackTrace();  
        } catch (UnknownHostException e) 
        {
            e.printStackTrace();  
        } catch (IOException e) 
        {  
            e.printStackTrace();  
        } finally {
            // A failed lookup or send skips the close above.
            if( ds != null )
                ds.close();
        }
    }

    public void setSocket( Socket s )
    {
        socket = s;
        try
        {
            if( socket != null )
            {
                // Turning off Nagle's delay makes small messages go out at once, and keepalive
                // lets the OS notice a dead peer.
                socket.setTcpNoDelay(true);
                socket.setKeepAlive(true);
            }
        }catch (SocketException e) 
        {
            e.printStackTrace();
        }
    }

    public void startReceiving()
    {
        if( socket != null )
            new Thread( new TcpReceiveTask( this ) ).start();
    }

    public void setUdpPort( int port )
    {
        Logger.info("setUDPPort = " + port);
        udpPort = port;
    }

    public void startChecking()
    {
        new Thread( new UdpReceiveTask(this)).start();
    }

    public void release()
    {
        Logger.verbose("sio release");
        connected = false;
        running = false;
        tcpRunning = false;
        if( socket != null && socket.isClosed() == false )
        {
            try {
                socket.close();
                // socket is nulled only when close succeeds, so after a failed close sendAsync
                // still sees it.
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
