/*
 * Owns the listening ServerSocket that a TcpAcceptor thread creates and reads. start launches that
 * thread. stop closes the socket, which makes the blocked accept fail and ends the loop.
 */
package com.renmeno.hotspot;

import java.io.IOException;
import java.net.ServerSocket;

//用于接收TCPServer线程
public class TcpServer
{
    ServerSocket serverSocket;
    boolean listening = true;
    ServerListener listener;

    public TcpServer(ServerListener l)
    {
        listener = l;
    }

    private void closeSocket()
    {
        if (serverSocket != null)
            try
            {
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) 
            {
                e.printStackTrace();
            }
    }

    public void stop()
    {
        closeSocket();
        listening = false;
    }

    public void start(int port) {
        new Thread( new TcpAcceptor(this, port) ).start();
    }

}
