/*
 * Prepares this device to join a netplay game hosted over Wi-Fi. On resume it closes earlier
 * connections, then turns Wi-Fi on and waits through a receiver and a progress dialog, or first
 * cycles Wi-Fi when the saved network's SSID matches a fixed name, or else starts a UdpJoinTask
 * thread to wait for the host. Player slots live in the NetworkManager singleton. attachSocket,
 * handlePeerUpdate and removePlayer change those slots while holding the activity's lock, then
 * post a label update through the handler built in the constructor. connectHost opens the host
 * connection, and launchGame starts MAME4all with the ROM file name and this device's player
 * index, then starts every connection held by the manager.
 */
package com.renmeno.hotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeno.Logger;
import com.renmeno.MAME4all;
import com.renmeno.R;

import java.net.Socket;

public class WlanClient extends Activity {
	
	// Messages for communication with UI thread
	final int msgWifiOn = 1;
	final int msgWifiOff = 2;
	final int msgConnect = 3;
	final int msgConnected = 4;
	final int msgDisconnected = 5;
	final int msgError = 6;
	final int msgStart = 7;
	final int msgStop = 8;
	final int msgScan = 9;
	final int msgPeer = 10;
	final int msgTimeout = 11;
	
	/**
	 * Reset to zero on every onResume.
	 */
	int connectAttempts = 0;
	
	// Client info
	final int maxPlayers = 10;

	/**
	 * Read from the launching intent's extras in onCreate; romFileName is later handed to the game
	 * activity as "filename".
	 */
	private String romFileName = null;
	private String snapshotPath = null;
	private String fileInfo = null;
	String romName = null;
	String deviceModel = null;
	
	PlayerInfoMessage currentPeer = null;
	/**
	 * This device's player slot: it is sent to the game as PLAYER, it marks this device's own
	 * entry in handlePeerUpdate, and it is one of the two bits that make up the UDP port mask.
	 */
	int playerIndex = 0;
	
	// Views
	TextView wifiStatusView = null;
	TextView deviceModelView = null;
	TextView playerCountView = null;
	TextView portView = null;
	private Button exitButton = null;
	private Button startButton = null;
	TextView headerView = null;
	private TextView modelView = null;
	private Toast toast = null;
	
	ProgressDialog progressDialog = null;
	WifiManager wifiManager = null;
	SocketConnection connection = null;
	
	String hostAddress = null;

	private Handler handler;
	/**
	 * Volatile, so a write on one thread, such as the reset in onPause, is seen by code reading it
	 * on another.
	 */
	volatile boolean connecting = false;
	
	private BroadcastReceiver stateReceiver;
	private BroadcastReceiver wifiReceiver;	
	
	/**
	 * The handler and both receivers are built once here, so every register and unregister call
	 * passes the same receiver instance.
	 */
	public WlanClient() {
		this.handler = new WlanMessageHandler(this);

		this.stateReceiver = new WifiStateReceiver(this);
		this.wifiReceiver = new WifiEnableReceiver(this);
		
	}
	
	/**
	 * The extras name the ROM to load, set GAME_NETPLAY to 3 and pass this device's player index.
	 * startActivity only queues the launch, so the manager's connections are started while the
	 * game activity is still coming up.
	 */
	final void launchGame() {
		Intent myIntent = new Intent(WlanClient.this, MAME4all.class);
		Bundle bun = new Bundle();
		bun.putString("filename", romFileName);
		bun.putInt("GAME_LOAD", 1);
		bun.putInt("GAME_NETPLAY", 3);
		bun.putInt("PLAYER", playerIndex);	
		bun.putInt("CORELOAD", 1);				
		myIntent.putExtras(bun);
		startActivity(myIntent);		
		
		NetworkManager.getInstance().startAll();
		
	}
	

	/**
	 * Frees the slot in the manager, then posts a label refresh to the UI thread.
	 */
	synchronized void 
	removePlayer(int playerId) {
		
		NetworkManager.getInstance().removePlayer(playerId);
		postUiUpdate();
		
		
	}
	
	// Sends a message to the UI thread synchronously
	void sendMessage(int msgId, Bundle bundle) {
		Message msg = handler.obtainMessage(msgId);
		// A null bundle leaves the message with no data.
		if (bundle != null) msg.setData(bundle);
		handler.sendMessage(msg);		
	}
	

	
	/**
	 * Binds a socket to a player slot. attachSocket, handlePeerUpdate and removePlayer all
	 * synchronize on this activity, so their slot changes do not interleave.
	 */
	synchronized void attachSocket(int playerId, Socket socket) {
		
		PlayerConnection pc = new PlayerConnection();
		pc.setPlayerId(playerId);
		pc.setHandler(new ClientDataListener(this) );
		
		pc.setPlayerId(playerId);
		pc.setWifiManager(wifiManager);
			
		pc.setSocket(socket);
		// The slot starts with placeholder info carrying player id -1 until handlePeerUpdate
		// stores the peer's real message.
		PlayerInfoMessage pim = new PlayerInfoMessage(-1,null, null);
		
		PlayerSlot ps = new PlayerSlot(pim, pc);	
		NetworkManager.getInstance().setSlot(playerId, ps);
		// The connection is read back from the manager, so receiving starts on the instance now
		// stored in the slot.
		NetworkManager.getInstance().getSlot(playerId).connection.startReceiving();
	}
	
	/**
	 * Stores the peer's info in its existing slot. When the message carries this device's own
	 * index, the slot is replaced by one with no connection and status 1.
	 */
	synchronized void handlePeerUpdate(PlayerInfoMessage msg) {
		
		if(NetworkManager.getInstance().getSlot(msg.playerId) != null)
		NetworkManager.getInstance().getSlot(msg.playerId).info = msg;
		
		if (playerIndex == msg.playerId) {
			NetworkManager.getInstance().setSlot(msg.playerId, new PlayerSlot(msg, null));
			NetworkManager.getInstance().getSlot(playerIndex).setStatus(1);
			
		}
		
		// A slot that was just replaced for this device's own index has a null connection, so only
		// other peers' connections get a UDP port.
		if(NetworkManager.getInstance().getSlot(msg.playerId) != null
				&& NetworkManager.getInstance().getSlot(msg.playerId).connection != null) {
			// The mask sets one bit per player of the pair. For example, playerIndex 0 and peer 2
			// give 1|4 = 5, so the port is 30250. Swapping the two indices gives the same port.
			int slots = (1 << playerIndex | 1 << msg.playerId);
			int port = 30245 + slots;
			NetworkManager.getInstance().getSlot(msg.playerId).connection.setUdpPort(port);
		}
		
		postUiUpdate();
		
	}
	
	// Posts a runnable to the UI thread
	private void postUiUpdate() {
		handler.post(new ClientPlayerLabelsUpdater(this));
	}

	// Attempt to connect to the host machine
	final void connectHost(String host) {
        hostAddress = host;
        // Keeps the host address and connects to port 33214; ClientConnectHandler receives the
        // outcome.
        connection = new SocketConnection(host, 33214, new ClientConnectHandler(this));
        connection.connect();
	}
	
	
	// Displays progress dialog when connecting to player wlan
	private void showProgressDialog() {
		// Back cannot cancel this dialog; the only way out is the Cancel button, which is wired to
		// ClientExitClickListener.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.connect_wifi));
		progressDialog.setMessage(getString(2131362087));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setButton(getString(R.string.cancel), new ClientExitClickListener(this));
		progressDialog.show();
	}
	
	// Displays an error dialog with given message. The dialog's ok button closes the current activity
	final void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(WlanClient.this);
		builder.setTitle(R.string.dialog_error);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.label_ok, new FinishOnClickListener(WlanClient.this));
		builder.show();
		builder.create();
		
	}

	// Sets the ui text "waiting for hotspot", and starts a UdpJoinTask
	final void waitForHotspot() {
		// An open progress dialog is reused and only its message changes; a new one is created
		// only when none is showing.
		if(progressDialog == null)
		showProgressDialog();
		progressDialog.setMessage(getString(R.string.waiting_for_hotspot));
		UdpJoinTask joinTask = new UdpJoinTask(this);
		// The join task runs on its own thread, so waiting for the host does not block the UI
		// thread.
		new Thread(joinTask).start();
	}
	
	// Registers the intent receiver for NETWORK_STATE_CHANGED actions
	final void registerStateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(stateReceiver, intentFilter);
	}
	
	// Unregisters the intent receiver for NETWORK_STATE_CHANGED actions
	final void unregisterStateReceiver() {
		// The receiver must have been registered, because the platform throws
		// IllegalArgumentException when unregistering one that is not.
		if (stateReceiver != null)
			unregisterReceiver(stateReceiver);
	}
	
	private void registerWifiReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, intentFilter);
	}
	
	final void unregisterWifiReceiver() {
		if (wifiReceiver != null)
			unregisterReceiver(wifiReceiver);
	}
	
	/**
	 * One Toast is kept, so a new message replaces the text of the current toast instead of
	 * queueing another.
	 */
	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The orientation preference is applied before super.onCreate, choosing reverse landscape
    	// or normal landscape.
    	if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_LANDSCAPE_ROTATION", false))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set user interface
        setContentView(R.layout.main);
        // The launching intent must carry extras; filename, snapname, fileinfo and romname are
        // read from them.
        Bundle extras = getIntent().getExtras();
        
        romFileName = extras.getString("filename");
        snapshotPath = extras.getString("snapname");
        fileInfo = extras.getString("fileinfo");
        romName = extras.getString("romname");
        ImageView snapshotView = (ImageView) findViewById(R.id.hIcon);	

        
        Bitmap bmp = BitmapFactory.decodeFile(snapshotPath);
        // decodeFile yields null for a missing or unreadable snapshot, and the icon then shows
        // the placeholder.
        if (bmp != null)
			snapshotView.setImageBitmap(Bitmap.createScaledBitmap(bmp, 200, 120, true));
		else {
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);	
			snapshotView.setImageBitmap(bmp);
		}
        
        TextView fileInfoView = (TextView)findViewById(R.id.fileInfo);
        fileInfoView.setText(getString(R.string.used_file) + fileInfo);
         deviceModel= Build.MODEL;
        headerView = (TextView)findViewById(R.id.title);
        modelView = (TextView)findViewById(R.id.deviceModel);
        modelView.setText(getString(R.string.my_device) + deviceModel);
        
        wifiStatusView = (TextView)findViewById(R.id.wifiStatus);
        deviceModelView = (TextView)findViewById(2131559128);
        playerCountView = (TextView)findViewById(R.id.playerCount);
        portView = (TextView)findViewById(R.id.port);
        
        startButton = (Button)findViewById(R.id.start);
        startButton.setOnClickListener(new HostClickListener(this));
        
        exitButton = (Button)findViewById(R.id.exit);
        exitButton.setOnClickListener(new CloseClickListener(this));
        

        
    }

	/**
	 * The manager is a process-wide singleton, so releasing it here clears every slot, not only
	 * those this activity filled.
	 */
	@Override
	protected void onDestroy() {
		// Clean up
		NetworkManager.getInstance().releaseAll();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// The dialog is dismissed and cleared so that the next resume or waitForHotspot builds a
		// fresh one instead of touching a dismissed dialog.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		connecting = false;
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		
		// Earlier connections are closed and the attempt count is reset before the Wi-Fi state is
		// checked.
		HotspotConfigurator hc = new HotspotConfigurator(this);
		
		wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		ConnectionCloser cc = new ConnectionCloser(this);
		cc.closeConnections();
		connectAttempts = 0;
		// Enabling Wi-Fi completes asynchronously, so the Wi-Fi receiver is registered to learn
		// when it is on, and the dialog shows meanwhile.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
			// Register and wait for wlan to be enabled
			registerWifiReceiver();
			showProgressDialog();
			
		} else {
			WifiConfiguration wc = cc.getWifiConfiguration(wifiManager);
			Logger.log("EMULATOR ", "WifiConfiguration="+wc.toString());
			// Only when the SSID matches, ignoring case and the quotes a saved SSID carries, is the
			// network reconfigured and Wi-Fi cycled; otherwise the client waits for the host directly.
			if(wc.SSID.replace("\"", "").equalsIgnoreCase("renmeno-hotspot"))
			{
						
			// Wi-Fi is turned off, the network is reconfigured and turned off again, and after a
			// 3000 ms sleep on the calling thread it is turned back on; the Wi-Fi receiver then
			// reports when it is up.
			wifiManager.setWifiEnabled(false);
			
		    hc.configure(wc.SSID);
			
			wifiManager.setWifiEnabled(false);
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			wifiManager.setWifiEnabled(true);
			registerWifiReceiver();
			showProgressDialog();
			}
			else {
			// Start waiting for host
			waitForHotspot();		
			}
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
