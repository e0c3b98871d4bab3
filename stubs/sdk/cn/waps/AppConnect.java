package cn.waps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the offer-wall and points SDK. No points are ever
 * earned: the balance is zero unless a test sets it with setBalanceForTest. Config values come from
 * the same local file as the online-config stand-in.
 */
public class AppConnect {
	private static AppConnect instance;
	private static int balance = 0;

	private AppConnect() {
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	public static AppConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	/** For tests only: the points a user holds. */
	public static void setBalanceForTest(int points) {
		balance = points;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("points", balance);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > balance) {
			notifier.getUpdatePointsFailed("not enough points");
			return;
		}
		balance -= amount;
		notifier.getUpdatePoints("points", balance);
	}

	public String getConfig(String key, String defaultValue) {
		return MobclickAgent.getConfigParam(key, defaultValue);
	}

	/** Opens the offer wall, the app's GetRenmenoPoint screen. */
	public void showOffers(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.renmeno.GetRenmenoPoint");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void showBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void initPopAd(Context context) {
	}

	public void close() {
	}
}
