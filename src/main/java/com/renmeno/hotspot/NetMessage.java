/*
 * Converts the hotspot messages to and from byte arrays using Data streams. Each array starts with
 * an int type: 1 player info, 2 frame data, 3 command, 4 file chunk. The type's fields follow in a
 * fixed order, and fromBytes reads them in the same order toBytes writes them. An unknown type
 * gives null from either method, and a read error gives null from fromBytes, so callers must check
 * for null.
 */
package com.renmeno.hotspot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NetMessage {

    /**
     * Neither switch handles -1, so a message still at -1 serializes to null.
     */
    public int type = -1;

    public static NetMessage fromBytes(byte[] data) {
        NetMessage msg = null;
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(is);
            // An array shorter than 4 bytes ends here with an EOFException, which is caught below
            // and returns null.
            int type = dis.readInt();
            switch (type) {
                case 1:
                    int id = dis.readInt();
                    String ip = dis.readUTF();
                    String name = dis.readUTF();
                    msg = new PlayerInfoMessage(id, ip, name);
                    dis.close();
                    is.close();
                    break;
                case 2:
                    int playerID = dis.readInt();
                    int len = dis.readInt();
                    int sFrame = dis.readInt();
                    // Each frame is a 4-byte int, so the count is checked against the bytes left
                    // before allocating. With 12 bytes left, len may be at most 3; a negative or
                    // larger count raises an IOException and yields null instead of a huge array.
                    if (len < 0 || len > dis.available() / 4) {
                        throw new IOException("invalid frame count: " + len);
                    }
                    int[] fData = new int[len];
                    for (int i = 0; i < len; i++) {
                        fData[i] = dis.readInt();
                    }
                    msg = new FrameDataMessage(playerID, len, sFrame, fData);
                    dis.close();
                    is.close();
                    break;
                case 3:
                    int code = dis.readInt();
                    String hostip = dis.readUTF();
                    msg = new CommandMessage(code, hostip);
                    dis.close();
                    is.close();
                    break;
                case 4:
                    int chunkPlayerId = dis.readInt();
                    int length = dis.readInt();
                    // The same bound applies to the chunk, but counted in single bytes.
                    if (length < 0 || length > dis.available()) {
                        throw new IOException("invalid chunk length: " + length);
                    }
                    byte[] chunk = new byte[length];
                    // ByteArrayInputStream reports available() exactly, so after the check above
                    // this read fills the whole chunk.
                    dis.read(chunk);
                    msg = new FileChunkMessage(chunkPlayerId, chunk);
                    dis.close();
                    is.close();
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            msg = null;
        }
        return msg;
    }

    /**
     * msg must not be null, since msg.type is read first. Strings go out through writeUTF with a
     * 2-byte length prefix.
     */
    public static byte[] toBytes(NetMessage msg) {
        byte[] data = null;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(os);

        try {
            switch (msg.type) {
                case 1:
                    PlayerInfoMessage pMsg = (PlayerInfoMessage) msg;
                    dos.writeInt(msg.type);
                    dos.writeInt(pMsg.playerId);
                    dos.writeUTF(pMsg.ipAddress);
                    dos.writeUTF(pMsg.name);
                    // DataOutputStream does not buffer, so the bytes are already in os when they
                    // are copied here, before the flush.
                    data = os.toByteArray();
                    os.flush();
                    dos.close();
                    os.close();
                    break;
                case 2:
                    FrameDataMessage fMsg = (FrameDataMessage) msg;
                    dos.writeInt(msg.type);
                    dos.writeInt(fMsg.playerId);
                    dos.writeInt(fMsg.frameCount);
                    dos.writeInt(fMsg.startFrame);
                    // frameData must hold at least frameCount entries. For example, two frames
                    // give four header ints plus two data ints, 24 bytes in all.
                    for (int i = 0; i < fMsg.frameCount; i++) {
                        dos.writeInt(fMsg.frameData[i]);
                    }
                    data = os.toByteArray();
                    os.flush();
                    dos.close();
                    os.close();
                    break;
                case 3:
                    CommandMessage cMsg = (CommandMessage) msg;
                    dos.writeInt(msg.type);
                    dos.writeInt(cMsg.code);
                    dos.writeUTF(cMsg.hostIp);
                    data = os.toByteArray();
                    os.flush();
                    dos.close();
                    os.close();
                    break;
                case 4:
                    FileChunkMessage fcMsg = (FileChunkMessage) msg;
                    dos.writeInt(msg.type);
                    dos.writeInt(fcMsg.playerId);
                    // The reader allocates exactly this length and reads that many bytes, so
                    // getDataLength must agree with data.length.
                    dos.writeInt(fcMsg.getDataLength());
                    dos.write(fcMsg.data);
                    data = os.toByteArray();
                    os.flush();
                    dos.close();
                    os.close();
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // data stays null for an unknown type, or when a write throws before the copy, for example
        // writeUTF on a string longer than 65535 encoded bytes.
        return data;
    }
}
