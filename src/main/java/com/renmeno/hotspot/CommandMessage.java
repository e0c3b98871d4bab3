/*
 * A network message tagged with type 3 that carries an integer command code and a host string for
 * the receiver to read back.
 */
package com.renmeno.hotspot;

public class CommandMessage extends NetMessage {
    int code = 0;
    String hostIp;

    public CommandMessage( int code, String hostIP ) {
        type = 3;
        this.code = code;
        this.hostIp = hostIP;
    }

    public int getCode() {
        return code;
    }

    public String getHostIp() {
        return hostIp;
    }
}
