/*
 * Wraps one chunk of raw bytes for a player as a type 4 message, keeping the array reference it is
 * given.
 */
package com.renmeno.hotspot;

//接收来自网络加载文件流
public class FileChunkMessage extends NetMessage
{
    byte[] data = null; 
    int playerId = -1;

    public FileChunkMessage(int player, byte[] bytes)
    {
        super();
        type = 4;
        playerId = player;
        data = bytes;
    }    

    public int getPlayerId(){
        return playerId;
    }

    public byte[] getData(){
        return data;
    }

    public int getDataLength()
    {
        // Needs non-null data.
        return data.length;
    }
}
