/*
 * Runs the joining side of a hotspot game: on each resume it scans for the game's Wi-Fi network,
 * joins it, opens a TCP link to the host and then tracks player slots until the game starts. Wi-Fi
 * progress reaches it through the ResultCallback methods. onListLoaded either connects or scans
 * again, and confirm either opens the host socket or retries the join. Player state lives in the
 * NetworkManager singleton, which it shares with the host screen. Slot changes go through
 * synchronized methods, and each one ends by posting a label refresh to the activity's handler.
 */
package com.renmeno.hotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.util.List;

public class HotspotClient
        extends Activity
        implements ResultCallback {
    final int slotOne = 1;
    final int slotTwo = 2;
    /**
     * Last list passed to onListLoaded; containsNetwork searches this list.
     */
    private List scanResults;
    final int slotThree = 3;
    final int slotFour = 4;
    final int slotFive = 5;
    final int slotSix = 6;
    final int slotSeven = 7;
    /**
     * Created fresh on every resume, then released and cleared on pause, so a scan result that
     * arrives while paused finds it null.
     */
    HotspotConfigurator wifiConnector;
    /**
     * Reset to 0 on every resume.
     */
    int retryCount = 0;
    final int retryLimit = 10;
    private String gameFileName = null;
    private String snapshotPath = null;
    private String fileInfo = null;
    String romName = null;
    String deviceModel = null;
    PlayerInfoMessage pendingMessage = null;
    /**
     * This device's player id, starting at 0. handlePacket compares incoming ids to it, and
     * startGame passes it to the game as PLAYER.
     */
    int playerIndex = 0;
    /**
     * Handler bound to this activity; sendMessage and postUpdate both queue work on it.
     */
    private Handler handler = new ClientMessageHandler(this);
    TextView slot1Label = null;
    TextView slot2Label = null;
    TextView slot3Label = null;
    TextView slot4Label = null;
    private Button closeButton = null;
    private Button joinButton = null;
    TextView headerLabel = null;
    private TextView modelLabel = null;
    private Toast toast = null;
    ProgressDialog progressDialog = null;
    /**
     * Fetched on each resume and handed to every PlayerConnection that connectPlayer builds.
     */
    WifiManager wifiManager = null;
    /**
     * Link to the host, replaced each time connectToHost runs.
     */
    private SocketConnection socketClient = null;

    /**
     * Frees a player's slot in the shared NetworkManager and refreshes the labels. It is
     * synchronized on the activity, like connectPlayer and handlePacket, so slot changes from
     * different threads do not interleave.
     */
    synchronized void dropPlayer(int playerId) {
        NetworkManager.getInstance().removePlayer(playerId);
        postUpdate();
    }

    /**
     * Queues a message with the given what code on the activity's handler; a null bundle leaves
     * the message without data.
     */
    void sendMessage(int what, Bundle data) {
        Message message = this.handler.obtainMessage(what);
        if (data != null) {
            message.setData(data);
        }
        this.handler.sendMessage(message);
    }

    /**
     * Wraps a socket in a PlayerConnection whose received data goes to a
     * HotspotClientDataListener. The slot is stored under the given id with placeholder info (id
     * -1, no name or model) until the player's own info arrives through handlePacket.
     */
    synchronized void connectPlayer(int playerId, Socket socket) {
        PlayerConnection connection = new PlayerConnection();
        connection.setPlayerId(playerId);
        connection.setHandler(new HotspotClientDataListener(this));
        connection.setPlayerId(playerId);
        connection.setWifiManager(this.wifiManager);
        connection.setSocket(socket);
        PlayerInfoMessage info = new PlayerInfoMessage(-1, null, null);
        PlayerSlot slot = new PlayerSlot(info, connection);
        // The slot is stored before receiving starts, so a packet that arrives at once can already
        // be matched to it by id in handlePacket.
        NetworkManager.getInstance().setSlot(playerId, slot);
        NetworkManager.getInstance().getSlot(playerId).connection.startReceiving();
    }

    /**
     * Records a player's info message in that player's slot, derives the player's UDP port and
     * refreshes the labels. A message for an id with no slot is dropped unless the id is this
     * device's own.
     */
    synchronized void handlePacket(PlayerInfoMessage message) {
        if (NetworkManager.getInstance().getSlot(message.playerId) != null) {
            NetworkManager.getInstance().getSlot(message.playerId).info = message;
        }
        // A message about this device replaces its slot with one that has no connection and marks
        // it with status 1; because there is no connection, the port step below is skipped for it.
        if (this.playerIndex == message.playerId) {
            PlayerSlot slot = new PlayerSlot(message, null);
            NetworkManager.getInstance().setSlot(message.playerId, slot);
            NetworkManager.getInstance().getSlot(this.playerIndex).setStatus(1);
        }
        if ((NetworkManager.getInstance().getSlot(message.playerId) != null) && (NetworkManager.getInstance().getSlot(message.playerId).connection != null)) {
            // UDP port is derived from the bits of both players
            int i = 1 << this.playerIndex | 1 << message.playerId;
            // Example: with playerIndex 0 and a message from player 2, 1<<0 | 1<<2 is 5, so the
            // port is 19533. Shift binds tighter than OR, and the expression is symmetric in the
            // two ids, so both ends of a pair compute the same port.
            i += 19528;
            NetworkManager.getInstance().getSlot(message.playerId).connection.setUdpPort(i);
        }
        postUpdate();
    }

    /**
     * Opens the game activity on the chosen file in netplay mode (GAME_NETPLAY 2) with this
     * device's player id, then starts every connection NetworkManager holds. Unlike the host's
     * launch, it passes no PLAYERNUM.
     */
    final void startGame() {
        Intent intent = new Intent(this, MAME4all.class);
        Bundle bundle = new Bundle();
        bundle.putString("filename", this.gameFileName);
        bundle.putInt("GAME_LOAD", 1);
        bundle.putInt("GAME_NETPLAY", 2);
        bundle.putInt("PLAYER", this.playerIndex);
        bundle.putInt("CORELOAD", 1);
        intent.putExtras(bundle);
        startActivity(intent);
        NetworkManager.getInstance().startAll();
    }

    /**
     * Shows a titled message whose only button goes to an ExitDialogOkListener for this activity.
     */
    final void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131362021);
        builder.setMessage(message);
        builder.setPositiveButton(2131361831, new ExitDialogOkListener(this));
        builder.show();
        builder.create();
    }

    private void connectToHost() {
        // Port 12045 matches the port HotspotServer listens on; the host address is a setting.
        this.socketClient = new SocketConnection(HotspotServer.hostAddress(), 12045, new ClientSocketListener(this));
        this.socketClient.connect();
    }

    /**
     * Refreshes are posted as a ClientPlayerLabelUpdater runnable, so the labels change on the
     * handler's thread and not on the thread that changed the slots.
     */
    private void postUpdate() {
        this.handler.post(new ClientPlayerLabelUpdater(this));
    }

    private void showProgressDialog() {
        // A dialog from an earlier resume is dismissed before the field takes the new one.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setTitle(getString(2131361984));
        this.progressDialog.setMessage(getString(2131362089));
        this.progressDialog.setIndeterminate(true);
        // Back presses and outside touches do not close the dialog; its button, which goes to
        // ExitDialogCancelListener, is the only way out.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setButton(getString(2131361813), new ExitDialogCancelListener(this));
        this.progressDialog.show();
    }

    @Override
    public void onFinished() {
        Logger.debug("EMULATOR", "whenWifiOpen");
        this.wifiConnector.cancelPending();
        this.wifiConnector.startScan();
    }

    /**
     * One Toast is reused, so quick successive messages replace each other instead of queuing.
     */
    public void showToast(String text) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            this.toast.setText(text);
        }
        this.toast.show();
    }

    @Override
    public void onListLoaded(List results) {
        this.scanResults = results;
        if (this.wifiConnector != null) {
            this.wifiConnector.stopScanning();
            Logger.debug("EMULATOR", "" + '\u70ed' + '\u70b9' + '\u626b' + '\u63cf' + '\u7ed3' + '\u679c' + ' ' + '\uff1a' + ' ' + '=' + ' ' + results);
            boolean flag = this.wifiConnector.containsNetwork("renmeno-hotspot", this.scanResults);
            if (flag) {
                this.wifiConnector.connect("renmeno-hotspot", "2012110312123");
            } else {
                this.wifiConnector.startScan();
            }
        }
    }

    @Override
    public boolean confirm(boolean connected) {
        if (connected) {
            Logger.debug("EMULATOR", "" + '\u70ed' + '\u70b9' + '\u8fde' + '\u63a5' + '\u56de' + '\u8c03' + '\u51fd' + '\u6570');
            this.wifiConnector.cancelPending();
            this.wifiConnector.finishConnecting();
            connectToHost();
        } else {
            Logger.info("EMULATOR", "" + '\u65e0' + '\u6cd5' + '\u914d' + '\u7f6e' + 'w' + 'i' + 'f' + 'i' + ',' + '\u91cd' + '\u65b0' + '\u8054' + '\u63a5');
            this.wifiConnector.connect("renmeno-hotspot", "2012110312123");
        }
        return connected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_LANDSCAPE_ROTATION", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(2130903057);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle extras = getIntent().getExtras();
        this.gameFileName = extras.getString("filename");
        this.snapshotPath = extras.getString("snapname");
        this.fileInfo = extras.getString("fileinfo");
        this.romName = extras.getString("romname");
        ImageView snapshotView = (ImageView) findViewById(2131558533);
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
        TextView infoView = (TextView) findViewById(2131558537);
        // A missing fileinfo extra is appended as the text null.
        infoView.setText(getString(2131361974) + this.fileInfo);
        this.deviceModel = Build.MODEL;
        this.headerLabel = ((TextView) findViewById(2131558539));
        this.modelLabel = ((TextView) findViewById(2131558536));
        this.modelLabel.setText(getString(2131362116) + this.deviceModel);
        this.slot1Label = ((TextView) findViewById(2131558540));
        this.slot2Label = ((TextView) findViewById(2131558541));
        this.slot3Label = ((TextView) findViewById(2131558542));
        this.slot4Label = ((TextView) findViewById(2131558543));
        this.joinButton = ((Button) findViewById(2131558534));
        this.joinButton.setOnClickListener(new JoinClickListener(this));
        this.closeButton = ((Button) findViewById(2131558535));
        this.closeButton.setOnClickListener(new HotspotClientCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        NetworkManager.getInstance().releaseAll();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (this.wifiConnector != null) {
            this.wifiConnector.release();
            this.wifiConnector = null;
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        this.wifiConnector = new HotspotConfigurator(this, this);
        this.wifiManager = ((WifiManager) getSystemService(Context.WIFI_SERVICE));
        ConnectionCloser closer = new ConnectionCloser(this);
        closer.close();
        showProgressDialog();
        this.retryCount = 0;
        this.wifiConnector.startScan();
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
