/*
 * Runs the accept loop for a TcpServer on its own thread, writing the server's serverSocket and
 * listening fields and handing each accepted socket to the listener as event 1. An accept error
 * stops the server and reports event 2, and the loop then exits. This includes the error caused by
 * TcpServer.stop closing the socket.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

class TcpAcceptor  implements Runnable
{
    final TcpServer server;
    private final int port;

    TcpAcceptor(TcpServer s, int newport ){
        super();
        server = s;
        port = newport;
    }

    @Override
    public void run() 
    {

        try
        {
            Logger.debug("EMULATOR","startTCP");
            server.serverSocket = new ServerSocket();
            // Reuse must be set before bind to take effect. It lets a restarted host bind the port
            // again soon after closing it.
            server.serverSocket.setReuseAddress(true);
            InetSocketAddress socketAddress =new InetSocketAddress(port);
            server.serverSocket.bind(socketAddress);
            Logger.debug("EMULATOR","server  ="+server.serverSocket);
        } catch(IOException e)
        {
            e.printStackTrace();
        }
        // If setup failed, the socket is either null or unbound so that accept throws. Either way
        // the loop ends after at most one pass.
        server.listening = true;
        while (server.listening)
        {		
            if( server.serverSocket == null || server.serverSocket.isClosed()==true)
            {
                server.listening = false;
                break;
            }
            try
            {
                Socket s = server.serverSocket.accept();
                if( s != null )
                {
                    Logger.verbose("EMULATOR","get a socket "+s);
                    Logger.verbose("EMULATOR","serverListener="+server.listener);
                    server.listener.onServerEvent( 1 , s );
                }
            }catch (IOException e) {
                Logger.info("EMULATOR","TCPserver.accept() exception");
                server.stop();
                server.listener.onServerEvent( 2 , null );
                e.printStackTrace();
            }
        }
        Logger.info("EMULATOR","TCPserver stop listen");
    }
}
