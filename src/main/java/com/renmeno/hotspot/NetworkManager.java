/*
 * Holds the four player slots as a process-wide singleton and routes messages to them by index.
 * Sends go either through a connection's sendAsync or as UDP datagrams to the address stored in
 * the slot's info. The local player's index is skipped by broadcasts, connection checks and join
 * counts. Slot changes and sends are synchronized on the manager. releaseAll drops the instance so
 * the next getInstance starts empty.
 */
package com.renmeno.hotspot;

import com.renmeno.Logger;

public class NetworkManager 
{
    private static NetworkManager instance = null;

    private NetworkManager()
    {
        // The size 4 is repeated in every loop and range check below, so they must change
        // together.
        slots = new PlayerSlot[ 4 ];
    }

    public static NetworkManager getInstance()
    {
        if( instance == null )
        {
            Logger.info("New PlayerManager");
            instance = new NetworkManager();
        }
        return instance;
    }

    public PlayerSlot[] slots = null;

    private int localPlayerId = 0;

    public void setLocalPlayerId( int id )
    {
        localPlayerId = id;
    }

    public void setSlot(int id, PlayerSlot slot )
    {
        // Any slot already at id is released first, closing its connection, before the new one
        // takes its place.
        removePlayer(id);
        slots[id] = slot;
    }

    public void setHandler( int id , NetEventListener hand )
    {
        if( slots[id] != null && slots[id].connection != null )
        {
            Logger.info("Player "+id+" rigistHanldr");
            slots[id].connection.setHandler(hand);
        }
    }

    public synchronized void sendToPlayer( int to,  NetMessage msg )
    {
        if( to >= 0 && to < 4 && slots[to] != null && slots[to].connection != null )
        {
            slots[to].connection.sendAsync(msg);
        }
    }


    public synchronized void broadcast( NetMessage msg )
    {
        for( int i=0; i< 4; i++ )
        {
            // Each remote peer gets its own send thread through sendAsync. The local player's slot
            // is skipped even when it is filled.
            if( i != localPlayerId && slots[i] != null && slots[i].connection != null )
            {
                slots[i].connection.sendAsync(msg);
            }
        }
    }

    private int inputDelay = 2;

    public int getInputDelay(){
        return inputDelay;
    }

    public int getLocalPlayerId(){
        return localPlayerId;
    }

    public synchronized void broadcastInfo( NetMessage msg )
    {
        for( int i=0; i< 4; i++ )
        {
            if( i != localPlayerId && slots[i] != null && slots[i].connection != null )
            {
                // Goes to the peer's UDP port, set by WlanServer.updatePlayerStatus, at the
                // address held in its info.
                slots[i].connection.sendUdp( slots[i].info.ipAddress, msg );
            }
        }
    }

    // A link's thread removes its player while the game's core sends; the two never interleave.
    public synchronized void removePlayer( int id )
    {
        if( id>=0 && id < 4 && slots[id] != null )
        {
            Logger.verbose("delPlayer "+id);
            slots[id].release();
            slots[id] = null;
        }
    }

    public synchronized void sendInfoToPlayer( int id, NetMessage msg )
    {
        if( id >= 0 && id < 4 && slots[id] != null && slots[id].connection != null )
        {
            slots[ id ].connection.sendUdp( slots[id].info.ipAddress, msg );
        }
    }

    public PlayerSlot getSlot(int player) {
        return (player >=0 && player < 4 )?slots[player]:null;
    }

    public void checkAll()
    {
        for( int i=0; i< 4; i++ )
        {
            // Starts a UDP receive task only for remote connections whose running flag is clear.
            if( i != localPlayerId && slots[i] != null && slots[i].connection != null && slots[i].connection.running == false )
            {
                slots[i].connection.startChecking();
            }
        }	
    }

    public void releaseAll()
    {
        for( int i=0; i< 4; i++ )
        {
            removePlayer(i);
        }
        // Clearing the singleton makes the next getInstance build a fresh manager with empty
        // slots.
        instance = null;
    }

    public boolean isActive(int player)
    {
        if( slots[player] != null && slots[player].info != null )
        {
            Logger.info("Player "+player+" isActive");
            return true;
        }else
        {
            return false;
        }
    }

    public int findFreeSlot(){
        for( int i=0; i< 4; i++ )
        {
            if( slots[i] == null )
                return i;
        }
        return -1;
    }

    public void checkConnections(){
        for( int i=0; i<4; i++ )
        {
            if( slots[i] != null && slots[i].connection != null )
            {
                Logger.verbose("checkConnect player:" + i);
                slots[i].connection.checkReachable( slots[i].info.ipAddress );
            }
        }
    }

    public void startAll()
    {
        for( int i=0; i< 4; i++ )
        {
            if( slots[i] != null && slots[i].connection != null  )
            {
                // Clears every link's handler; WlanServer.launchGame calls this so link events
                // stop reaching the lobby.
                slots[i].connection.clearHandler();
            }
        }
    }

    public int countJoined()
    {
        // Starts at 1 for the local player. With local 0 and peers with status 1 in slots 1 and 2,
        // the result is 3. If slot 2 still has status 0, the result is -1.
        int amount = 1;
        for( int i =0; i< 4; i++)
        {
            if( i != localPlayerId &&  slots[i] != null )
            {
                amount ++;
                if( slots[i].status == 0 )
                {
                    return -1;
                }	
            }
        }
        return amount;
    }

    public int countActive()
    {
        int amount = 0;
        for( int i =0; i< 4; i++)
        {
            if( isActive(i) == true )
            {
                amount ++;
            }
        }
        return amount;
    }

}
