/*
 * Closes the DefineComboKey activity on click without setting a result.
 */
package com.renmeno;

import android.view.View;

class ComboKeyCancelListener implements View.OnClickListener {
	final DefineComboKey m_Activity;

	ComboKeyCancelListener(DefineComboKey act) {
		m_Activity = act;
	}

	@Override
	public void onClick(View v) {
		m_Activity.finish();
	}

}
