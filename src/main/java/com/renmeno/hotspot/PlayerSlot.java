/*
 * Pairs a player's info with its connection and a status that starts at 0.
 * NetworkManager.countJoined returns -1 while any remote slot is still 0.
 */
package com.renmeno.hotspot;

//用于存放玩家TCP连接和相关玩家信息
public class PlayerSlot
{
	PlayerInfoMessage info = null;
	PlayerConnection connection = null;
	int status = 0;
	
	public PlayerSlot(  PlayerInfoMessage msg , PlayerConnection conn )
	{
		info =  msg;
		connection = conn;
		status = 0;
	}	
	
	public int getStatus() {
	    return status;
	}

	public void setStatus(int status) {
	    this.status = status;
	}

	public void release()
	{
		info = null;
		if( connection != null )
		{
			connection.release();
			connection = null;
		}
	}
}
