/*
 * Starts the help screen with no intent extras and checks that its help_text view shows the
 * help_text string resource unchanged.
 */
package com.renmeno;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void showsTheHelpText() {
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
		TextView text = (TextView) screen.findViewById(R.id.help_text);
		assertEquals(screen.getString(R.string.help_text), text.getText().toString());
	}
}
