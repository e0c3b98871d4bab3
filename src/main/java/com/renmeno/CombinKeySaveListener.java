/*
 * Works like the apply listener except that which is 1: it returns the four combination-key values
 * and the key-enable value as a RESULT_OK intent, then closes the DefineCombinKeyActivity.
 */
package com.renmeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CombinKeySaveListener implements View.OnClickListener {
	final DefineCombinKeyActivity m_Activity;

	CombinKeySaveListener(DefineCombinKeyActivity act) {
		m_Activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		int combin1 = m_Activity.getCombinKey1();
		int combin2 = m_Activity.getCombinKey2();
		int combin3 = m_Activity.getCombinKey3();
		int combin4 = m_Activity.getCombinKey4();
		bundle.putInt("CombinKey1", combin1);
		bundle.putInt("CombinKey2", combin2);
		bundle.putInt("CombinKey3", combin3);
		bundle.putInt("CombinKey4", combin4);
		bundle.putInt("which", 1);
		bundle.putInt("keyenable", m_Activity.getKeyEnable());
		intent.putExtras(bundle);
		// setResult has to run before finish, because the result is handed back when the activity
		// finishes and a later call would not reach the caller.
		m_Activity.setResult(Activity.RESULT_OK, intent);
		m_Activity.finish();
	}
}
