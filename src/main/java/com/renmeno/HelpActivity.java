package com.renmeno;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's help text. The settings popup opens it through HelpLauncher, with no extras.
 */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout holds all the text. No extras are read.
		setContentView(R.layout.help);
	}
}
