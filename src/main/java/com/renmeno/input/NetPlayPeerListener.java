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

/**
 * Same logic as NetPlayListener, bound to NetPlayPeerInput.
 */
class NetPlayPeerListener implements NetEventListener {
	final NetPlayPeerInput owner;
	int lastFrame = 0;
	int writeIndex = 0;

	NetPlayPeerListener(NetPlayPeerInput input) {
		this.owner = input;
	}

	@Override
	public void onSocketEvent(int playerIndex, int socketMsg) {
		switch (socketMsg) {
			case 1:
				Logger.error("player " + playerIndex + ":dealSocketMsg MSG_SOCKET_CLOSE");
				owner.emulator.postNetEvent(MAME4all.NET_CLOSED);
				owner.shutdown();
				Emulator.exitCurGame();
				break;
			case 2:
				Logger.error("player " + playerIndex
						+ ":dealSocketMsg MSG_SOCKET_DISCONNECT");
				owner.emulator.postNetEvent(MAME4all.NET_CLOSED);
				owner.shutdown();
				Emulator.exitCurGame();
				break;
		}
	}

	@Override
	public void onMessage(int playerIndex, NetMessage msg) {
		FileChunkMessage fcMsg = null;
		FrameDataMessage dataMsg = null;
		CommandMessage commdMsg = null;
		int offset = 0;
		if (msg == null)
			return;
		switch (msg.type) {
			case 2:
				dataMsg = (FrameDataMessage) msg;
				if (dataMsg.playerIndex < 0 || dataMsg.playerIndex >= owner.frameBuffers.length
						|| owner.frameBuffers[dataMsg.playerIndex] == null || dataMsg.inputs == null) {
					break;
				}
				int baseFrame = dataMsg.baseFrame;

				// Normally baseFrame trails lastFrame by packetSize - dropCount, so only the
				// newest dropCount inputs get stored.
				offset = lastFrame - baseFrame;
				if (offset != owner.packetSize - owner.dropCount) {
					Logger.error("Mix=" + offset + " need=" + lastFrame + " get="
							+ baseFrame);
				}

				// Out-of-range offsets restart from the packet's first input.
				if (offset < 0 || offset > owner.packetSize) {
					offset = 0;
				}

				int newFrame = baseFrame + offset;
				// Bounded by both count and array length.
				for (int i = offset; i < dataMsg.count && i < dataMsg.inputs.length; i++) {
					owner.frameBuffers[dataMsg.playerIndex][writeIndex].frame = newFrame;
					owner.frameBuffers[dataMsg.playerIndex][writeIndex].input = dataMsg.inputs[i];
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
				switch (commdMsg.getCommand()) {
					case 108:
						// Only an idle peer answers a sync request; it announces the sync and then
						// starts it itself.
						if (owner.syncState == 0) {
							CommandMessage cmdMsg = new CommandMessage(
									109, "");
							owner.network.sendMessage(cmdMsg);
							owner.requestSync();
						}

						break;

					case 109:
						Logger.debug("get Global.CMD_START_SYNC");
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
					if (fcMsg.getState() == 1) {
						Logger.info("BYTES_SENDING");
						// The first chunk truncates the sync state file, and later chunks append.
						if (saveStream == null) {
							saveStream = new FileOutputStream(StoragePaths.syncStatePath);
						}
						saveStream.write(fcMsg.getData());
						saveStream.flush();
					} else if (fcMsg.getState() == 2) {
						Logger.info("BYTES_SENDING");
						// A stray end marker without data is ignored, so finishSync runs once.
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

	FileOutputStream saveStream = null;

	@Override
	public void onServerMessage(int playerIndex, NetMessage msg) {
		FrameDataMessage dataMsg = null;
		CommandMessage commandMsg = null;
		int offset = 0;
		if (msg == null)
			return;
		switch (msg.type) {
			case 2:
				dataMsg = (FrameDataMessage) msg;
				if (dataMsg.playerIndex < 0 || dataMsg.playerIndex >= owner.frameBuffers.length
						|| owner.frameBuffers[dataMsg.playerIndex] == null || dataMsg.inputs == null) {
					break;
				}
				int baseFrame = dataMsg.baseFrame;

				// Overlap skipping shares lastFrame and writeIndex with direct messages.
				offset = lastFrame - baseFrame;
				if (offset != owner.packetSize - owner.dropCount) {
					Logger.error("Mix=" + offset + " need=" + lastFrame + " get="
							+ baseFrame);
				}

				if (offset < 0 || offset > owner.packetSize) {
					offset = 0;
				}

				int newFrame = baseFrame + offset;
				for (int i = offset; i < dataMsg.count && i < dataMsg.inputs.length; i++) {
					owner.frameBuffers[dataMsg.playerIndex][writeIndex].frame = newFrame;
					owner.frameBuffers[dataMsg.playerIndex][writeIndex].input = dataMsg.inputs[i];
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
				switch (commandMsg.getCommand()) {
					case 107:
						int frameOffset = Integer.parseInt(commandMsg.getArgument());
						Logger.error("CMD_REQUIR_FRAME =" + frameOffset);
						// Resends only when the requested frame is older than the one this side
						// awaits.
						if (frameOffset < owner.requestFrame) {
							owner.sendPacket();
						}
						break;
					case 106:
						// Marks that player ready for waitForStart; an unknown index throws.
						owner.network.getPlayer(playerIndex).setState(2);
				}
				break;
		}
	}
}
