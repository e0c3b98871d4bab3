/*
 * Receives traffic from one remote player on behalf of a NetPlayInput and writes it into the
 * owner's shared state. Frame packets, whether sent directly or broadcast, go into the ring chosen
 * by the packet's playerId through one writeIndex and lastFrame cursor, then wake getPlayerInput
 * through signalFrame. Commands 108 and 109 drive syncState, 107 asks for a resend and 106 marks a
 * player ready. File chunks rebuild the save at the temp path, and finishSync runs at the end
 * marker.
 */
package com.renmeno.input;

import com.renmeno.Emulator;
import com.renmeno.Logger;
import com.renmeno.MAME4all;
import com.renmeno.gui.StoragePaths;
import com.renmeno.hotspot.CommandMessage;
import com.renmeno.hotspot.FileChunkMessage;
import com.renmeno.hotspot.FrameDataMessage;
import com.renmeno.hotspot.NetEventListener;
import com.renmeno.hotspot.NetMessage;

import java.io.FileOutputStream;
import java.io.IOException;

class NetPlayListener implements NetEventListener {
	final NetPlayInput owner;
	/**
	 * One past the last frame written, used to skip the part of the next packet that is already
	 * stored.
	 */
	int lastFrame = 0;
	int writeIndex = 0;

	NetPlayListener(NetPlayInput input) {
		this.owner = input;
	}

	@Override
	public void onEvent(int playerIndex, int socketMsg) {
		// Both socket codes end the game the same way; any other code is ignored.
		switch (socketMsg) {
			case 1:
				Logger.error("player " + playerIndex + ":dealSocketMsg MSG_SOCKET_CLOSE");
				owner.emulator.sendMessageCode(MAME4all.msgLinkLost);
				owner.shutdown();
				Emulator.exitCurGame();
				break;
			case 2:
				Logger.error("player " + playerIndex
						+ ":dealSocketMsg MSG_SOCKET_DISCONNECT");
				owner.emulator.sendMessageCode(MAME4all.msgLinkLost);
				owner.shutdown();
				Emulator.exitCurGame();
				break;
		}
	}

	@Override
	public void onPacket(int playerIndex, NetMessage msg) {
		FileChunkMessage fcMsg = null;
		FrameDataMessage dataMsg = null;
		CommandMessage commdMsg = null;
		int offset = 0;
		if (msg == null)
			return;
		switch (msg.type) {
			case 2:
				dataMsg = (FrameDataMessage) msg;
				// Drops packets for unknown or inactive players, whose rows are null.
				if (dataMsg.playerId < 0 || dataMsg.playerId >= owner.frameBuffers.length
						|| owner.frameBuffers[dataMsg.playerId] == null || dataMsg.frameData == null) {
					break;
				}
				int baseFrame = dataMsg.startFrame;

				// With 12-frame packets sent every 2 frames, a packet covering 89 to 100 leaves
				// lastFrame at 101. The next packet has base 91, so offset is 10 and only frames
				// 101 and 102 are written.
				offset = lastFrame - baseFrame;
				if (offset != owner.packetSize - owner.dropCount) {
					Logger.error("Mix=" + offset + " need=" + lastFrame + " get="
							+ baseFrame);
				}

				// A negative offset, or one past the packet, resets to 0 and writes the whole
				// packet from its base frame; an offset of exactly packetSize writes nothing.
				if (offset < 0 || offset > owner.packetSize) {
					offset = 0;
				}

				int newFrame = baseFrame + offset;
				// Each entry is tagged baseFrame + i, the frame number getPlayerInput searches
				// for.
				for (int i = offset; i < dataMsg.frameCount && i < dataMsg.frameData.length; i++) {
					owner.frameBuffers[dataMsg.playerId][writeIndex].frame = newFrame;
					owner.frameBuffers[dataMsg.playerId][writeIndex].input = dataMsg.frameData[i];
					writeIndex++;
					if (writeIndex == owner.bufferSize) {
						writeIndex = 0;
					}
					newFrame++;
					lastFrame = newFrame;
				}

				owner.signalFrame();
				break;
			case 3:
				commdMsg = (CommandMessage) msg;
				switch (commdMsg.getCode()) {
					case 108:
						// A request is answered only while no sync is running: everyone is told to
						// sync, and the owner moves to state 2.
						if (owner.syncState == 0) {
							CommandMessage cmdMsg = new CommandMessage(
									109, "");
							owner.network.broadcast(cmdMsg);
							owner.requestSync();
						}
						break;

					case 109:
						Logger.debug("get Global.CMD_START_SYNC");
						// Resetting synced releases any getPlayerInput wait, and onEndFrame then
						// stops the core because the state is 1.
						owner.frameCount = 0;
						owner.synced = true;
						owner.syncState = 1;
						owner.signalFrame();
						break;
				}
				break;
			case 4:
				fcMsg = (FileChunkMessage) msg;
				try {
					// getPlayerId carries the chunk state here: 1 for data, 2 for the end marker.
					if (fcMsg.getPlayerId() == 1) {
						Logger.info("BYTES_SENDING");
						if (saveStream == null) {
							// Opened on the first data chunk, which truncates the previous temp
							// file.
							saveStream = new FileOutputStream(StoragePaths.netTempPath);
						}
						saveStream.write(fcMsg.getData());
						saveStream.flush();
					} else if (fcMsg.getPlayerId() == 2) {
						Logger.info("BYTES_SENDING");
						// An end marker with no open stream does nothing, so finishSync runs once
						// per transfer.
						if (saveStream != null) {
							saveStream.close();
							saveStream = null;
							owner.finishSync();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					Logger.error("" + e);
				}
				break;
		}
	}

	/**
	 * Open between the first data chunk and the end marker, across onPacket calls.
	 */
	FileOutputStream saveStream = null;

	@Override
	public void onBroadcastPacket(int playerIndex, NetMessage msg) {
		FrameDataMessage dataMsg = null;
		CommandMessage commandMsg = null;
		int offset = 0;
		if (msg == null)
			return;
		switch (msg.type) {
			case 2:
				dataMsg = (FrameDataMessage) msg;
				if (dataMsg.playerId < 0 || dataMsg.playerId >= owner.frameBuffers.length
						|| owner.frameBuffers[dataMsg.playerId] == null || dataMsg.frameData == null) {
					break;
				}
				int baseFrame = dataMsg.startFrame;

				// Shares lastFrame and writeIndex with onPacket, so direct and broadcast packets
				// continue one sequence.
				offset = lastFrame - baseFrame;
				if (offset != owner.packetSize - owner.dropCount) {
					Logger.error("Mix=" + offset + " need=" + lastFrame + " get="
							+ baseFrame);
				}

				if (offset < 0 || offset > owner.packetSize) {
					offset = 0;
				}

				int newFrame = baseFrame + offset;
				for (int i = offset; i < dataMsg.frameCount && i < dataMsg.frameData.length; i++) {
					owner.frameBuffers[dataMsg.playerId][writeIndex].frame = newFrame;
					owner.frameBuffers[dataMsg.playerId][writeIndex].input = dataMsg.frameData[i];
					writeIndex++;
					if (writeIndex == owner.bufferSize) {
						writeIndex = 0;
					}
					newFrame++;
					lastFrame = newFrame;
				}

				owner.signalFrame();
				break;
			case 3:

				commandMsg = (CommandMessage) msg;
				switch (commandMsg.getCode()) {
					case 107:
						// The requested frame arrives as text in the host IP field, and parseInt
						// throws if that text is not a number.
						int frameOffset = Integer.parseInt(commandMsg.getHostIp());
						Logger.error("CMD_REQUIR_FRAME =" + frameOffset);
						// Resends the current packet only if the asked frame is older than the
						// frame this side is itself waiting for.
						if (frameOffset < owner.requestFrame) {
							owner.sendPacket();
						}
						break;
					case 106:
						// Marks the sender ready; waitForStart treats status 2 as ready.
						owner.network.getSlot(playerIndex).setStatus(2);
				}
				break;
		}
	}
}
