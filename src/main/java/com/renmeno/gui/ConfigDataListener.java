/*
 * Receives online configuration JSON from Umeng, takes its "notice" and "du" strings, and forwards
 * them in a Bundle as message code 5 to the menu's handler. MainMenuHandler's case 5 then compares
 * the notice and stores both values.
 */
package com.renmeno.gui;

import android.os.Bundle;
import android.os.Message;

import com.renmeno.Logger;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigDataListener implements UmengOnlineConfigureListener {

	final MainMenu menu;

	ConfigDataListener(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onDataReceived(JSONObject data) {

		try {
			Logger.log("onDataReceived");
			// A null payload sends nothing. A missing key makes get throw JSONException, which is
			// only printed, so no message is sent either.
			if ( data != null ) {
				String	notice = (String) data.get("notice");
				String du = (String) data.get("du");

				Logger.log("onDataReceived "+notice);

				Message msg = new Message();
				msg.what = 5; // newNotic

				Bundle args = new Bundle();
				args.putString("notice", notice);
				args.putString("du", du);
				msg.setData(args);

				menu.handler.sendMessage(msg);

			}
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
	}

}
