package com.wanpu.pay;

import android.content.Context;

/** Stand-in for the payment SDK's result callback. */
public interface PayResultListener {
	/** resultCode 0 means paid; any other value means the payment did not go through. */
	void onPayFinish(Context context, String orderId, int resultCode, String resultString, float amount);
}
