/*
 * Receives traffic from one remote player on behalf of a NetPlayPeerInput and writes it into the
 * owner's fields. Frame packets, whether sent directly or broadcast, go into the owner.frameBuffer
 * row chosen by the packet's playerId through one writeIndex and lastFrame cursor, followed by
 * owner.notifySignal. Commands 108 and 109 set the owner's syncState, 107 can trigger
 * owner.sendInputs and 106 sets a slot's status to 2. File chunks rebuild the save at the temp
 * path, and owner.finishSync runs at the end marker.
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

class NetPlayPeerListener implements NetEventListener {
	final NetPlayPeerInput owner;
	/**
	 * One past the last frame written, used to skip entries of the next packet that are already
	 * stored.
	 */
	int lastFrame = 0;
	int writeIndex = 0;

	NetPlayPeerListener(NetPlayPeerInput input) {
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
				// Drops packets whose playerId is out of range or whose row is null, and packets
				// without data.
				if (dataMsg.playerId < 0 || dataMsg.playerId >= owner.frameBuffer.length
						|| owner.frameBuffer[dataMsg.playerId] == null || dataMsg.frameData == null) {
					break;
				}
				int baseFrame = dataMsg.startFrame;

				// If the last packet ended at frame 100, lastFrame is 101. A new packet starting
				// at 91 gives offset 10, so entries 0 to 9 are skipped as already stored.
				offset = lastFrame - baseFrame;
				if (offset != owner.inputWindow - owner.removeCount) {
					Logger.error("Mix=" + offset + " need=" + lastFrame + " get="
							+ baseFrame);
				}

				// A negative offset, or one past inputWindow, resets to 0 and writes the whole
				// packet from its base frame; an offset of exactly inputWindow writes nothing.
				if (offset < 0 || offset > owner.inputWindow) {
					offset = 0;
				}

				int newFrame = baseFrame + offset;
				// Each entry is tagged baseFrame + i, so stored frame numbers run on without gaps
				// from the packet's base.
				for (int i = offset; i < dataMsg.frameCount && i < dataMsg.frameData.length; i++) {
					owner.frameBuffer[dataMsg.playerId][writeIndex].frame = newFrame;
					owner.frameBuffer[dataMsg.playerId][writeIndex].input = dataMsg.frameData[i];
					writeIndex++;
					if (writeIndex == owner.bufferSize) {
						writeIndex = 0;
					}
					newFrame++;
					lastFrame = newFrame;
				}

				owner.notifySignal();
				break;
			case 3:
				commdMsg = (CommandMessage) msg;
				switch (commdMsg.getCode()) {
					case 108:
						// A request is answered only while syncState is 0: everyone is told to
						// sync, and owner.requestSync follows.
						if (owner.syncState == 0) {
							CommandMessage cmdMsg = new CommandMessage(
									109, "");
							owner.netManager.broadcast(cmdMsg);
							owner.requestSync();
						}

						break;

					case 109:
						Logger.debug("get Global.CMD_START_SYNC");
						// Sets state 1 and resets frameCount and syncDone before signalling the
						// owner.
						owner.frameCount = 0;
						owner.syncDone = true;
						owner.syncState = 1;
						owner.notifySignal();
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
				if (dataMsg.playerId < 0 || dataMsg.playerId >= owner.frameBuffer.length
						|| owner.frameBuffer[dataMsg.playerId] == null || dataMsg.frameData == null) {
					break;
				}
				int baseFrame = dataMsg.startFrame;

				// Shares lastFrame and writeIndex with onPacket, so direct and broadcast packets
				// continue one sequence.
				offset = lastFrame - baseFrame;
				if (offset != owner.inputWindow - owner.removeCount) {
					Logger.error("Mix=" + offset + " need=" + lastFrame + " get="
							+ baseFrame);
				}

				if (offset < 0 || offset > owner.inputWindow) {
					offset = 0;
				}

				int newFrame = baseFrame + offset;
				for (int i = offset; i < dataMsg.frameCount && i < dataMsg.frameData.length; i++) {
					owner.frameBuffer[dataMsg.playerId][writeIndex].frame = newFrame;
					owner.frameBuffer[dataMsg.playerId][writeIndex].input = dataMsg.frameData[i];
					writeIndex++;
					if (writeIndex == owner.bufferSize) {
						writeIndex = 0;
					}
					newFrame++;
					lastFrame = newFrame;
				}

				owner.notifySignal();
				break;
			case 3:

				commandMsg = (CommandMessage) msg;
				switch (commandMsg.getCode()) {
					case 107:
						// The requested frame arrives as text in the host IP field, and parseInt
						// throws if that text is not a number.
						int frameOffset = Integer.parseInt(commandMsg.getHostIp());
						Logger.error("CMD_REQUIR_FRAME =" + frameOffset);
						// Sends only if the asked frame is older than owner.syncFrame.
						if (frameOffset < owner.syncFrame) {
							owner.sendInputs();
						}
						break;
					case 106:
						// Status 2 marks the sending player as ready to start.
						owner.netManager.getSlot(playerIndex).setStatus(2);
				}
				break;
		}
	}
}
