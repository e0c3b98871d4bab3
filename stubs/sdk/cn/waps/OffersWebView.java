package cn.waps;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the offer-wall SDK's screen: the ad service is not rebuilt, so it lists no offers. */
public class OffersWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("No offers");
		setContentView(text);
	}
}
