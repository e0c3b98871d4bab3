package com.renmeno.input;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renmeno.R;
import com.wanpu.pay.PayResultListener;

/**
 * The payment's answer: a paid purchase (result 0) unlocks the full version, the same flags as
 * the save-function unlock; any other result leaves everything locked.
 */
class PurchaseCallback implements PayResultListener {
	final KeyConsume consume;

	PurchaseCallback(KeyConsume consume) {
		this.consume = consume;
	}

	@Override
	public void onPayFinish(Context context, String orderId, int resultCode, String resultString, float amount) {
		if (resultCode == 0) {
			// Both flags go in one commit, which writes before returning, so they are stored
			// together before the toast shows.
			SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(consume).edit();
			ed.putBoolean("PREF_IS_BASE1", true);
			ed.putBoolean("PREF_IS_SAVEABLE", true);
			ed.commit();
			Toast.makeText(consume, R.string.purchase_ok, Toast.LENGTH_SHORT).show();
		} else {
			// The payment's result text follows the failure message so the reason is visible.
			Toast.makeText(consume, consume.getString(R.string.purchase_failed) + resultString, Toast.LENGTH_SHORT).show();
		}
	}
}
