/*
 * Screens are visited by following intents. The launch intent picks the first activity class. Each
 * screen is set up and its main looper pumped until it queues another activity or finishes. The
 * intent it queued then picks the next screen, for at most five screens.
 */
package com.renmeno;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: runs the app on Robolectric, the host here. It creates the
 * application, starts the launcher screen as a user's tap does, follows the screens it opens, and
 * prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Ends when a screen queues no activity, so getNextStartedActivity returns null, or after
		// five screens.
		for (int screens = 0; intent != null && screens < 5; screens++) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			// Up to 200 rounds of 50 ms, about ten seconds per screen, stopping early once a next
			// screen is queued or this one finishes.
			for (int i = 0; i < 200 && Shadows.shadowOf(activity).peekNextStartedActivity() == null && !activity.isFinishing(); i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			System.out.println("Screen: " + screen.getName());
			print(activity.getWindow().getDecorView(), "  ");
			intent = Shadows.shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void print(View view, String indent) {
		// A hidden view skips its whole subtree, visible children included.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
