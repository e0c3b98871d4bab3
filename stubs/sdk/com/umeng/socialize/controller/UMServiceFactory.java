package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the social-share SDK: shares the text through the system. */
public class UMServiceFactory {
	public static void shareTo(Context context, String text, byte[] image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, null);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
