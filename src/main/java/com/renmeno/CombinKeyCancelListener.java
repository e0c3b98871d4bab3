/*
 * Closes the DefineCombinKeyActivity on click, setting no result, unlike the apply and save
 * listeners.
 */
package com.renmeno;

import android.view.View;

class CombinKeyCancelListener implements View.OnClickListener {
	final DefineCombinKeyActivity m_Activity;

	CombinKeyCancelListener(DefineCombinKeyActivity act) {
		m_Activity = act;
	}

	@Override
	public void onClick(View v) {
		m_Activity.finish();
	}
}
