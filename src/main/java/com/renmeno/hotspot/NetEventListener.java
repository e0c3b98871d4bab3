/*
 * Receives connection events, direct packets and broadcast packets, each tagged with a player id.
 */
package com.renmeno.hotspot;

public interface NetEventListener {
    void onEvent(int playerId, int evt);

    void onPacket(int playerId, NetMessage pkt);

    void onBroadcastPacket(int playerId, NetMessage pkt);
}
