/*
 * Handles a tap on the settings grid. It either rejects the option with a toast, or returns the
 * position under "optionitem" with RESULT_OK and closes the screen. Options 1, 2, 5 and 6 are
 * refused during net play (netPlayFlag non-zero) or for certain playState values. Option 3 is
 * refused outside net play, and option 9 closes without setting a result here.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renmeno.R;

class SettingDeskItemClickListener implements AdapterView.OnItemClickListener {

	final SettingDesk settingDesk;

	SettingDeskItemClickListener(SettingDesk settingDesk) {
		this.settingDesk = settingDesk;
	}

	@Override
	public void onItemClick(AdapterView prt, View v, int pos, long index) {
		boolean finish = false;
		// This flag stays true only when the option is accepted; every case that leaves it true
		// also sets finish, so setting a result is always followed by finish.
		boolean notNetPlaying = true;
		int selPos = pos;

		switch (selPos) {
		case 0:
			finish = true;
			break;
		case 1:
		// Options 1 and 2 need no net play and a playState other than 1 or 2.
		case 2:
			if (settingDesk.netPlayFlag != 0) {
				Toast.makeText(settingDesk,
						settingDesk.getString(R.string.no_operation), Toast.LENGTH_SHORT)
						.show();
				notNetPlaying = false;
			} else if (settingDesk.playState == 1) {
				Toast.makeText(settingDesk, settingDesk.getString(R.string.not_continue), Toast.LENGTH_SHORT).show();
				notNetPlaying = false;
			} else if (settingDesk.playState == 2) {
				Toast.makeText(settingDesk, settingDesk.getString(R.string.not_pause), Toast.LENGTH_SHORT).show();
				notNetPlaying = false;
			} else
				finish = true; 
			break;
		case 3: 
			if (settingDesk.netPlayFlag == 0) {
				Toast.makeText(settingDesk,
						settingDesk.getString(R.string.not_save), Toast.LENGTH_SHORT).show();
				notNetPlaying = false;
			} else
				finish = true;
			break;
		case 4:
			finish = true;
			break;
		// For example, netPlayFlag 0 with playState 1 accepts option 5, returning optionitem 5 and
		// finishing; playState 2 shows not_pause instead.
		case 5:
			if (settingDesk.netPlayFlag != 0) {
				Toast.makeText(settingDesk, settingDesk.getString(R.string.no_operation),
						0).show();
				notNetPlaying = false;
			} else if (settingDesk.playState == 2) {
				Toast.makeText(settingDesk, settingDesk.getString(R.string.not_pause),
						0).show();
				notNetPlaying = false;
			} else
				finish = true; 
			break;
		case 6:
			if (settingDesk.netPlayFlag != 0) {
				Toast.makeText(settingDesk, settingDesk.getString(R.string.no_operation),
						0).show();
				notNetPlaying = false;
			} else if (settingDesk.playState == 1) {
				Toast.makeText(settingDesk, settingDesk.getString(R.string.not_continue),
						0).show();
				notNetPlaying = false;
			} else
				finish = true; 
			break;
		case 7: 
			finish = true;
			break;
		case 8:
			finish = true;
			break;
		case 9: 
			// The caller gets RESULT_CANCELED unless a result was set earlier.
			notNetPlaying = false;
			settingDesk.finish();
			break;
		default: 
			notNetPlaying = false;
			break;
		}

		if (notNetPlaying) {
			Intent result = new Intent();
			Bundle b = new Bundle();
			b.putInt("optionitem", selPos);
			result.putExtras(b);

			settingDesk.setResult(Activity.RESULT_OK, result);

			if (finish)
				settingDesk.finish();
		}
	}
}
