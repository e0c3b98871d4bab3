/*
 * Runs on the given looper and applies results posted by background threads and listeners to the
 * main menu, dispatching on msg.what. Code 1 loads the saved category and position into a new list
 * adapter, and 2 finishes a deletion. Code 3 shows network-popup counts, and 4 syncs the IPS box.
 * Code 5 handles a fetched notice, 6 clears the new-notice flag and icon, and 7 refreshes the
 * list. Other codes are ignored.
 */
package com.renmeno.gui;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renmeno.Logger;
import com.renmeno.R;

class MainMenuHandler extends Handler {

	final MainMenu menu;

	public MainMenuHandler(MainMenu menu, Looper looper) {
		super(looper);

		this.menu = menu;

	}

	public void handleMessage(Message msg) {
		
		if ( msg.what == 1 ) {
		
			// When nothing was saved, the defaults are category 1 and position 0.
			menu.gameType = menu.prefs.getInt("GAME_TYPE", 1);
			
			menu.highlightCategory(menu.gameType);
			
			menu.selectedPosition = menu.prefs.getInt("GAME_POSITION", 0);
			
			menu.listAdapter = menu.createListAdapter(menu.gameType);
			menu.gameList.setAdapter(menu.listAdapter);
			menu.gameList.setSelection(menu.selectedPosition);
			
		} else if ( msg.what == 2 ) {
			// Acts only when a progress dialog exists. The selection moves back one row, clamped
			// at 0: for example, 5 becomes 4 and 0 stays 0.
			if ( menu.progressDialog != null ) {
				menu.selectedPosition--;
				if (menu.selectedPosition < 0) {
					menu.selectedPosition = 0;
				}
				menu.refreshList(true);
				menu.progressDialog.dismiss();
			}
		} else if ( msg.what == 3 ) {
			if ( menu.progressDialog != null ) {
				menu.progressDialog.dismiss();
			}
			
			Bundle args = msg.getData();
			String	snapCount = (String) args.get("delcount");
			String	romSize = (String) args.get("delsize");
			
			menu.showNetworkPopupContent(snapCount, romSize);
			
		} else if ( msg.what == 4 ) {
			int ipscount = msg.getData().getInt("IPSCOUNT");
			if ( menu.useIpsBox != null ) {
				// An IPSCOUNT of 0 unchecks the box and any other count checks it. This step is
				// skipped when the box has not been created.
				if ( ipscount == 0 ) {
					menu.useIpsBox.setChecked(false);
				} else {
					menu.useIpsBox.setChecked(true);
				}
			}
		} else if ( msg.what == 5 ) {
			Bundle args = msg.getData();
			String	notice = args.getString("notice");
			
			// only the first 10 characters are compared with the cached notice
			String	tempNotice = notice.substring(0, notice.length()>=10?10:notice.length());
			// The same 10-character prefix is taken from cached notice 1. For example, "Server
			// down tonight" and "Server downtime" both give "Server dow", so the second counts as
			// old.
			String	noticCache = menu.readNotice(1);
			String	tempNoticeCache = noticCache.substring(0, noticCache.length()<10?noticCache.length():10);
			if ( !tempNotice.equals(tempNoticeCache) ) {
				
				Logger.logWithTag("EMULATOR", "get NewNotice "+notice);
				
				SharedPreferences.Editor editor = menu.prefs.edit();
				editor.putBoolean("PRE_NEW_NOTIC", true);
				editor.commit();
				
				menu.appendNotice(notice);
				Drawable	drawable = menu.getResources().getDrawable(R.drawable.anouncement_new);
				menu.btnNotice.setBackgroundDrawable(drawable);
				
			} else {
				Logger.logWithTag("EMULATOR", "0ld Notice!");
			}
			
			// du is stored on every code-5 message, whether or not the notice was new.
			String du = args.getString("du");
			Logger.log("update du="+du);

			SharedPreferences.Editor editor = menu.prefs.edit();
			editor.putString("PRE_DU", du);
			editor.commit();
			
		} else if ( msg.what == 6 ) {
			SharedPreferences.Editor editor = menu.prefs.edit();
			editor.putBoolean("PRE_NEW_NOTIC", false);
			editor.commit();
			
			Drawable	drawable = menu.getResources().getDrawable(R.drawable.anouncement);
			menu.btnNotice.setBackgroundDrawable(drawable);
		} else if ( msg.what == 7 ) {
			menu.refreshList(false);
		}

	}
	
}
