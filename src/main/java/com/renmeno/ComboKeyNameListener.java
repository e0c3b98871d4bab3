package com.renmeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Returns the chosen combo key like ComboKeyConfirmListener, but with which=0, as the apply
 * button of the combination-key screen does.
 */
class ComboKeyNameListener implements View.OnClickListener {
	final DefineComboKey m_Activity;

	ComboKeyNameListener(DefineComboKey act) {
		m_Activity = act;
	}

	/**
	 * The apply button returns the same extras as the confirm button, except that which is 0.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("combokey", m_Activity.getComboKey());
		// which 0 makes GameController apply the key to this game only, without storing it for
		// later games.
		bundle.putInt("which", 0);
		intent.putExtras(bundle);
		m_Activity.setResult(Activity.RESULT_OK, intent);
		m_Activity.finish();
	}

}
