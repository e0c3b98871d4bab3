/*
 * Runs the hosting side of the hotspot netplay setup. On resume it closes earlier connections and
 * creates and acquires a Wi-Fi lock. If Wi-Fi is off, it enables it and registers the Wi-Fi-state
 * and network-state receivers behind a progress dialog; if Wi-Fi is already on, it starts a
 * MulticastChannel that passes commands to MainCommandListener. Other threads reach the UI through
 * sendMessage and the MainHandler built in the constructor, and startInitThread runs a
 * MessageSequenceSender on a thread of its own. Pause releases the lock, and destroy releases the
 * manager's slots and the multicast channel.
 */
package com.renmeno.hotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeno.Logger;
import com.renmeno.R;

public class WlanMain extends Activity {
	/**
	 * Replaced by a new lock on every resume; onPause releases whichever lock that resume
	 * acquired.
	 */
	WifiManager.WifiLock wifiLock;
	/**
	 * Ids passed to sendMessage and delivered to the MainHandler built in the constructor.
	 */
	final int msgWifiOn = 1;
	final int msgWifiOff = 2;
	final int msgConnect = 3;	
	final int msgConnected = 4;
	final int msgDisconnected = 5;
	
	private String romFileName = null;
	private String snapshotPath = null;
	private String fileInfo = null;
	private String romName = null;
	private String deviceModel = null;
	
	PlayerInfoMessage peerInfo = null;	
	int playerIndex = 0;

	private TextView ssidView = null;
	private TextView ipView = null;
	private TextView portView = null;
	private TextView statusView = null;
	private Button exitButton = null;
	private Button startButton = null;
	TextView headerView = null;
	private TextView modelView = null;	
	private Toast toast = null;
	private Handler handler;
	
	ProgressDialog progressDialog = null;	
	WifiManager wifiManager = null;
	/**
	 * Created by startHotspotServer, then released and cleared in onDestroy.
	 */
	MulticastChannel multicastChannel = null;
	private SocketConnection connection = null;	
	int lastCount = 0;
	private BroadcastReceiver stateReceiver;
	private BroadcastReceiver wifiReceiver;

	public WlanMain() {
		this.handler = new MainHandler(this);
		this.stateReceiver = new MainWifiStateReceiver(this);
		this.wifiReceiver = new MainWifiReceiver(this);
	}
	
	/**
	 * MessageSequenceSender runs on a new thread, so its work stays off the UI thread.
	 */
	final void startInitThread() {
        MessageSequenceSender mss = new MessageSequenceSender(this);
        new Thread(mss).start();			
	}

	final void sendMessage(int msgId, Bundle bundle) {
		Message msg = handler.obtainMessage(msgId);
		// A null bundle leaves the message with no data; the message is queued to the handler
		// created in the constructor.
		if (bundle != null) msg.setData(bundle);
		handler.sendMessage(msg);		
	}
	
	
	final void startHotspotServer() {
		WifiInfo info = wifiManager.getConnectionInfo();
		// formatIpAddress turns the int IPv4 address from WifiInfo into dotted form for the log.
		Logger.logMessage("myWIFI IP=" + Formatter.formatIpAddress(info.getIpAddress()));
		multicastChannel = new MulticastChannel(new MainCommandListener(this));
		multicastChannel.startReceiving();		
	}
	
	
	
	
	
	// Displays an error dialog with given message. The dialog's ok button closes the current activity
	final void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(WlanMain.this);
		builder.setTitle(R.string.dialog_error);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.label_ok, new MainFinishDialogListener(WlanMain.this));
		builder.show();
		builder.create();
		
	}
	
	private void registerStateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(stateReceiver, intentFilter);
	}
	
	/**
	 * Must only follow registerStateReceiver, because the platform throws IllegalArgumentException
	 * for a receiver that is not registered.
	 */
	final void unregisterStateReceiver() {
		unregisterReceiver(stateReceiver);
	}
	
	private void registerWifiReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, intentFilter);
	}

	final void unregisterWifiReceiver() {
		unregisterReceiver(wifiReceiver);
	}
	
	
	/**
	 * Back cannot cancel this dialog; only the Cancel button, wired to MainExitDialogListener,
	 * closes it.
	 */
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.wait_for_connection));
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setButton(getString(R.string.cancel), new MainExitDialogListener(this));
		progressDialog.show();
	}
	
	private void acquireWifiLock() {
		wifiLock.acquire();
	}


	private void createWifiLock() {
		// The single-argument createWifiLock makes a lock in the default full Wi-Fi mode.
		wifiLock = wifiManager.createWifiLock("kawakstest");
	}
	
	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Set user interface
        setContentView(R.layout.main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The launching intent must carry extras; the same four keys as on the client side are
        // read.
        Bundle extras = getIntent().getExtras();
        romFileName = extras.getString("filename");
        snapshotPath = extras.getString("snapname");
        fileInfo = extras.getString("fileinfo");
        romName = extras.getString("romname");
        ImageView snapshotView = (ImageView) findViewById(R.id.hIcon);
        
        // The host shows a smaller 120 by 90 snapshot.
        Bitmap bmp = BitmapFactory.decodeFile(snapshotPath);
        // A missing or unreadable snapshot makes decodeFile return null, and the icon then shows
        // the placeholder.
        if (bmp != null)
			snapshotView.setImageBitmap(Bitmap.createScaledBitmap(bmp, 120, 90, true));
		else {
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);	
			snapshotView.setImageBitmap(bmp);
		}
        
        
        TextView fileInfoView = (TextView)findViewById(R.id.fileInfo);
        fileInfoView.setText(fileInfo);
        deviceModel= Build.MODEL;
        headerView = (TextView)findViewById(R.id.title);
		modelView = (TextView)findViewById(R.id.deviceModel);
		modelView.setText(deviceModel);
	        
        // The same main layout as the client is used, so the fields map to ids with other names:
        // ssidView uses wifiStatus, portView uses playerCount and statusView uses port.
        ssidView = (TextView)findViewById(R.id.wifiStatus);
		ipView = (TextView)findViewById(2131559128);
		portView = (TextView)findViewById(R.id.playerCount);
		statusView = (TextView)findViewById(R.id.port);
	        
	        startButton = (Button)findViewById(R.id.start);
	        startButton.setOnClickListener(new MainStartClickListener(this));
	        
	        exitButton = (Button)findViewById(R.id.exit);
	        exitButton.setOnClickListener(new MainCloseClickListener(this));
		
		
	}
	
	@Override
	protected void onDestroy() {
		// Manager slots are released first, then the multicast channel; clearing the field
		// prevents a second release.
		NetworkManager.getInstance().releaseAll();
		if (multicastChannel != null) {
			multicastChannel.release();
			multicastChannel = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// The lock this resume acquired is released; the next resume takes a new one.
		wifiLock.release();
		super.onPause();
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		// Leftover connections are closed before the lock is taken and Wi-Fi is checked.
		new ConnectionCloser(this).closeConnections();
		wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		
		// A new lock is created and acquired on every resume and released on pause, so the Wi-Fi
		// radio stays awake while this activity hosts.
		createWifiLock();
		acquireWifiLock();
		
		// startHotspotServer is called here only when Wi-Fi is already on; otherwise the two
		// receivers registered below get the state changes.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
			// Register and wait for wlan to be enabled
			registerWifiReceiver();
			
			registerStateReceiver();
		
			
			showProgressDialog();
			
			
			
		} else {
			startHotspotServer();

		}
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();

	}	
	
}
