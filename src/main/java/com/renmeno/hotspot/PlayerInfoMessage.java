/*
 * Type 1 message naming a player by index, address and device name. WlanServer also sends it with
 * the text requestjoin in the address field.
 */
package com.renmeno.hotspot;

//发送消息时玩家信息
public class PlayerInfoMessage extends NetMessage
{

    int playerId = -1;
    String ipAddress = null;
    String name = null;

    public PlayerInfoMessage(int player , String ip , String name )
    {
        super();
        type = 1;
        this.playerId = player;
        this.ipAddress = ip;
        this.name = name;
    }

}
