/*
 * Runs the host side of a hotspot game: it makes this device serve the game's access point,
 * listens for players on TCP port 12045, fills player slots and launches the game. onResume either
 * reuses an access point already named for the game or closes another one and opens its own.
 * startHotspot then starts the listener and an ApWaitThread behind a progress dialog. assignPlayer
 * gives a socket a free slot, handlePacket records player info and removePlayer frees a slot and
 * tells the others. All three are synchronized on the activity and work on the NetworkManager
 * singleton shared with the joining screen, and each ends with a label refresh posted to the
 * handler.
 */
package com.renmeno.hotspot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.net.Socket;

public class HotspotServer extends Activity {
    final int slotOne = 1;
    final int slotTwo = 2;
    public static int maxPlayers = 4;
    final int slotThree = 3;
    final int slotFour = 4;
    private Button hostButton = null;
    private Button cancelButton = null;
    TextView statusLabel = null;
    TextView hostLabel = null;
    TextView player1NameLabel = null;
    TextView player2NameLabel = null;
    TextView player3NameLabel = null;
    TextView hostStatusLabel = null;
    TextView player1StatusLabel = null;
    TextView player2StatusLabel = null;
    TextView player3StatusLabel = null;
    Button player1KickButton = null;
    Button player2KickButton = null;
    Button player3KickButton = null;
    private TextView modelLabel = null;
    private String gameFileName = null;
    private String snapshotPath = null;
    String fileInfo = null;
    String romName = null;
    String deviceModel = null;
    PlayerInfoMessage pendingMessage = null;
    /**
     * The host's own player id, starting at 0. onCreate registers it in NetworkManager as the
     * local id, and onResume announces it for the host.
     */
    int playerIndex = 0;
    private Handler handler = new ServerMessageHandler(this);
    private Toast toast = null;
    ProgressDialog progressDialog = null;
    WifiManager wifiManager = null;
    /**
     * Set on each resume and cleared on pause; startHotspot does nothing while it is null.
     */
    ConnectionCloser hotspotManager = null;
    /**
     * Listener on port 12045, stopped and cleared on pause.
     */
    TcpServer serverSocket = null;
    /**
     * Started at the end of each resume; onPause stops it by clearing its running flag.
     */
    private StatusPollThread listenerThread = null;
    private SharedPreferences preferences = null;

    /**
     * This device's address on its own hotspot, which the joining players connect to: a setting
     * (renmeno.hotspot.host), the access point's usual address by default.
     */
    static String hostAddress() {
        return System.getProperty("renmeno.hotspot.host", "192.168.43.1");
    }

    /**
     * Gives a socket the first free slot from NetworkManager and returns that slot's id. It
     * returns -1 when no slot is free, and then creates nothing and leaves the socket to the
     * caller. A new slot holds placeholder info (id -1, no name or model) until the player's own
     * info message arrives.
     */
    synchronized int assignPlayer(Socket socket) {
        int slotId = NetworkManager.getInstance().findFreeSlot();
        if (slotId != -1) {
            PlayerConnection connection = new PlayerConnection();
            connection.setPlayerId(slotId);
            connection.setHandler(new HotspotServerDataListener(this));
            connection.setWifiManager(this.wifiManager);
            connection.setSocket(socket);
            PlayerInfoMessage info = new PlayerInfoMessage(-1, null, null);
            PlayerSlot slot = new PlayerSlot(info, connection);
            NetworkManager.getInstance().setSlot(slotId, slot);
            // Receiving starts only after the slot is stored, so an info message that arrives at
            // once finds the slot by its id.
            NetworkManager.getInstance().getSlot(slotId).connection.startReceiving();
        }
        return slotId;
    }

    /**
     * Turns off station Wi-Fi, then asks the ConnectionCloser to open the access point under the
     * game SSID. Only if that succeeds does it start the TCP listener, show a spinner that cannot
     * be cancelled and start an ApWaitThread; on failure nothing else happens. A null helper, as
     * after onPause, makes it return before opening anything.
     */
    private void startHotspot() {
        if (this.wifiManager.isWifiEnabled()) {
            this.wifiManager.setWifiEnabled(false);
        }
        if (this.hotspotManager == null) {
            return;
        }
        if (this.hotspotManager.openHotspot("renmeno-hotspot")) {
            startListening();
            this.progressDialog =
                    ProgressDialog.show(this, null, getString(2131362067), true, false);
            new ApWaitThread(this).start();
        }
    }

    /**
     * Opens the game activity on the chosen file in netplay mode (GAME_NETPLAY 2) with the host's
     * player id, and passes the given player count as PLAYERNUM. It then starts every connection
     * NetworkManager holds.
     */
    void launchGame(int playerCount) {
        Intent intent = new Intent(this, MAME4all.class);
        Bundle bundle = new Bundle();
        bundle.putString("filename", this.gameFileName);
        bundle.putInt("GAME_LOAD", 1);
        bundle.putInt("PLAYERNUM", playerCount);
        bundle.putInt("GAME_NETPLAY", 2);
        bundle.putInt("PLAYER", this.playerIndex);
        bundle.putInt("CORELOAD", 1);
        intent.putExtras(bundle);
        startActivity(intent);
        NetworkManager.getInstance().startAll();
    }

    /**
     * Queues a what code and an optional Bundle on the activity's handler; a null bundle leaves
     * the message without data.
     */
    final void sendMessage(int what, Bundle data) {
        Message message = this.handler.obtainMessage(what);
        if (data != null) {
            message.setData(data);
        }
        this.handler.sendMessage(message);
    }

    /**
     * Stores a player's info message in that player's slot, derives the player's UDP port and
     * refreshes the labels. The host's own message, such as the one onResume builds, replaces its
     * slot with one that has no connection, so no port is set for it.
     */
    synchronized void handlePacket(PlayerInfoMessage message) {
        if (NetworkManager.getInstance().getSlot(message.playerId) != null) {
            NetworkManager.getInstance().getSlot(message.playerId).info = message;
        }
        if (this.playerIndex == message.playerId) {
            PlayerSlot slot = new PlayerSlot(message, null);
            NetworkManager.getInstance().setSlot(message.playerId, slot);
        }
        if ((NetworkManager.getInstance().getSlot(message.playerId) != null) && (NetworkManager.getInstance().getSlot(message.playerId).connection != null)) {
            // UDP port is derived from the bits of both players
            int i = 1 << this.playerIndex | 1 << message.playerId;
            // Example: host 0 and player 3 give 1 | 8 = 9, so the port is 19537. Two distinct ids
            // set two distinct bits, so each pair of players gets its own port, and both ends
            // compute the same one.
            i += 19528;
            NetworkManager.getInstance().getSlot(message.playerId).connection.setUdpPort(i);
        }
        postUpdate();
    }

    /**
     * Starts a TcpServer on port 12045, the port the joining side dials, with a
     * SocketAcceptListener bound to this activity as its listener.
     */
    private void startListening() {
        this.serverSocket = new TcpServer(new SocketAcceptListener(this));
        this.serverSocket.start(12045);
    }

    /**
     * Frees the slot, then broadcasts command 6 through NetworkManager with the id as decimal text
     * (player 2 gives the text 2), and refreshes the labels.
     */
    final synchronized void removePlayer(int playerId) {
        NetworkManager.getInstance().removePlayer(playerId);
        NetworkManager.getInstance().broadcast(new CommandMessage(6, "" + playerId));
        postUpdate();
    }

    /**
     * Refreshes are posted as a PlayerStatusUpdater runnable, so they run on the handler's thread
     * rather than on the caller's.
     */
    final void postUpdate() {
        this.handler.post(new PlayerStatusUpdater(this));
    }

    /**
     * Sends one player an asynchronous requestjoin message that carries the host's device model.
     * The playerId must have a slot, and slots without a connection, such as the host's own, are
     * skipped.
     */
    final synchronized void requestJoin(int playerId) {
        if (NetworkManager.getInstance().getSlot(playerId).connection != null) {
            PlayerInfoMessage request = new PlayerInfoMessage(playerId, "" + 'r' + 'e' + 'q' + 'u' + 'e' + 's' + 't' + 'j' + 'o' + 'i' + 'n', this.deviceModel);
            NetworkManager.getInstance().getSlot(playerId).connection.sendAsync(request);
        }
    }

    public void showToast(String text) {
        if (this.toast == null) {
            // One Toast is reused, so a new message replaces the one showing.
            this.toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            this.toast.setText(text);
        }
        this.toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_LANDSCAPE_ROTATION", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(2130903058);
        Bundle extras = getIntent().getExtras();
        this.gameFileName = extras.getString("filename");
        this.snapshotPath = extras.getString("snapname");
        this.fileInfo = extras.getString("fileinfo");
        this.romName = extras.getString("romname");
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ImageView snapshotView = (ImageView) findViewById(2131558544);
        Bitmap bitmap = BitmapFactory.decodeFile(this.snapshotPath);
        // A missing or unreadable snapshot shows the placeholder. A decoded one is scaled to
        // 200x120.
        if (bitmap != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 200, 120, true);
            snapshotView.setImageBitmap(scaled);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), 2130837614);
            snapshotView.setImageBitmap(bitmap);
        }
        this.statusLabel = ((TextView) findViewById(2131558550));
        this.hostLabel = ((TextView) findViewById(2131558551));
        this.player1NameLabel = ((TextView) findViewById(2131558553));
        this.player2NameLabel = ((TextView) findViewById(2131558555));
        this.player3NameLabel = ((TextView) findViewById(2131558558));
        this.hostStatusLabel = ((TextView) findViewById(2131558552));
        this.player1StatusLabel = ((TextView) findViewById(2131558554));
        this.player2StatusLabel = ((TextView) findViewById(2131558556));
        this.player3StatusLabel = ((TextView) findViewById(2131558559));
        this.player1KickButton = ((Button) findViewById(2131558407));
        this.player2KickButton = ((Button) findViewById(2131558557));
        this.player3KickButton = ((Button) findViewById(2131558560));
        this.player1KickButton.setOnClickListener(new Player1KickListener(this));
        this.player2KickButton.setOnClickListener(new Player2KickListener(this));
        this.player3KickButton.setOnClickListener(new Player3KickListener(this));
        this.modelLabel = ((TextView) findViewById(2131558547));
        TextView infoView = (TextView) findViewById(2131558548);
        // A missing fileinfo extra appears as the text null.
        infoView.setText(getString(2131361974) + this.fileInfo);
        this.deviceModel = Build.MODEL;
        this.modelLabel.setText(getString(2131362116) + this.deviceModel);
        NetworkManager.getInstance().setLocalPlayerId(this.playerIndex);
        this.hostButton = ((Button) findViewById(2131558545));
        this.hostButton.setOnClickListener(new StartGameButtonListener(this));
        this.cancelButton = ((Button) findViewById(2131558546));
        this.cancelButton.setOnClickListener(new ServerCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        Logger.log("HotspotServer onDestroy");
        NetworkManager.getInstance().releaseAll();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (this.listenerThread != null) {
            this.listenerThread.running = false;
            this.listenerThread = null;
        }
        if (this.serverSocket != null) {
            this.serverSocket.stop();
        }
        this.serverSocket = null;
        this.hotspotManager = null;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        this.hotspotManager = new ConnectionCloser(this);
        this.wifiManager = ((WifiManager) getSystemService(Context.WIFI_SERVICE));
        this.hotspotManager.setListener(new ServerLogListener(this));
        if (this.hotspotManager.isApEnabled(this.wifiManager)) {
            WifiConfiguration configuration = this.hotspotManager.getApConfiguration(this.wifiManager);
            Logger.verbose("EMULATOR ", "WifiConfiguration=" + configuration.toString());
            String ssid = configuration.SSID;
            if (ssid.equalsIgnoreCase("renmeno-hotspot")) {
                this.statusLabel.setText(2131362068);
                startListening();
                this.pendingMessage = new PlayerInfoMessage(this.playerIndex, hostAddress(), this.deviceModel);
                handlePacket(this.pendingMessage);
            } else {
                this.statusLabel.setText(2131362066);
                // If closing the other access point does not report true, no hotspot is opened and
                // the status text stays as just set.
                if (this.hotspotManager.close() == true) {
                    startHotspot();
                }
            }
        } else {
            this.statusLabel.setText(2131362066);
            startHotspot();
        }
        super.onResume();
        this.listenerThread = new StatusPollThread(this);
        this.listenerThread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
