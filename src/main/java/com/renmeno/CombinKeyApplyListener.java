/*
 * Packs the four combination-key values and the key-enable value read from the
 * DefineCombinKeyActivity into a result intent, returns it with RESULT_OK and closes that
 * activity.
 */
package com.renmeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CombinKeyApplyListener implements View.OnClickListener {
	final DefineCombinKeyActivity m_Activity;

	CombinKeyApplyListener(DefineCombinKeyActivity act) {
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
		// The save listener sends the same extras with which set to 1, so 0 is the only thing that
		// marks this button's result.
		bundle.putInt("which", 0);
		bundle.putInt("keyenable", m_Activity.getKeyEnable());
		intent.putExtras(bundle);
		m_Activity.setResult(Activity.RESULT_OK, intent);
		m_Activity.finish();
	}
}
