/*
 * Settings menu shown as a grid without a title bar. onCreate reads the playstate and isnetplay
 * extras into fields and keeps the display metrics. It gives the grid a SettingDeskAdapter and a
 * SettingDeskItemClickListener, both handed this activity. Releasing the back key finishes the
 * activity.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renmeno.R;

public class SettingDesk extends Activity {
	private View rootView ;
	int playState = 0;
	int netPlayFlag = 0;
	private GridView gridView;  
    private AdapterView.OnItemClickListener itemClickListener = new SettingDeskItemClickListener(this);
    DisplayMetrics  displayMetrics ; //屏幕信息类
    
    
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = getLayoutInflater().inflate(R.layout.settingdesk,null);	
		this.setContentView(rootView);  

		Bundle bundle = getIntent().getExtras();
		// getExtras must return a bundle; getInt gives 0 for a key that is absent.
		playState =  bundle.getInt("playstate");
		netPlayFlag =  bundle.getInt("isnetplay");
		
		displayMetrics =  this.getResources().getDisplayMetrics();
		  
		gridView = (GridView)rootView.findViewById(R.id.settingGridView);
		
		SettingDeskAdapter adapter = new SettingDeskAdapter(this, this);
        gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);  
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// finish runs when the key is released, and the event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
