/*
 * Spends offer-wall points reported by AppConnect on two unlocks, each costing 100 points. The
 * save unlock sets PREF_IS_SAVEABLE and PREF_IS_BASE1; the ad unlock sets PREF_IS_DELAD. A paid
 * purchase goes through PayConnect. The point total is requested on resume and on the refresh
 * button. Both point callbacks post pointsUpdater to a handler created with the activity. The
 * offers and purchase buttons first check for a wifi or mobile connection. onClick dispatches on
 * the clicked view's id.
 */
package com.renmeno.input;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.renmeno.Logger;
import com.renmeno.R;
import com.renmeno.hotspot.ConnectionCloser;
import com.umeng.analytics.MobclickAgent;
import com.wanpu.pay.PayConnect;

public class KeyConsume extends Activity implements 
		View.OnClickListener, UpdatePointsNotifier{

	TextView pointsLabel;
	private Button saveFunctionButton;
	private Button offersButton;
	private Button refreshButton;
	private Button backButton;
	private Button purchaseButton;
	private Button deleteAdButton;
	SharedPreferences preferences;
	/**
	 * Last total from getUpdatePoints. It stays 0 until the first report, so both unlocks are
	 * refused until then.
	 */
	float points=0;
	
	/**
	 * Returns false and shows the no-network dialog itself, so callers only need to skip their
	 * action.
	 */
	private boolean isNetworkAvailable()
	{
		boolean available=true;
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A network the device lacks has no info and counts as not connected.
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		// The dialog appears only when neither link is connected or connecting. For example, wifi
		// off with mobile connecting still counts as available.
		if (wifi != NetworkInfo.State.CONNECTED && wifi != NetworkInfo.State.CONNECTING)
		{
			if (mobile != NetworkInfo.State.CONNECTED && mobile != NetworkInfo.State.CONNECTING) 
			{
				available=false;
				showNoNetworkDialog();
			}
		}
		return available;
	}
	
	private void showNoNetworkDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.no_network);
		builder.setPositiveButton(R.string.connect, new NoNetworkPositiveListener(this));
		builder.setNegativeButton(R.string.cancel, new NoNetworkNegativeListener(this));
		builder.show();
		builder.create();
	}
	
	/**
	 * Created on the thread that builds the activity, so posted runnables run there.
	 */
	final Handler handler = new Handler();
	final Runnable pointsUpdater = new PointsUpdater(this); 
	
	
	
	void purchase()
	{
		String product = getString(R.string.purchase_name);
		try {
			// The order id is the current time in milliseconds; the payment result goes to
			// PurchaseCallback.
			String order = String.valueOf(System.currentTimeMillis());
			String payID = PayConnect.getInstance(this).getDeviceId(this);
			String gmtDate = "";
			float price = 4.5F;
			PayConnect.getInstance(this).pay(this, order, payID, price, product, "abcdefg", gmtDate, new PurchaseCallback(this));
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.key_consume);
        pointsLabel = (TextView) findViewById(R.id.point_label);
        
        saveFunctionButton = (Button)this.findViewById(R.id.savefunction);
        offersButton = (Button)this.findViewById(R.id.fromad);
        refreshButton = (Button)this.findViewById(R.id.refresh);
        backButton = (Button)this.findViewById(R.id.back);
        
        deleteAdButton = (Button)this.findViewById(R.id.delad);
        deleteAdButton.setOnClickListener(this);
        
        purchaseButton = (Button)this.findViewById(R.id.purchase);
        purchaseButton.setOnClickListener(this);
        
        saveFunctionButton.setOnClickListener(this);
        offersButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
        ConnectionCloser closer = new ConnectionCloser(this);
		closer.close();
        
    }
	
	
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.savefunction) {
			Logger.debug("EMULATOR","getsavefunction");
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			boolean isSaveable = preferences.getBoolean("PREF_IS_SAVEABLE", false);
			boolean isBase1 = preferences.getBoolean("PREF_IS_BASE1", false);
			// Either flag means saving is already unlocked, and no points are spent.
			if (isSaveable||isBase1)
			{
				Toast.makeText(this,getString(R.string.already_saveable), Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (points>=100)
				{
					// The flags are committed before spendPoints is called, and neither points
					// callback in this class clears them.
					SharedPreferences.Editor ed = preferences.edit();
					ed.putBoolean("PREF_IS_BASE1", true);
					ed.putBoolean("PREF_IS_SAVEABLE", true);
					ed.commit();
					
					AppConnect.getInstance(this).spendPoints(100, this);
					MobclickAgent.onEvent(this, "getFull_waps");
					
					Toast.makeText(this,getString(R.string.key_save_consume), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this,getString(R.string.less_key_needed), Toast.LENGTH_SHORT).show();
				}
			}
		}
		else if (v.getId() == R.id.fromad) {
			Logger.debug("EMULATOR","fromad");
			if (isNetworkAvailable())
			{
				Logger.debug("EMULATOR","=================");
				AppConnect.getInstance(this).showOffers(this);
			}
		}
		else if (v.getId() == R.id.delad) {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			boolean isDelAD = preferences.getBoolean("PREF_IS_DELAD", false);
			if (isDelAD)
			{
				Toast.makeText(this,getString(R.string.alread_del_ad), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Same 100-point rule as the save unlock, checked against the last reported total.
				if (points>=100)
				{
					SharedPreferences.Editor ed = preferences.edit();
					ed.putBoolean("PREF_IS_DELAD", true);
					ed.commit();
					
					AppConnect.getInstance(this).spendPoints(100, this);
					MobclickAgent.onEvent(this, "delad");
					Toast.makeText(this,getString(R.string.ad_del_consume), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this,getString(R.string.ad_del_not_enough), Toast.LENGTH_SHORT).show();
				}
			}
		}
		else if (v.getId() == R.id.refresh) {
			Logger.debug("EMULATOR","refresh");
			// The new total arrives through getUpdatePoints or getUpdatePointsFailed.
			AppConnect.getInstance(this).getPoints(this);
		}
		else if (v.getId() == R.id.purchase) {
			if (isNetworkAvailable())
			{
				purchase();
			}
		}
		else if (v.getId() == R.id.back) {
			Logger.debug("EMULATOR","ButtonBack");
			finish();
		}
	}

	protected void onResume() {
		// Each return to this screen requests a fresh total.
		AppConnect.getInstance(this).getPoints(this);  
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// Only the field is set here; the visible update is left to pointsUpdater on the handler's
		// thread.
		points = pointTotal;
		handler.post(pointsUpdater);
		
	}
	@Override
	public void getUpdatePointsFailed(String error){
		// On failure points keeps its last value, but pointsUpdater still runs.
		handler.post(pointsUpdater);
	}
}
