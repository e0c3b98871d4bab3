/*
 * Runs the host side of a WLAN game lobby as an Android Activity. On resume it either starts
 * hosting or, with Wi-Fi off, switches Wi-Fi on and waits. Hosting announces the host's address to
 * the subnet broadcast address and accepts peers on TCP port 33214, giving each the lowest free
 * slot in NetworkManager. updatePlayerStatus fills those slots with player info and sets each
 * link's UDP port, and slot labels are redrawn through the UI handler. launchGame hands the ROM
 * and player count to MAME4all; pausing stops background threads and the TCP server.
 */
package com.renmeno.hotspot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeno.Logger;
import com.renmeno.MAME4all;
import com.renmeno.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class WlanServer extends Activity
{
    public static int DEFAULT_PORT = 55400 - 55396;
    /**
     * Of these codes, msgRefresh also goes to peers as the CommandMessage code in removePlayer.
     */
    final int msgPlayerJoined = 1;
    final int msgPlayerLeft = 2;
    final int msgStatusChanged = 3;
    final int msgGameStarted = 4;
    final int msgError = 5;
    final int msgRefresh = 6;
    private Button startButton = null;
    private Button stopButton = null;
    private TextView statusText = null;
    TextView slotOneLabel = null;
    TextView slotTwoLabel = null;
    TextView slotThreeLabel = null;
    TextView slotFourLabel = null;
    TextView playerCountLabel = null;
    TextView speedLabel = null;
    TextView sizeLabel = null;
    TextView modelLabel = null;
    Button slotOneButton = null;
    Button slotTwoButton = null;
    Button slotThreeButton = null;
    private TextView infoText = null;
    private String romFileName = null;
    private String snapName = null;
    String fileInfo = null;
    String romName = null;
    private String deviceModel = null;
    PlayerInfoMessage hostInfo = null;
    /**
     * The host's own player index: the local id in NetworkManager, the PLAYER extra for the game,
     * and one bit of every UDP port mask.
     */
    int playerIndex = 0;
    private Toast toast = null;
    ProgressDialog progressDialog = null;
    WifiManager wifiManager = null;
    private ConnectionCloser hotspotManager = null;
    TcpServer tcpServer = null;
    private HeartbeatThread heartbeatThread = null;
    private BroadcastThread broadcastThread = null;
    private SharedPreferences prefs = null;

    /**
     * These are built at construction, so the handler and receivers exist before any lifecycle
     * callback. The Handler binds to the thread that constructs the Activity, which Android makes
     * the main thread.
     */
    public WlanServer(){
        uiHandler = new ServerHandler(this);
        connectivityReceiver= new ServerWifiStateReceiver(this);
        wifiStateReceiver = new ServerWifiEnabledReceiver(this);
    }

    /**
     * Gives an accepted socket the lowest free slot and returns its index, or -1 when all four are
     * taken, leaving the socket untouched. The slot starts with placeholder info (id -1, no
     * address) and status 0 until updatePlayerStatus stores the peer's info. Receiving starts
     * last, after the slot is stored in NetworkManager.
     */
    synchronized int  handleSocket(Socket socket )
    {
        int freeID = NetworkManager.getInstance().findFreeSlot();
        if( freeID !=-1 )
        {
            PlayerConnection conn = new PlayerConnection();
            conn.setPlayerId(freeID);
            conn.setHandler( new ServerDataListener(this) );
            conn.setWifiManager(wifiManager);    
            conn.setSocket(socket);
            PlayerInfoMessage info = new PlayerInfoMessage(-1,null,null);  
            PlayerSlot slot  = new PlayerSlot( info,conn );    
            NetworkManager.getInstance().setSlot(freeID, slot);    
            NetworkManager.getInstance().getSlot(freeID).connection.startReceiving();            
        }
        return freeID; 
    }

    //发送启动Emulator的参数（with MAME4ALL)
    void launchGame( int num )
    {
        // num is passed as PLAYERNUM. After the game activity is requested, startAll clears the
        // lobby handlers on every link.
        Intent intent = new Intent(this, MAME4all.class);
        Bundle b = new Bundle();
        b.putString("filename", romFileName);
        b.putInt("GAME_LOAD",1);
        b.putInt("PLAYERNUM",num);
        b.putInt("GAME_NETPLAY",3);
        b.putInt("PLAYER", playerIndex);
        b.putInt("CORELOAD", 1);
        intent.putExtras(b);
        startActivity(intent);
        NetworkManager.getInstance().startAll();
    }

    private  Handler uiHandler = null;

    void sendHandlerMessage( int code, Bundle data )
    {
        // Posting through the handler lets network threads call this.
        Message msg = uiHandler.obtainMessage(code);
        if( data != null )
            msg.setData( data );
        uiHandler.sendMessage(msg);
    }   

    synchronized void updatePlayerStatus( PlayerInfoMessage info )
    {
        // The incoming info replaces the placeholder left by handleSocket.
        if( NetworkManager.getInstance().getSlot(info.playerId)!= null )
            NetworkManager.getInstance().getSlot(info.playerId).info = info;
        // For the host's own id, the slot is replaced by one without a connection, so sendToPlayer
        // skips it and it gets no UDP port.
        if( playerIndex == info.playerId )
            NetworkManager.getInstance().setSlot(info.playerId, new PlayerSlot( info,null ));         
        if(NetworkManager.getInstance().getSlot(info.playerId) != null &&NetworkManager.getInstance().getSlot(info.playerId).connection != null )
        {
            // Shift binds tighter than |, so the port is 30245 plus one bit for each of the two
            // players and has the same value from either side. For example, host 0 and player 2
            // give 30245 + (1|4) = 30250.
            int udpPort = 30240+5+ (1<<playerIndex |  1<<info.playerId );
            NetworkManager.getInstance().getSlot(info.playerId).connection.setUdpPort(udpPort);
        }
        refreshView();
    }

    void sendUdp( String ip, NetMessage msg )
    {  
        DatagramSocket ds = null;
        try {  
            ds = new DatagramSocket();  
            ds.setSoTimeout(5000);  
            ds.setReuseAddress(true);

            InetAddress ia  = InetAddress.getByName(ip);  
            byte[] data = NetMessage.toBytes(msg);
            // Unlike PlayerConnection.sendUdp, this always targets port 30245 with no player bits
            // added.
            DatagramPacket dp = new DatagramPacket(data,data.length,ia,30240+5);  
            ds.send(dp);   
            ds.close();  
        } catch (SocketException e) {  
            e.printStackTrace();  
        } catch (UnknownHostException e) {
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {
            // A failed lookup or send skips the close above.
            if( ds != null )
                ds.close();
        }
    }

    final void startHosting( )
    {
        statusText.setText(R.string.text_wait_join2);
        String ip =  Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        hostInfo = new PlayerInfoMessage(playerIndex, ip, deviceModel);
        // The host records itself first, so its own slot holds its address before any peer joins.
        updatePlayerStatus(hostInfo);
        InetAddress broadcast = getBroadcastAddress();
        Logger.info("get loopback="+broadcast);
        // The announcer gets both the host address and the subnet broadcast address worked out
        // from DHCP.
        broadcastThread = new BroadcastThread( this, ip, broadcast.getHostAddress() );
        broadcastThread.start();

        tcpServer = new TcpServer(new ServerAcceptListener(this));
        // Listens on TCP port 33214, and each accepted socket reaches ServerAcceptListener as
        // event 1.
        tcpServer.start(33022+192);
    }

    final synchronized void removePlayer( int id )
    {
        NetworkManager.getInstance().removePlayer(id);
        // Removal comes first, so the leaving player's link is already closed and gets no refresh.
        // The others receive msgRefresh with the id as text.
        NetworkManager.getInstance().broadcast( new CommandMessage(msgRefresh, ""+id) );
        refreshView();
    }

    final void refreshView()
    {
        // Posted to the handler so label updates run on the handler's thread, whichever thread
        // calls this.
        uiHandler.post(new ServerPlayerLabelsUpdater(this));
    }

    final synchronized void requestJoin( int playerNumber )
    {
        // Needs a slot at playerNumber. The info sent carries the text requestjoin in its address
        // field instead of an address.
        if( NetworkManager.getInstance().getSlot(playerNumber).connection != null )
        {
            PlayerInfoMessage info = new PlayerInfoMessage(playerNumber,"requestjoin", deviceModel );
            NetworkManager.getInstance().getSlot(playerNumber).connection.sendAsync( info );
        }
    }

    final void registerWifiReceiver()
    {
        IntentFilter i = new IntentFilter();
        i.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Unregistering drops the receiver, so a later wait takes a new one.
        if (connectivityReceiver == null)
            connectivityReceiver = new ServerWifiStateReceiver(this);
        registerReceiver(connectivityReceiver, i);
    }

    final void unregisterWifiReceiver()
    {
        if (connectivityReceiver != null)
        {
            unregisterReceiver(connectivityReceiver);
            // Nulling also turns a repeated unregister into a no-op instead of an exception from
            // unregisterReceiver.
            connectivityReceiver = null;
        }
    }

    private void registerStateReceiver()
    {
        IntentFilter i = new IntentFilter();
        i.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        if (wifiStateReceiver == null)
            wifiStateReceiver = new ServerWifiEnabledReceiver(this);
        registerReceiver(wifiStateReceiver, i);
    }

    final void unregisterStateReceiver()
    {
        if (wifiStateReceiver != null)
        {
            unregisterReceiver(wifiStateReceiver);
            // Same null guard as unregisterWifiReceiver.
            wifiStateReceiver = null;
        }
    }

    /******************************** Hosting control  **************************************************/
    private BroadcastReceiver connectivityReceiver = null;
    private BroadcastReceiver wifiStateReceiver = null;

    private void showWaitDialog()
    {
        //创建ProgressDialog对象
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(getString(R.string.net_server));
        progressDialog.setMessage(getString(R.string.waite_wifi_open));
        progressDialog.setIndeterminate(true);
        // Back and outside taps do not close it; the cancel button with ServerExitDialogListener
        // does, and so does onPause.
        progressDialog.setCancelable(false);
        progressDialog.setButton(getString(R.string.net_cancel), new ServerExitDialogListener(this));
        progressDialog.show();
    }

    InetAddress getBroadcastAddress()
    {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int ip = dhcpInfo.ipAddress;
        int mask = dhcpInfo.netmask;
        int broadcast = ip & mask | ~mask;
        byte[] quads = new byte[4];
        for (int k= 0; k< 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        InetAddress localInetAddr = null;
        try
        {
            localInetAddr = InetAddress.getByAddress(quads);
        } catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        return localInetAddr;
    }

    public void showToast(String message)
    {
        // One Toast is reused, so a new message replaces the shown text instead of queueing
        // another toast.
        if (toast == null) toast = Toast.makeText(this, message,Toast.LENGTH_LONG);
        else toast.setText(message);
        toast.show();
    }

    /******************************** layout/control ******************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.info("HotspotServer onCreate");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if( prefs.getBoolean("PREF_LANDSCAPE_ROTATION", false) ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.net_host);
        //获得选定ROM的信息(Intent ＋  ARG)
        Bundle extras = getIntent().getExtras();
        // The launching Intent must carry these extras; filename is later passed to the game in
        // launchGame.
        romFileName = extras.getString("filename");
        snapName = extras.getString("snapname");
        fileInfo = extras.getString("fileinfo");
        romName = extras.getString("romname");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //创建不同的IMAGEVIEW显示不同的ROM截屏图片
        ImageView imgSnap = (ImageView)findViewById(R.id.img_snap);
        Bitmap snapImage = BitmapFactory.decodeFile(snapName);
        if (snapImage != null)
        {
            int w = 200;
            int h = 120;
            // The snapshot is scaled to 200 by 120 with filtering. If the file cannot be decoded,
            // the bundled default image is shown unscaled.
            snapImage = Bitmap.createScaledBitmap(snapImage, w, h, true);
            imgSnap.setImageBitmap(snapImage);
        } else
        {
            snapImage = BitmapFactory.decodeResource(getResources(), R.drawable.default_snap);
            imgSnap.setImageBitmap(snapImage);
        }
        //创建各个设置文本标签
        statusText = (TextView)findViewById(R.id.status_text);
        slotOneLabel = (TextView)findViewById(R.id.slot_one_label);
        slotTwoLabel = (TextView)findViewById(R.id.slot_two_label);
        slotThreeLabel = (TextView)findViewById(R.id.slot_three_label);
        slotFourLabel = (TextView)findViewById(R.id.slot_four_label);
        playerCountLabel = (TextView)findViewById(R.id.amount_label);
        speedLabel = (TextView)findViewById(R.id.net_speed);
        sizeLabel = (TextView)findViewById(R.id.screen_size);
        modelLabel = (TextView)findViewById(R.id.game_model);
        slotOneButton = (Button)findViewById(R.id.slot_one_button);
        slotTwoButton = (Button)findViewById(R.id.slot_two_button);
        slotThreeButton = (Button)findViewById(R.id.slot_three_button);
        slotOneButton.setOnClickListener(new ServerSlot1ClickListener(this));
        slotTwoButton.setOnClickListener(new ServerSlot2ClickListener(this));
        slotThreeButton.setOnClickListener(new ServerSlot3ClickListener(this));
        infoText = (TextView)findViewById(R.id.textInfo);
        TextView romtext = (TextView)findViewById(R.id.text_ROM);
        romtext.setText(getString(R.string.text_GAME)+fileInfo ); 
        deviceModel = Build.MODEL;
        infoText.setText(getString(R.string.text_deviceModel) + deviceModel);
        // The host registers itself as NetworkManager's local player, so broadcasts and counts
        // skip its slot.
        NetworkManager.getInstance().setLocalPlayerId(playerIndex);
        startButton =	(Button)findViewById(R.id.start_button);
        startButton.setOnClickListener(new ServerStartGameClickListener(this));
        stopButton = (Button)findViewById(R.id.stop_button);
        stopButton.setOnClickListener( new ServerCloseClickListener(this) );
    }

    @Override
    protected void onDestroy()
    {
        Logger.info("WlanServer onDestroy");
        // Closes every peer link and drops the singleton, so a later lobby starts with empty
        // slots.
        NetworkManager.getInstance().releaseAll();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if (heartbeatThread != null)
        {
            // Background threads are told to stop by clearing their running flags. The references
            // are dropped so onResume builds new ones.
            heartbeatThread.running=false;
            heartbeatThread = null ;
        }
        if (broadcastThread != null)
        {
            broadcastThread.running=false;
            broadcastThread = null;
        }
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if( tcpServer!= null )
            tcpServer.stop();
        tcpServer = null;

        hotspotManager = null;
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume() 
    {
        hotspotManager = new ConnectionCloser(this);
        // wifiManager must be set before startHosting, which reads the connection and DHCP info
        // from it.
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        hotspotManager.setListener( new ServerStatusListener(this) );
        hotspotManager.start();
        // With Wi-Fi off, hosting is not started here: Wi-Fi is switched on, a state receiver is
        // registered and a non-cancelable dialog is shown.
        if (!wifiManager.isWifiEnabled())
        {
            wifiManager.setWifiEnabled(true);
            registerStateReceiver();
            showWaitDialog();
        } else
        {
            startHosting();
        }
        super.onResume();
        // A new heartbeat thread starts on every resume, matching the one onPause stops.
        heartbeatThread = new HeartbeatThread(this);
        heartbeatThread.start();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
