/*
 * Joins a UDP multicast group on port 7185, sends messages to it and starts a MulticastReceiver
 * thread that hands incoming ones to the listener. The socket field is shared with that receiver.
 * release closes it and sets it null, which ends the receive loop and makes startReceiving and
 * sendMessage do nothing. A failed construction leaves socket null in the same way.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

//多点广播消息组类
public class MulticastChannel 
{ 
	MulticastSocket socket = null; 
	boolean running = false; 
	MessageListener listener = null; 
	
    // The group, a setting (renmeno.multicast.group) with the WLAN's broadcast address by default.
    private static InetAddress group() throws UnknownHostException
    {
    	return InetAddress.getByName(System.getProperty("renmeno.multicast.group", "192.168.10.255"));
    }

    public MulticastChannel(MessageListener lis) 
    {  
    	try 
    	{ 
    			socket = new MulticastSocket(7185); 
    			// 加入指定的组   
    			socket.joinGroup(group());
    			// The argument means disable, so false keeps loopback on and this host may receive
    			// its own sends.
    			socket.setLoopbackMode(false);
    	}  
    	catch (IOException e) 
    	{  
    		// After a failed join the socket is closed and nulled, so later sends and
    		// startReceiving are skipped.
    		release();
    		Logger.info(""+e);
    		e.printStackTrace();  
    	}  
    	listener = lis;
    } 
    
    public void startReceiving()
    {
    	if( socket != null  )
    	{
    		new Thread( new MulticastReceiver(this) ).start();
    	}
    }
    
    public void sendMessage( NetMessage msg )
    {
    	try   
    	{ 
    		byte[] data  = NetMessage.toBytes(msg);
    		// The group is looked up on every send, so a changed system property takes effect on
    		// the next message.
    		DatagramPacket dp = new DatagramPacket(data,data.length,group(),7185);   
    		//send  
    		if( socket!=null && socket.isClosed() == false )
    		{
    			socket.send(dp);
    			Logger.debug("MULSend data.length="+data.length);
    		}
    	}  
    	catch (IOException e)   
    	{  
    		e.printStackTrace();  
    		Logger.info(""+e);
    		// Any send error drops the channel for good; nothing here reopens it.
    		release();
    	}  
    }   
   
    public void release()
    {
    		Logger.debug("muticast release");
    		try	
    		{
    			if( socket != null )
    			{
    				//离开指定的组   
					socket.leaveGroup(group());
					if( socket.isClosed()== false)
						socket.close(); 
    				socket = null;
    			}    			
    		} 
    		catch (UnknownHostException e) 
    		{
				e.printStackTrace();
				Logger.info(""+e);
    		}
    		catch (IOException e) 
    		{ 
    			e.printStackTrace();Logger.info(""+e);
    		}  
    		finally
    		{
    			// leaveGroup throws for a group that was never joined; the socket is closed all the same.
    			if( socket != null )
    			{
    				socket.close();
    				socket = null;
    			}
    		}
    }

}
