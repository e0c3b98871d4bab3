package com.renmeno;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs the codes posted to the game screen on its UI thread: core status texts, the net-play
 * sync start (the core waits behind a wait message) and end, a lost link, cheats and the menu.
 */
class MessageHandler extends Handler {
	final MAME4all mm;

	MessageHandler(MAME4all mm) {
		this.mm = mm;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		if (what == MAME4all.msgShowText) {
			mm.showStatusMessage(msg.getData().getString("message"));
		} else if (what == MAME4all.msgStop) {
			// The wait message goes up before the core pauses. It stays until msgReset clears the
			// display and resumes the core.
			mm.showCenteredMessage(MAME4all.waitMessage, 0);
			Emulator.pause();
		} else if (what == MAME4all.msgReset) {
			mm.clearDisplay();
			Emulator.resume();
		} else if (what == MAME4all.msgLinkLost) {
			Toast.makeText(mm, mm.getString(R.string.emu_link_lost), Toast.LENGTH_SHORT).show();
		} else if (what == MAME4all.msgCheat) {
			// Only opens the dialog. The cheats themselves are read and applied by CheatDialog.
			mm.openCheatDialog();
		} else if (what == MAME4all.msgMenu) {
			mm.openOptionsMenu();
		}
	}
}
