/*
 * Runs the screen where two devices set up a Bluetooth netplay session for one game. The PLAYER
 * extra picks the role: 0 acts as server, which makes the device discoverable and waits through
 * BluetoothServerService; 1 acts as client, which discovers peers and connects through
 * BluetoothClientService. onStart starts that role's service and registers the receivers, and the
 * connect button then broadcasts the start action and shows a progress dialog. When
 * ConnectReceiver reports success, startConnection takes the streams of BluetoothLink.socket and
 * starts a ConnectThread, and sendGameInfo writes the ROM name, core and version to the peer. The
 * last bonded peer's address lives in shared preferences, and BondStateReceiver fills the shared
 * deviceItems list.
 */
package com.renmeno.bluetooth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeno.Logger;
import com.renmeno.MAME4all;
import com.renmeno.R;
import com.renmeno.hotspot.ConnectionCloser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BlueToothSetting extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

    /**
     * Message.what codes that ActivityHandler compares against. sendMessage posts them.
     */
    public static int MSG_WAIT = 11;
    public static int MSG_VERSION_INFO = 12;
    public static int MSG_ERROR = 13;
    
	/**
	 * PIN handed to PairingHelper.pair when the chosen or stored device is not bonded yet.
	 */
	String pairingPin = "0628";
	
    /**
     * Static so that BondStateReceiver can reach it through the class. It is null until onStart
     * first assigns the default adapter.
     */
    static BluetoothAdapter bluetoothAdapter = null;

    // RomPath received from main activity
	String romPath = null;
	// SnapshotPath received from main activity
	String snapshotPath = null; 
	// File Information received from main activity
	String fileInfo = null;
	// Pending Host to connect
	String pendingHost = null;
	
	// Detect which one is current player, Server is Zero (0), Client is One (1)
	int playerNumber = 0;
	
	TextView titleView = null;
	/**
	 * onCreate points these two at opposite views depending on the role, so the peer's name shows
	 * in a different slot for server and client.
	 */
	TextView pairedDeviceView = null;
	TextView localNameView = null;
	Button connectButton = null;
	Button actionButton = null;
	Button unusedButton = null;
	Button exitButton = null;
	
	/**
	 * Kept and reused so that a new message replaces the shown text instead of queuing another
	 * toast.
	 */
	private Toast toast = null;
	/**
	 * Assigned in onCreate and read for PREF_CORE and the last-device keys. Every method that uses
	 * it runs after onCreate.
	 */
	private SharedPreferences prefs = null;
	
	// Device list
	ListView deviceListView = null;
	/**
	 * Rows have the form state|name|address. onItemClick and onItemLongClick split on '|' and take
	 * index 2 as the address. BondStateReceiver appends rows here too.
	 */
	List deviceItems = new ArrayList();
	/**
	 * Backs deviceItems directly, so each change to the list is followed by notifyDataSetChanged
	 * to refresh the ListView.
	 */
	ArrayAdapter deviceAdapter;

	/**
	 * Holds the dialog most recently shown by waitForConnection or startClientConnect.
	 * ConnectReceiver dismisses it on either connect result.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Replaced on each startConnection. onDestroy clears its running flag.
	 */
	private ConnectThread connectionThread = null;

	public static BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}
	
	// Communication Streams
	private OutputStream outputStream;
	InputStream inputStream;
	
	byte buffer[] = new byte[128];
	/**
	 * Starts at 0. launchGame passes it as CORELOAD when playerNumber is not 0.
	 */
	int coreLoad = 0;
	
	/**
	 * Filled in onCreate from the package info. It stays null if that lookup throws, and it is
	 * sent in sendGameInfo and shown by ActivityHandler.
	 */
	String versionName = null;
	
	/**
	 * Only what is set on the message. Posting through handler means ActivityHandler shows the
	 * toast on the handler's looper thread, whichever thread calls this.
	 */
	void sendMessage(int message) {
        Message msg = new Message();
        msg.what = message;
        handler.sendMessage(msg);	
	}
	
	/**
	 * Used when a list row is tapped. If the adapter is off, it only asks the user to enable it,
	 * and the tap must be repeated afterwards. An unbonded device starts pairing with pairingPin.
	 * A bonded one becomes the stored last device. A device in the BOND_BONDING state gets no
	 * action.
	 */
	private void connectToDevice(String bdaddr) {
		
        if (!bluetoothAdapter.isEnabled()) {
        	Intent serverIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);    
            startActivity(serverIntent);
        } else {
	        final BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(bdaddr);
	        try {
	        	
				// Exceptions thrown while pairing are printed and swallowed, so the screen stays
				// as it was.
				if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {
					PairingHelper.pair(bdaddr, pairingPin);
					
					String info = getString(R.string.bluetooth_bonded_state_bonded) + bdaddr;
					showToast(info);
					
				} else if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
					saveLastDevice(remoteDevice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Prepare information to send for setup emulator.
	 * Format: {fileName}##{core}##{versionName}
	 */
	final void sendGameInfo() {
		// Only the file name is sent, not its directory. For romPath /sdcard/roms/game.zip and
		// PREF_CORE 2, the text is game.zip##2## followed by versionName.
		File fileObj = new File(romPath);
		// Defaults to 1 when unset, the same default launchGame uses for the server.
		int core = prefs.getInt("PREF_CORE", 1);
    	ByteArrayOutputStream bos  = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(bos);
    	try {
			// writeUTF adds a two-byte length prefix and uses modified UTF-8, so the receiving
			// side must decode it with readUTF. Text over 65535 encoded bytes throws
			// UTFDataFormatException, which lands in the IOException handler.
			dos.writeUTF(fileObj.getName() + "##" + core + "##" + versionName);
			// Relies on startConnection having set outputStream first. ConnectReceiver calls the
			// two in that order.
			outputStream.write(bos.toByteArray());
			// Both services register for ACTION_DATA_SENT.
			sendBroadcast(new Intent("ACTION_DATA_SENT"));
			bos.close();
			dos.close();
		} catch (IOException e) {
			Logger.log("EMULATOR", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing while BluetoothLink.socket is null. Each call creates and starts a new
	 * ConnectThread and overwrites the previous reference.
	 */
	final void startConnection() {	
		if (BluetoothLink.socket != null) {
			try {
				inputStream = BluetoothLink.socket.getInputStream();
				outputStream = BluetoothLink.socket.getOutputStream();

				connectionThread = new ConnectThread(this);
				connectionThread.start();
				
			} catch (IOException e) {
				Logger.log("EMULATOR", e.getMessage());
			}
		}
	}
	
	/**
	 * Tells the services to stop and blocks the calling thread for one second. It then starts
	 * MAME4all with the netplay extras.
	 */
	final void launchGame() {	
		
		// Stop Service
		Intent intent = new Intent("ACTION_STOP_SERVICE");
		sendBroadcast(intent);
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
    	Intent i = new Intent(this, MAME4all.class);
    	Bundle extras = new Bundle();
    	// To run Emulator
    	extras.putString("filename", romPath); 
    	// GAME_LOAD 0 and GAME_NETPLAY 1 are passed for every netplay launch. Only PLAYER and
    	// CORELOAD vary.
    	extras.putInt("GAME_LOAD", 0);
    	// Symbol for NetPlay activated
    	extras.putInt("GAME_NETPLAY", 1);
    	// Which Player number gonna play
    	extras.putInt("PLAYER", playerNumber);
    	
    	// Server uses the preferred core, client uses coreLoad
    	if (playerNumber == 0) {
    		// The server reads PREF_CORE with the same default of 1 as sendGameInfo, so it
    		// launches with the core it sent to the peer.
    		extras.putInt("CORELOAD", prefs.getInt("PREF_CORE", 1));
    	} else {
    		extras.putInt("CORELOAD", coreLoad);
    	}
    	
    	i.putExtras(extras);
    	startActivity(i);
	}
	
	/**
	 * Sets the title by role, then rebuilds the list from bonded devices only. Rows that discovery
	 * added for unbonded devices are dropped by this rebuild.
	 */
	final void updateDeviceList() {
		
        String localName = bluetoothAdapter.getName();
        
        // Player type
        if (playerNumber == 0) {
        	titleView.setText(getString(R.string.bluetooth_player_as_1) + " - " + localName);
        } else {
        	titleView.setText(getString(R.string.bluetooth_player_as_2) + " - " + localName);
        }
        localNameView.setText(localName);
        
        deviceItems.clear();
        deviceAdapter.notifyDataSetChanged();
    	// getBondedDevices returns a Set, and toArray gives the index-based array the loop walks.
    	Object[] pairedDevices = bluetoothAdapter.getBondedDevices().toArray();
    	for (int i = 0; i < pairedDevices.length; i++ ) {
    		final BluetoothDevice btDevice = (BluetoothDevice) pairedDevices[i];
    		// Bond status, Device Name and Bluetooth mac
    		String row = getString(R.string.bluetooth_bonded_state_bonded) + "|" + btDevice.getName() 
    					 + "|" + btDevice.getAddress();
    		deviceItems.add(row);
    		deviceAdapter.notifyDataSetChanged();
    	}
    	    	
	}
	
	/**
	 * Connect to last paired device
	 */
	private void connectLastDevice() {
		
        if (!bluetoothAdapter.isEnabled()) {
        	Intent serverIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);    
            startActivity(serverIntent);
        } else {
        	
        	String lastDeviceAddress = prefs.getString("PREF_BLUETOOTH_LAST_CONNECT_ADR", "");
        	
	        final BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(lastDeviceAddress);
	        try {
	        	
				if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {
					PairingHelper.pair(lastDeviceAddress, pairingPin);
					
					String info = getString(R.string.bluetooth_bonded_state_bonded) + lastDeviceAddress;
					showToast(info);
					
				} else if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
					
					if (playerNumber == 1) {
						startClientConnect();
					} else if (playerNumber == 0) {
						waitForConnection();
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * The client service receives the broadcast with the stored device as the DEVICE extra. The
	 * dialog can't be dismissed by back or outside touch; it closes only through its cancel
	 * button, which broadcasts ACTION_STOP_CONNECT, or through ConnectReceiver.
	 */
	private void startClientConnect() {
		String lastDeviceAddress = prefs.getString("PREF_BLUETOOTH_LAST_CONNECT_ADR", "");
    	final BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(lastDeviceAddress);
    	// Start connection activity
    	Intent intent = new Intent("ACTION_START_CONNECT_TO_SERVER");
    	intent.putExtra("DEVICE", remoteDevice);
    	sendBroadcast(intent);

		// Show progress dialog and wait for connection
    	progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.bluetooth_connecting));
		progressDialog.setMessage(getString(R.string.bluetooth_connecting_message));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setButton(getString(R.string.cancel_dialog), new CancelConnectListener(this));
		progressDialog.show();

	}
		
	/**
	 * Starts the client service and listens for its connect result. onStart calls this on every
	 * start.
	 */
	private void startClientService() {
        Intent startService = new Intent(this, BluetoothClientService.class);
        startService(startService);
        // Register for broadcasts when a device is connected
        IntentFilter connectFilter = new IntentFilter();
        connectFilter.addAction("ACTION_CONNECT_SUCCESS");
        connectFilter.addAction("ACTION_CONNECT_ERROR");
        // Register for broadcasts when fail to connect	        
        this.registerReceiver(connectReceiver, connectFilter);		
	}

	/**
	 * Server counterpart of startClientService, with the same two result actions.
	 */
	private void startServerService() {
        Intent startService = new Intent(this, BluetoothServerService.class);
        startService(startService);
        // Register for broadcasts when a device is connected
        IntentFilter connectFilter = new IntentFilter();
        connectFilter.addAction("ACTION_CONNECT_SUCCESS");
        connectFilter.addAction("ACTION_CONNECT_ERROR");
        // Register for broadcasts when fail to connect
        this.registerReceiver(connectReceiver, connectFilter);		
	}

	
	/**
	 * EXTRA_DISCOVERABLE_DURATION is given in seconds, so 120 asks for two minutes.
	 */
	private void requestDiscoverable() {
		Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		// only allow enable device for two minutes
		discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 120);
		startActivity(discoverableIntent);	   
	}
	
	/**
	 * If the adapter is off, it asks the user to enable it and returns without scanning. Otherwise
	 * it cancels any running scan, relists the bonded devices and starts a new scan. Unbonded
	 * devices are then appended by BondStateReceiver as ACTION_FOUND arrives.
	 */
	private void startDiscovery() {
		
		if (bluetoothAdapter.isEnabled()) {
			// If we're already discovering, cancel
			if (bluetoothAdapter.isDiscovering()) {
	    	    bluetoothAdapter.cancelDiscovery();
	    	}
		} else {
	    	Intent serverIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);    
		    startActivity(serverIntent);
		    return; 
		}
		
		deviceItems.clear();
		deviceAdapter.notifyDataSetChanged();
		Object[] pairedDevices = bluetoothAdapter.getBondedDevices().toArray();
		
		for (int i = 0; i < pairedDevices.length; i++ ) {
			final BluetoothDevice btDevice = (BluetoothDevice) pairedDevices[i];
			// Bond status, Device Name and Bluetooth mac
			String row = getString(R.string.bluetooth_bonded_state_bonded) + "|" + btDevice.getName() 
						 + "|" + btDevice.getAddress();
			deviceItems.add(row);
			deviceAdapter.notifyDataSetChanged();
		}
		
		bluetoothAdapter.startDiscovery();
	}
	
	
	/**
	 * These three are built during construction, before onCreate. The handler binds to the looper
	 * of the thread that creates the activity.
	 */
	private BroadcastReceiver connectReceiver = new ConnectReceiver(this);
	
	private Handler handler = new ActivityHandler(this);
	
	private BroadcastReceiver bondReceiver = new BondStateReceiver(this);

	/** 
	 * Register for broadcasts when a device is discovered
	 */
	private void registerBondReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.registerReceiver(bondReceiver, intentFilter);
	}
	
	/**
	 * Shows the name and persists both the address and the name. onCreate, onClick,
	 * connectLastDevice and startClientConnect read them back. commit writes synchronously.
	 */
	void saveLastDevice(BluetoothDevice btDevice) {
    	String address = btDevice.getAddress();
    	String name = btDevice.getName();
    	pairedDeviceView.setText(name);
    	
    	// Save connected device
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString("PREF_BLUETOOTH_LAST_CONNECT_ADR", address);
    	editor.putString("PREF_BLUETOOTH_LAST_CONNECT_NAME", name);
    	editor.commit();
	}

	/**
	 * Created with the application context on first use. Later calls change the text of the same
	 * toast and show it again.
	 */
	public void showToast(String message) {
		if (toast == null) {
		    toast = Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG);
		}
		else {
			toast.setText(message);
		}
		toast.show();		
	}
	
	/**
	 * The action string must match the one in BluetoothServerService's filter character for
	 * character, or the server never starts accepting.
	 */
	void waitForConnection() {

		Intent intent = new Intent("ACTION_START_CONNETCT_ACCEPT");
		sendBroadcast(intent);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(getString(R.string.bluetooth_connecting));
		progressDialog.setMessage(getString(R.string.bluetooth_wait_connecting));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setButton(getString(R.string.cancel_dialog), new CancelAcceptListener(this));
		progressDialog.show();
	}

	/**
	 * The send-file button connects to the stored device. If none is stored, it shows the
	 * search-button text as a hint. The other action button searches when the role is client and
	 * requests visibility when the role is server.
	 */
	@Override
	public void onClick(View arg0) {
		int buttonId = arg0.getId();
		
		if (buttonId == R.id.bluetooth_send_file_button) {
			
			String lastDeviceInfo = prefs.getString("PREF_BLUETOOTH_LAST_CONNECT_ADR", "");
			if (lastDeviceInfo.equals("")) {
				showToast(getString(R.string.bluetooth_search_button_text));
			} else {
				connectLastDevice();
			}
		} else if (buttonId == R.id.bluetooth_send_to_last_device_button) {
			
			if (playerNumber == 1) {
				startDiscovery();
			} else if (playerNumber == 0) {
				requestDiscoverable();
			}
			
		} else if (buttonId == R.id.bluetooth_exit_button) {
			this.finish();
		}
		
	}
	
	/**
	 * The orientation is requested before super.onCreate. getInt returns 0 when PLAYER is absent,
	 * so a launch without that extra takes the server role.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {        
		// Landscape rotation setting
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	boolean rotation = defaultPrefs.getBoolean("PREF_LANDSCAPE_ROTATION", false);
    	if (rotation) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    	} else {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}
        
        super.onCreate(savedInstanceState);
        Logger.log("BlueToothSetting onCreate");
        setContentView(R.layout.bluetooth_send_file);
        
    	Bundle extras  = getIntent().getExtras();
    	playerNumber  = extras.getInt("PLAYER");
    	romPath       = extras.getString("filename");
    	snapshotPath  = extras.getString("snapname");
    	fileInfo      = extras.getString("fileinfo");
    	
        titleView = (TextView) findViewById(R.id.bluetooth_player_title_text_view);
        ImageView snapshotView = (ImageView) findViewById(R.id.bluetooth_snapshot_image_view);
    	Bitmap snapBitmap = BitmapFactory.decodeFile(snapshotPath);
    	if (snapBitmap != null) {
    		// Scaled to 200 by 120 pixels with filtering.
    		snapBitmap = Bitmap.createScaledBitmap(snapBitmap, 200, 120, true);
        	snapshotView.setImageBitmap(snapBitmap);
    	} else {
    		// Used when decodeFile returns null because the snapshot is missing or can't be
    		// decoded.
    		Bitmap unknownSnapshot = BitmapFactory.decodeResource(getResources(), R.drawable.unknown);
    		snapshotView.setImageBitmap(unknownSnapshot);
    	}
    	
    	TextView fileInfoView = (TextView) findViewById(R.id.bluetooth_file_info_text_view);
    	fileInfoView.setText(fileInfo);
    	
    	// The client shows the peer in the last-pairing view and its own name in the local view.
    	// The server uses the reverse.
    	if (playerNumber == 1) {
        	pairedDeviceView = (TextView) findViewById(R.id.bluetooth_last_pairing_device_text_view);
        	localNameView = (TextView) findViewById(R.id.bluetooth_local_device_text_view);
    	} else if (playerNumber == 0) {
        	pairedDeviceView = (TextView) findViewById(R.id.bluetooth_local_device_text_view);
        	localNameView = (TextView) findViewById(R.id.bluetooth_last_pairing_device_text_view);
    	}
    	
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String lastDeviceAddress = prefs.getString("PREF_BLUETOOTH_LAST_CONNECT_ADR", "");
        String lastDeviceName = prefs.getString("PREF_BLUETOOTH_LAST_CONNECT_NAME", "");
        
        // An empty stored address means no device has been saved yet, so a placeholder message is
        // shown.
        if (lastDeviceAddress.equals("")) {
        	pairedDeviceView.setText(getString(R.string.bluetooth_last_paired_device_message));
        } else {	
        	pairedDeviceView.setText(lastDeviceName);        	
        }
        connectButton = (Button) findViewById(R.id.bluetooth_send_file_button);
        actionButton = (Button) findViewById(R.id.bluetooth_send_to_last_device_button);
        exitButton = (Button) findViewById(R.id.bluetooth_exit_button);

        connectButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        
        // If this is Client then button Search
        if (playerNumber == 1) {
        	actionButton.setText(getString(R.string.bluetooth_search_button_text));
        } else if (playerNumber == 0) {
        	actionButton.setText(getString(R.string.bluetooth_set_visible_button_text));
        }
        
        // Device list
        deviceListView = (ListView) findViewById(R.id.bluetooth_alive_list);
        deviceListView.setOnItemClickListener(this);
        deviceListView.setOnItemLongClickListener(this);
        deviceListView.setFocusable(true);
        deviceListView.setFocusableInTouchMode(true);
        deviceListView.setFastScrollEnabled(true);
        deviceAdapter = new ArrayAdapter(this, R.layout.device_item, deviceItems);
        deviceListView.setAdapter(deviceAdapter);
        
        // Get version name
        PackageManager packageManager = getPackageManager();  
        try {  
            // Looked up by the fixed package name. Any failure is logged and leaves versionName
            // null.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.renmeno", 0);  
            versionName = packageInfo.versionName;  
        } catch (Exception e) {  
            Log.e("VersionInfo", "Exception", e);  
        }
        
        ConnectionCloser closer = new ConnectionCloser(this);
        closer.close();
    }

	/**
	 * Stops the reader thread's loop flag, closes both streams and the shared link, and tells the
	 * services to stop. It then unregisters both receivers before calling super.
	 */
	@Override
	protected void onDestroy() {
		Logger.log("BlueToothSetting onDestroy");
		// Stop the connection thread
		if (connectionThread != null) {
			connectionThread.running = false;
		}
		
		try {
			if (inputStream != null) inputStream.close();
			if (outputStream != null) outputStream.close();
			BluetoothLink.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	    // Stop Service
		Intent intent = new Intent("ACTION_STOP_SERVICE");
		sendBroadcast(intent);

		if (bondReceiver != null) {
			unregisterReceiver(bondReceiver);
		}
		
		if (connectReceiver != null) {
			unregisterReceiver(connectReceiver);
		}
				  
		super.onDestroy();
	}

	/**
	 * Discovery is cancelled first. For a row state|Pad|addr, the split gives three parts, and
	 * index 2 is addr, which goes to connectToDevice.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Cancel discovery because it's costly and we're about to connect
		if (bluetoothAdapter.isDiscovering()) {
    	    bluetoothAdapter.cancelDiscovery();
    	}
		
		String record = (String) deviceItems.get(position);
		String[] separate = record.split("\\|");
		String macAddress = separate[2];
		Log.e("address", separate[2]);
		connectToDevice(macAddress);
	}

	/**
	 * Removes and recreates the bond for the pressed row's device, then rebuilds the list. It
	 * returns false, so the long press is reported as not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		
		// Cancel discovery because it's costly and we're about to connect
		if (bluetoothAdapter.isDiscovering()) {
    	    bluetoothAdapter.cancelDiscovery();
    	}
		
		String record = (String) deviceItems.get(position);
		String[] separate = record.split("\\|");
		String macAddress = separate[2];
		Log.e("address", separate[2]);
		
		BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(macAddress);
		try {
			PairingHelper.removeBond(remoteDevice.getClass(), remoteDevice);
			PairingHelper.createBond(remoteDevice.getClass(), remoteDevice);
			this.updateDeviceList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * If the adapter is off, the list isn't filled here. Once the user enables Bluetooth,
	 * BondStateReceiver refreshes it on ACTION_STATE_CHANGED. The receiver and the role's service
	 * are set up on each start.
	 */
	@Override
	protected void onStart() {
        //	Get default bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        // Request bluetooth if not enabled
        if (!bluetoothAdapter.isEnabled()) {
        	Intent serverIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    		startActivity(serverIntent);
        }
        
        if (bluetoothAdapter.isEnabled()) {
        	// First check paired devices
        	updateDeviceList();
        }
        
        // Register for broadcasts to get updates
        registerBondReceiver();
        
        // For startup service
        if (playerNumber == 1) {
        	startClientService();
        } else if (playerNumber == 0) {
        	startServerService();
        }
	
		super.onStart();
	}

	/**
	 * Does nothing beyond the framework call. Connections, receivers and services are released
	 * only in onDestroy.
	 */
	@Override
	protected void onStop() {
        
		super.onStop();
	}
		
	
}
