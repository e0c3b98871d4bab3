package com.wanpu.pay;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the payment SDK. Billing is not rebuilt: every
 * payment is refused.
 */
public class PayConnect {
	public static final int PAY_REFUSED = -1;
	private static PayConnect instance;

	public static PayConnect getInstance(Context context) {
		if (instance == null)
			instance = new PayConnect();
		return instance;
	}

	public static PayConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public void pay(Context context, String orderId, String userId, float price, String goodsName,
			String goodsDescription, String notifyUrl, PayResultListener listener) {
		// Calls the listener at once, inside pay; the real SDK answers only after the user pays or
		// cancels.
		listener.onPayFinish(context, orderId, PAY_REFUSED, "payment refused", price);
	}

	public void close() {
	}
}
