/*
 * Carries a run of one player's frame values, starting at startFrame, as a type 2 message. The
 * array is stored by reference and toString leaves it out.
 */
package com.renmeno.hotspot;

//用于发送游戏帧数据
public class FrameDataMessage extends NetMessage {

    public int playerId = -1;
    public int frameCount = 0;//帧计数
    public int startFrame = 0;
    public int[] frameData = null;


    public FrameDataMessage( int player , int count, int start, int[] data )
    {
        super();
        type = 2;
        playerId = player;
        frameCount = count;
        startFrame = start;
        frameData = data;  
    }

    @Override
    public String toString()
    {
        return "playerID=" + playerId + " frameCount=" + frameCount+ " startFrame=" + startFrame;
    }
}
