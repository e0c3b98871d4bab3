/*
 * Returns the DefineComboKey activity's combo key value as a RESULT_OK intent extra, then closes
 * that activity.
 */
package com.renmeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ComboKeyConfirmListener implements View.OnClickListener {
	final DefineComboKey m_Activity;

	ComboKeyConfirmListener(DefineComboKey act) {
		m_Activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("combokey", m_Activity.getComboKey());
		// which is 1, the same value the combination-key save listener sends, so the combokey
		// extra is what sets this result apart.
		bundle.putInt("which", 1);
		intent.putExtras(bundle);
		m_Activity.setResult(Activity.RESULT_OK, intent);
		m_Activity.finish();
	}

}
