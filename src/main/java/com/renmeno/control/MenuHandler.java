/*
 * Builds a three-item options menu, enables the save item only while a game runs, and sends each
 * chosen item to the touch handler, the game controller or an exit dialog.
 */
package com.renmeno.control;

import android.view.Menu;
import android.view.MenuItem;

import com.renmeno.Emulator;
import com.renmeno.MAME4all;
import com.renmeno.R;

/**
 * The hardware menu key's menu: the option grid, the save slots and exit.
 */
public class MenuHandler {
	MAME4all mm = null;

	public MenuHandler(MAME4all mm) {
		this.mm = mm;
	}

	public boolean createOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.emu_menu_options);
		menu.add(0, 2, 0, R.string.emu_menu_save);
		menu.add(0, 3, 0, R.string.emu_menu_exit);
		return true;
	}

	public boolean prepareOptionsMenu(Menu menu) {
		menu.findItem(2).setEnabled(Emulator.ifGameRun == 1);
		return true;
	}

	public boolean handleOptionsItem(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			mm.getTouchHandler().handleOptionsRequest();
			return true;
		case 2:
			mm.getGameController().handleSaveRequest();
			return true;
		case 3:
			// Dialog id 4 is shown while Emulator.isInMAME() is true, id 1 otherwise; the
			// activity's dialog code builds both.
			mm.showDialog(Emulator.isInMAME() ? 4 : 1);
			return true;
		}
		// Any id other than 1, 2 or 3 returns false, so the caller can pass the item on.
		return false;
	}
}
