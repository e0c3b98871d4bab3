package com.renmeno.bluetooth;

import com.renmeno.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Reads the peer's game information once the link is up: "{fileName}##{core}##{versionName}",
 * as sendGameInfo writes it. The same game starts the game screen (the joining side takes the
 * host's core); another game or a broken message is reported and nothing starts.
 */
class ConnectThread extends Thread {

	final BlueToothSetting activity;
	boolean running = true;

	ConnectThread(BlueToothSetting activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only player 1 is sent MSG_WAIT before the read blocks.
		if (activity.playerNumber == 1) {
			activity.sendMessage(BlueToothSetting.MSG_WAIT);
		}
		try {
			// exactly the peer's message, so the game's first packets stay on the stream
			String[] info = new DataInputStream(activity.inputStream).readUTF().split("##");
			// A thread that was cancelled starts nothing, even when the read succeeded.
			if (!running) {
				return;
			}
			// Only the ROM's file name is compared, so the same game in different folders on the
			// two devices still matches.
			if (info.length != 3 || !info[0].equals(new File(activity.romPath).getName())) {
				activity.sendMessage(BlueToothSetting.MSG_ERROR);
				return;
			}
			// A version mismatch is only reported. The game still starts.
			if (!info[2].equals(activity.versionName)) {
				activity.sendMessage(BlueToothSetting.MSG_VERSION_INFO);
			}
			// A core field that is not a number throws NumberFormatException, which is reported as
			// MSG_ERROR below.
			activity.coreLoad = Integer.parseInt(info[1]);
			activity.launchGame();
		} catch (IOException e) {
			Logger.error("EMULATOR", "ConnectThread " + e.getMessage());
			if (running) {
				activity.sendMessage(BlueToothSetting.MSG_ERROR);
			}
		} catch (NumberFormatException e) {
			activity.sendMessage(BlueToothSetting.MSG_ERROR);
		}
	}
}
