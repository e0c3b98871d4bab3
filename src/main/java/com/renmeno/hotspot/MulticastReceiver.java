/*
 * Runs the receive loop for a MulticastChannel on its own thread, reading up to 1024 bytes per
 * datagram and passing each parsed message to the channel's listener. The loop ends once the
 * channel's socket is closed or nulled, including by its own call to release after a read error.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

import java.io.IOException;
import java.net.DatagramPacket;

//用于多点广播消息组接收
class MulticastReceiver implements Runnable
{
    final MulticastChannel channel;

    MulticastReceiver( MulticastChannel c ){
        super();
        channel = c;
    }

    @Override
    public void run()
    {
        channel.running = true;

        byte[] receiveBuffer = null;
        while( channel.running == true && channel.socket != null && channel.socket.isClosed() == false )   
        {	
            try  
            {  
                // 创建一个 1024 bytes 大小的 数据包,用于接收信息的  
                receiveBuffer = new byte[1024];
                // A fresh buffer for each packet means a parsed message is not overwritten by the
                // next read. The whole 1024 bytes go to fromBytes whatever the packet length.
                DatagramPacket dp = new DatagramPacket(receiveBuffer,receiveBuffer.length);   
               
                // 接收   
                channel.socket.receive(dp);
                Logger.verbose("multi rev!!!rdp="+dp.getAddress());

                if( channel.listener != null )
                {  
                		channel.listener.onMessage(NetMessage.fromBytes((receiveBuffer)));  
                }  
            }  
            catch (IOException e)   
            {   
                e.printStackTrace();
                Logger.info(""+e);
                // Once release nulls the socket, the loop condition fails and the thread ends.
                channel.release();
            }   

        }
    }

}
