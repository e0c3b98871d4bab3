/*
 * Main game browser screen. It fixes landscape orientation, resolves the ROM folder, and lists
 * games in a ListView whose GameListAdapter is rebuilt from the GameStore list for the selected
 * category (gameType 0–5) under the current filter (listType). A tap opens a detail popup with a
 * snapshot gallery, or the download screen when the row has no file. A long press opens an options
 * dialog. The popup buttons hand work to listener classes that hold this activity and call back
 * into its package-level methods. Before launching the emulator or a network activity, the code
 * saves GAME_TYPE and GAME_POSITION. Results from started activities come back as handler
 * messages.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.adsmogo.adview.AdsMogoLayout;
import com.renmeno.Logger;
import com.renmeno.MAME4all;
import com.renmeno.R;
import com.renmeno.bluetooth.BlueToothSetting;
import com.renmeno.hotspot.ConnectionCloser;
import com.renmeno.hotspot.HotspotClient;
import com.renmeno.hotspot.HotspotServer;
import com.renmeno.hotspot.WlanClient;
import com.renmeno.hotspot.WlanServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.wanpu.pay.PayConnect;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainMenu extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private final int optionOne = 1;          //列表选项一
	private final int optionTwo = 2;		  //列表选项二
	private final int optionThree = 3;        //列表选项三
	private final int optionFour = 4;		  //列表选项四	
	private final int optionFive = 5;		  //列表选项五
	private final int optionSix = 6;		  //列表选项六
	private final int optionSeven = 7;        //列表选项七

	private final int choiceOne = 1;          //分类选项一
	private final int choiceTwo = 2;          //分类选项二
	private final int choiceThree = 3;        //分类选项三
	private final int choiceFour = 4;        //分类选项四	
	private final int choiceFive = 5;        //分类选项五  

	private Button btnType0;        //类型按钮一
	private Button btnType1;		//类型按钮二
	private Button btnType2;		//类型按钮三
	private Button btnType3;		//类型按钮四	
	private Button btnType4;		//类型按钮五
	private Button btnType5;		//类型按钮六
	private Button btnOptions;      //打开菜单按钮

	Button btnNotice;				// 公告按钮
	/**
	 * The list view itself stays the same, but its adapter is replaced whenever the category, the
	 * filter or the favourites change.
	 */
	ListView gameList;
	/**
	 * A MainMenuHandler bound to the UI looper. In this class it receives message codes 4, 6 and
	 * 7.
	 */
	Handler handler;

	/**
	 * The default SharedPreferences. It is assigned first in onCreate, because the orientation
	 * choice and every later read depend on it.
	 */
	SharedPreferences prefs;
	/**
	 * Replaced on each list rebuild. It stays null until the first rebuild, which is why onStop
	 * checks it.
	 */
	GameListAdapter listAdapter;
	/**
	 * Supplies the per-category game lists and the GameEntry lookups. It is cleared on refresh and
	 * in onDestroy.
	 */
	GameStore gameStore;

	/**
	 * Category values 0 to 5 are set by the six category buttons. Category 5 takes its details
	 * from the row map, gets no neutral button in the options dialog, and always launches with
	 * CORELOAD 1.
	 */
	int gameType;                   //游戏分类类型 	
	/**
	 * Set on every item click and long click. It is saved as GAME_POSITION before a launch,
	 * restored by refreshList(true), and moved up one row after a delete.
	 */
	int selectedPosition;           //选中列表项序号
	
	/**
	 * The Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queueing behind it.
	 */
	private Toast toast = null;     //Toast消息
	
	//分类筛选CheckBox
	CheckBox listTypeFirstBox = null;
	CheckBox listTypeSecondBox =null;
	CheckBox listTypeThirdBox =null;
	
	//DETAIL Popup
	PopupWindow gameDetailPopup = null;
	
	//Settings Popup
	PopupWindow settingsPopup = null;
	
	//Network Popup
	PopupWindow networkPopup = null;
	
	private PopupWindow noticePopup = null;     // 公告Popup
	
	/**
	 * One shared, default-valued options object is used for every bitmap decode in this class.
	 */
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	//列表显示类型
	int listType = 0;
	//分类指示器
	private View categoryIndicator0 = null;
	private View categoryIndicator1 = null;
	private View categoryIndicator2 = null;
	private View categoryIndicator3 = null;
	private View categoryIndicator4 = null;
	private View categoryIndicator5 = null;
	//Ips
	boolean useIps = false;
	CheckBox useIpsBox = null;
	//ProgressDialog
	ProgressDialog progressDialog = null;
	//摄图预览画廊
	GalleryFlow snapGallery = null;
	/**
	 * createGameDetailPopup appends 13 drawables here on each opening: the row's own image first,
	 * then snapshots 1 to 12.
	 */
	ArrayList snapDrawables = new ArrayList();
	//联机类型
	int netType = 0;
	//公告页码
	int noticePage = 1;
	//ROM包名
	String zipName = null;
	/**
	 * Holds the four-character string "null", not a null reference, so launchGame always puts a
	 * string into DATROM.
	 */
	String datRomName = "null";

	// 打开公告
	PopupWindow createNoticePopup(Context contextIn) {
		// The PopupWindow is created once and reused, but its content is inflated again on every
		// call, so no views carry over from the previous opening.
		if (noticePopup == null) {
			noticePopup = new PopupWindow(contextIn);
		}

		View layout = LayoutInflater.from(this).inflate(R.layout.notice_popup,
				null);
		noticePopup.setContentView(layout);

		noticePopup.setWidth(LayoutParams.WRAP_CONTENT);
		noticePopup.setHeight(LayoutParams.WRAP_CONTENT);
		noticePopup.setFocusable(true);
		noticePopup.setTouchable(true);
		noticePopup.setOutsideTouchable(false);
		noticePopup.showAtLocation((View) findViewById(android.R.id.content),
				Gravity.CENTER, 0, 0);

		Message msg = new Message();
		// Sends code 6 to MainMenuHandler only after the popup is on screen.
		msg.what = 6;
		handler.sendMessage(msg);

		final TextView noticeText = (TextView) layout
				.findViewById(R.id.notice_text);

		// Each opening starts at page 1. The prev and next listeners get the same TextView, so
		// they can redraw other pages in place.
		noticePage = 1;
		noticeText.setText(readNotice(noticePage));

		Button btnPrev = (Button) layout.findViewById(R.id.notice_prev_btn);
		btnPrev.setOnClickListener(new PrevPageClickListener(this, noticeText));

		Button btnNext = (Button) layout.findViewById(R.id.notice_next_btn);
		btnNext.setOnClickListener(new NextPageClickListener(this, noticeText));

		noticePopup.setOnDismissListener(new EmptyDismissListener(this));

		return noticePopup;
	}
	
	//打开详细面板
	private PopupWindow createGameDetailPopup(Context contextIn, Map map){
		// The same reuse pattern as the notice popup applies. The window object persists, and the
		// layout is inflated fresh on each call.
		if (gameDetailPopup == null){
			gameDetailPopup = new PopupWindow(contextIn);
		}	
		
		View layout=LayoutInflater.from(this).inflate(R.layout.game_detail_popup, null);
		gameDetailPopup.setContentView(layout);
		
		gameDetailPopup.setWidth(LayoutParams.WRAP_CONTENT);
		gameDetailPopup.setHeight(LayoutParams.WRAP_CONTENT);
		gameDetailPopup.setFocusable(true);
		gameDetailPopup.setTouchable(true); 
		gameDetailPopup.setOutsideTouchable(false);
		
		//显示截图
		String pictureFileName=(String) map.get("img");
		// The row map supplies "img" (the screenshot path) and "file" (the ROM path). Category 5
		// rows also supply "parent", "system" and "dat".
		String romFileName=(String) map.get("file");
		
		// decodeFile yields null for a missing or undecodable file. In that case the bundled
		// snap_default drawable takes the slot, so the gallery never has a gap.
		Bitmap bitmap = BitmapFactory.decodeFile(pictureFileName, decodeOptions);
		if ( bitmap != null){
			// Every gallery image is scaled to a fixed 240×160, whatever the source size.
			Bitmap scaledSnap = Bitmap.createScaledBitmap(bitmap, 240, 160, true);
			snapDrawables.add(new BitmapDrawable(scaledSnap));
		}else{
			snapDrawables.add((BitmapDrawable)getResources().getDrawable(R.drawable.snap_default));
		}		
		
		//显示游戏状态
		String romName=new File((String) map.get("file")).getName();
		// Drops the last four characters, the extension. For example "/x/sf2.zip" gives "sf2". A
		// file name shorter than four characters throws StringIndexOutOfBoundsException.
		romName=romName.substring(0, romName.length()-4);

		TextView gameName = (TextView)layout.findViewById(R.id.detail_textname);
		TextView romStatus = (TextView)layout.findViewById(R.id.detail_romstatus);	
		Button btnDownload = (Button)layout.findViewById(R.id.download_game);
		
		// The download button and datRomName are reset before the branches, so a previous popup's
		// values cannot leak into this one.
		btnDownload.setVisibility(View.GONE);
		datRomName="null";
		
		if (gameType == 5){
			
			zipName = (String)map.get("parent") + ".zip";
			gameName.setText(getString(R.string.game_detail_info)+ map.get("system"));
			// For category 5, a parent of "(null)" means the game is reported as unsupported, and
			// no zip lookup happens.
			if ("(null)".equals(map.get("parent"))){
				romStatus.setText(getString(R.string.game_unsupport));
			}else{
				// The parent zip is searched first under dataDir, then under appDir. The
				// download button appears only when it is found in neither.
				if (new File(StoragePaths.dataDir+File.separator+zipName).exists()){
					romStatus.setText(getString(R.string.game_rom_exists)+map.get("parent"));
				}else if (new File(StoragePaths.appDir+File.separator+zipName).exists()){
					romStatus.setText(getString(R.string.game_rom_exists)+map.get("parent"));
				}else{
					romStatus.setText(getString(R.string.game_rom_exists)+map.get("parent")+getString(R.string.game_download));
					romStatus.setTextColor(getResources().getColor(R.color.purple_text));
					btnDownload.setVisibility(View.VISIBLE);
				}
			}
			// Only category-5 launches get a real DATROM path. It is built from dataDir, so it
			// follows the ROM folder the user chose.
			datRomName = StoragePaths.dataDir + File.separator + "romdata" + File.separator + map.get("dat");
			
		}else{
			try {
				// Other categories look the ROM up through loadBsData. If that returns null or
				// throws FileNotFoundException, the name and status views keep their layout
				// defaults and the download button stays hidden.
				GameEntry entry = gameStore.loadBsData(romName);
				
				if (entry!=null){
					gameName.setText(getString(R.string.game_detail_info)+ entry.getSystemName());
					zipName = entry.getParentRom() +".zip";
					// Here a "(null)" parent shows the game_clone text rather than the unsupported
					// text. The zip search below uses the same order as the category-5 branch.
					if (entry.getParentRom().equals("(null)")){
						romStatus.setText(getString(R.string.game_clone));
					}else{
						if (new File(StoragePaths.dataDir+File.separator+zipName).exists()){
							romStatus.setText(getString(R.string.game_rom_exists) + entry.getParentRom());
						}else if (new File(StoragePaths.appDir+File.separator+zipName).exists()){
							romStatus.setText(getString(R.string.game_rom_exists)+entry.getParentRom());
						}else{
							romStatus.setText(getString(R.string.game_rom_exists)+entry.getParentRom()+
									getString(R.string.game_download));
							romStatus.setTextColor(getResources().getColor(R.color.purple_text));
						    btnDownload.setVisibility(View.VISIBLE);
						}
					}	
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	
		
		//预览画廊
		for (int i=1;i<=12;i++){
			Bitmap snap = BitmapFactory.decodeFile(StoragePaths.dataDir+File.separator+".snap"+File.separator+romName+"_"+i+".png", decodeOptions);
			if (snap != null){
				Bitmap scaledSnap = Bitmap.createScaledBitmap(snap, 240, 160, true);
				snapDrawables.add(new BitmapDrawable(scaledSnap));
			}else{
				snapDrawables.add((BitmapDrawable)getResources().getDrawable(R.drawable.snap_default));
			}
		}
		snapGallery = (GalleryFlow)layout.findViewById(R.id.detail_gallery);
		snapGallery.setBackgroundColor(Color.BLACK);
		snapGallery.setSpacing(0);
		snapGallery.setFadingEdgeLength(0);
		snapGallery.setGravity(Gravity.CENTER_VERTICAL);
		snapGallery.setAdapter(new SnapGalleryAdapter(this));  
		
		// GalleryDismissListener receives this activity when the detail popup closes.
		gameDetailPopup.setOnDismissListener(new GalleryDismissListener(this));
		
		//下载游戏listener
		btnDownload.setOnClickListener(new RomDownloadLauncher(this));
		
		useIpsBox = (CheckBox)layout.findViewById(R.id.item_use_ips);
		// The checkbox starts from the shared useIps flag, so its state carries across popups.
		useIpsBox.setChecked(useIps);
		
		//start game
		Button btnStartGame = (Button)layout.findViewById(R.id.start_game);
		// The start, collect, load-save and delete listeners receive the stripped romName. The
		// start and load-save listeners also get the full ROM path.
		btnStartGame.setOnClickListener(new IpsSelectClickListener(this, romName, romFileName));		
		
		//collect to favorite
		Button btnCollectGame = (Button)layout.findViewById(R.id.collect_game);
		btnCollectGame.setOnClickListener(new SaveLoadClickListener(this, romName, map));	
		
		//Load save
		Button btnLoadSave = (Button)layout.findViewById(R.id.load_savestate);
		btnLoadSave.setOnClickListener(new ReplayClickListener(this, romName,romFileName));	
		
		//other options
		Button btnOtherOption = (Button)layout.findViewById(R.id.other_option);
		btnOtherOption.setOnClickListener(new NetworkClickListener(this, contextIn,map));	
		
		//delete game
		Button btnDeleteGame = (Button)layout.findViewById(R.id.delete_game);
		btnDeleteGame.setOnClickListener(new IpsManageClickListener(this, romName));	
		
		//close panel
		Button btnClosePanel = (Button)layout.findViewById(R.id.colse_detail);
		btnClosePanel.setOnClickListener(new DismissClickListener(this));	
		
		// The popup is shown only after all listeners are attached, so no button can be pressed
		// while still unwired.
		gameDetailPopup.showAtLocation(
					(View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0); 
		return gameDetailPopup;
	}	

	//reading notice from file
	String readNotice(int page) {
		String content = "";
		int count = 0;
		final String fileName = StoragePaths.appDir + File.separator
				+ "notice.log";

		if (new File(fileName).exists()) {
			try (FileInputStream fin = new FileInputStream(fileName)) {
				InputStreamReader isr = new InputStreamReader(fin);
				BufferedReader buff = new BufferedReader(isr);
				String line = "";
				boolean flag = false;
				while ((line = buff.readLine()) != null) {
					if (line.equalsIgnoreCase("<start>")) {
						count++;
						if (page == count) {
							flag = true;
							// The continue keeps the "<start>" marker line itself out of the
							// result.
							continue;
						}
					} else if (line.equalsIgnoreCase("<end>")) {
						// Only the "<end>" of the selected block stops reading. Ends of earlier
						// blocks pass through, and nothing is appended for them because flag is
						// still false.
						if (flag) {
							break;
						}
					}
					if (flag) {
						content = content + line + "\n";
					}
				}
				fin.close();
				isr.close();
				buff.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}
	
	//打开退出确认dialog
	final void showExitDialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage(R.string.exit_app);
		// The positive button goes to KeyConfigLauncher and the negative button to
		// ExitDialogListener, each holding this activity.
		ad.setPositiveButton(R.string.ok, new KeyConfigLauncher(this));
		ad.setNegativeButton(R.string.cancel, new ExitDialogListener(this));
		
		ad.show();
		ad.create();
		
	}
	
	//recreate GameListAdapter
	void refreshList(boolean forcus){
		// Order matters here. The lists are cleared and the filter is set before createListAdapter
		// asks the store for the category list, so the new adapter sees the filtered data.
		gameStore.clearAllLists();
		gameStore.setFilterType(listType);
		listAdapter = createListAdapter(gameType);
		gameList.setAdapter(listAdapter);
		// When forcus is true, the list scrolls back to selectedPosition. onActivityResult passes
		// true after request code 1.
		if (forcus)
			gameList.setSelection(selectedPosition);
		listAdapter.notifyDataSetChanged();
	}
	
	//显示Toast消息
	private void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
	
	//整理收藏文件
	void collectGame(String file, String info)
			throws FileNotFoundException {
		Logger.log("fbaview", "collectGame name=" + file + " info=" + info);

		// The duplicate check compares the full path dataDir/file against the favourites list
		// (category 4). A FileNotFoundException from the store is passed on to the caller.
		if (gameStore.containsRomName(gameStore.getListByType(4), StoragePaths
				.dataDir
				+ File.separator + file)) {
			// Duplicate entry
			Toast.makeText(this, R.string.collect_repeat, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Stores the name without its four-character extension, matching how romName is
			// derived elsewhere.
			String name = file.substring(0, file.length() - 4);
			gameStore.appendMyGameEntry(name, info);
			Toast.makeText(this, R.string.collect_ok, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	//判断是否联网
	final boolean isNetworkAvailable(){
		boolean netState = false;
		ConnectivityManager connect = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Devices without a mobile or wifi interface return null here
		NetworkInfo mobileInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null for an absent interface. Those cases map to a null state
		// here, which counts as not connected.
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		
		// Mobile is checked before wifi. CONNECTING counts as available, so this returns true
		// before a link is fully up.
		if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING){
			netState = true;
		}else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
			netState = true;
		}else{
			// The warning toast is shown only on the false path.
			Toast.makeText(this, R.string.net_warning, Toast.LENGTH_SHORT).show();
			netState = false;
		}
		
		return netState;
	}
	
	//高亮分类按钮
	void highlightCategory(int game){
		// Exactly one indicator gets purple_main and the other five get purple. A value outside
		// 0–5 leaves all indicators unchanged.
		switch(game){
		case 0:
			categoryIndicator0.setBackgroundColor(getResources().getColor(R.color.purple_main));
			categoryIndicator1.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator2.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator3.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator4.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator5.setBackgroundColor(getResources().getColor(R.color.purple));			
			break;
		case 1:
			categoryIndicator0.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator1.setBackgroundColor(getResources().getColor(R.color.purple_main));
			categoryIndicator2.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator3.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator4.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator5.setBackgroundColor(getResources().getColor(R.color.purple));
			break;
		case 2:
			categoryIndicator0.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator1.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator2.setBackgroundColor(getResources().getColor(R.color.purple_main));
			categoryIndicator3.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator4.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator5.setBackgroundColor(getResources().getColor(R.color.purple));
			break;
		case 3:
			categoryIndicator0.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator1.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator2.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator3.setBackgroundColor(getResources().getColor(R.color.purple_main));
			categoryIndicator4.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator5.setBackgroundColor(getResources().getColor(R.color.purple));
			break;
		case 4:
			categoryIndicator0.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator1.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator2.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator3.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator4.setBackgroundColor(getResources().getColor(R.color.purple_main));
			categoryIndicator5.setBackgroundColor(getResources().getColor(R.color.purple));
			break;
		case 5:
			categoryIndicator0.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator1.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator2.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator3.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator4.setBackgroundColor(getResources().getColor(R.color.purple));
			categoryIndicator5.setBackgroundColor(getResources().getColor(R.color.purple_main));
			break;
		}
		
	}
	
	//显示游戏提示
	void showDeleteFileDialog(String path){		
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.game_state));
		ad.setMessage(R.string.show_note);
		// The path goes to DeleteConfirmListener for the confirm action. The cancel button goes to
		// DeleteCancelListener.
		ad.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, path));
		ad.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
		ad.show();
		ad.create();
	}
	
	//创建网络对战popup content
	final void showNetworkPopupContent(String status,String romName){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		
		LayoutInflater factory = getLayoutInflater();  
        View textEntryView = factory.inflate(R.layout.network_remindwindow,null);  
		TextView gamestatus = (TextView)textEntryView.findViewById(R.id.netnote_text);
		TextView notetext = (TextView)textEntryView.findViewById(R.id.netnote_use);
		// status goes into the first text view and romName into the second.
		gamestatus.setText(status);
		notetext.setText(romName);
		
		ad.setView(textEntryView);
		ad.setPositiveButton(2131361831, new ConfirmDialogListener(this));
		ad.show();
		ad.create();
		
		// For any status other than "0", PREF_DELNOTSUPPORT_COUNT is decremented, starting from a
		// default of 1 and never going below 0. The first such call stores 0, and later calls
		// leave it at 0. The read and the write both use the default preferences, because prefs is
		// that same store.
		if (!status.equals("0")){
			int n = PreferenceManager.getDefaultSharedPreferences(this).getInt("PREF_DELNOTSUPPORT_COUNT", 1);
			if (n > 0){
				n--;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("PREF_DELNOTSUPPORT_COUNT", n);		
				editor.commit();
				}
			}
	}
	
	//删除游戏后刷新列表
	final void deleteGame(String romName){
		try {
			// A failed removal is only printed. The list is still rebuilt from the store's current
			// state.
			gameStore.removeFromMyGame(romName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only the favourites list is cleared, so the store reloads it while the other category
		// lists stay cached.
		gameStore.clearMyGameList();
		gameStore.setFilterType(listType);
		listAdapter = createListAdapter(gameType);
		gameList.setAdapter(listAdapter);
		// The selection moves up one row and is clamped at 0. For example, deleting at position 3
		// selects 2, and deleting at 0 keeps 0.
		if (--selectedPosition < 0) {
			selectedPosition = 0;
		}
		gameList.setSelection(selectedPosition);
		listAdapter.notifyDataSetChanged();
	}
	
	//创建网络对战PopupWindow
	PopupWindow createNetworkPopup(Context contextIn, Map map){
		// One PopupWindow is reused, with fresh content on each call. It is shown before the
		// animation style is set, and update() then applies the style to the popup already on
		// screen.
		if (networkPopup == null){
			networkPopup = new PopupWindow(contextIn);
		}
		
		View layout=LayoutInflater.from(this).inflate(R.layout.start_network_popup, null);
		networkPopup.setContentView(layout);
		
		networkPopup.setWidth(LayoutParams.WRAP_CONTENT);
		networkPopup.setHeight(LayoutParams.WRAP_CONTENT);
		networkPopup.setFocusable(true);
		networkPopup.setTouchable(true); 
		networkPopup.setOutsideTouchable(false);
		networkPopup.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0); 
		networkPopup.setAnimationStyle(R.style.PopupAnimation);		
		networkPopup.update();
		
		ImageView netImage = (ImageView)layout.findViewById(R.id.network_image);
		Button netButtonZero = (Button)layout.findViewById(R.id.net_button_zero);
		Button netButtonOne = (Button)layout.findViewById(R.id.net_button_one);
		Button netButtonTwo = (Button)layout.findViewById(R.id.net_button_two);
		
		netType = prefs.getInt("PREF_NETTYPE", 0);
		
		// Only the button for the saved type is highlighted. A stored value other than 0–2
		// highlights none.
		if (netType == 0){
			netImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.bluetooth));
			netButtonZero.setBackgroundDrawable(getResources().getDrawable(R.drawable.prompt_button_bacground));
			netButtonZero.setTextColor(getResources().getColor(R.color.purple_main));
		} else if (netType == 1){
			netImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_wlan));
			netButtonOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.prompt_button_bacground));
			netButtonOne.setTextColor(getResources().getColor(R.color.purple_main));
		} else if (netType == 2){
			netImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_encrypted));
			netButtonTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.prompt_button_bacground));
			netButtonTwo.setTextColor(getResources().getColor(R.color.purple_main));
		}
		
		// Each type listener receives the image and all three buttons, so it can move the
		// highlight off whichever button had it.
		netButtonZero.setOnClickListener(new NetTypeFirstClickListener(this, netImage, netButtonZero, netButtonOne, netButtonTwo));
		netButtonOne.setOnClickListener(new NetTypeSecondClickListener(this, netImage, netButtonZero, netButtonOne, netButtonTwo));
		netButtonTwo.setOnClickListener(new NetTypeThirdClickListener(this,netImage, netButtonZero, netButtonOne, netButtonTwo));

		Button btnStartNet = (Button)layout.findViewById(R.id.net_start);
		// Start is wired to BluetoothHostClickListener and cancel to BluetoothClientClickListener,
		// and both get the row map.
		btnStartNet.setOnClickListener(new BluetoothHostClickListener(this, map));	
		
		Button btnDeleteNet = (Button)layout.findViewById(R.id.net_cancle);
		btnDeleteNet.setOnClickListener(new BluetoothClientClickListener(this, map));	
		
		// NetTypeSaveOnDismissListener runs when the popup closes.
		networkPopup.setOnDismissListener(new NetTypeSaveOnDismissListener(this));
		
		return networkPopup; 
	}
	
	//判断是否安装指定软件
	private boolean isPackageInstalled(String packagename) {
        boolean isInstalled = true;
        PackageManager pm = getPackageManager();
        // A NameNotFoundException from getPackageInfo is the only thing that turns the result
        // false.
        try {
            PackageInfo info = pm.getPackageInfo(packagename,
                    PackageManager.GET_ACTIVITIES);
        } catch (NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
	
	@Override
	protected void onDestroy() {
		Logger.info("EMULATOR", "MainMenu onDestroy");
		// If the adapter is enabled, it is switched off on exit and the user is told with a toast.
		BluetoothAdapter bta = BlueToothSetting.getBluetoothAdapter();
		if (bta != null && bta.isEnabled()){
			bta.disable();
			showToast(getString(R.string.bluetooth_disable));
		}
		// Network connections, the store's lists and the SDK instances opened in onCreate are all
		// closed before super.onDestroy, while the activity is still a valid Context.
		new ConnectionCloser(this).close();
		gameStore.clearAllLists();
		AppConnect.getInstance(this).close();
		//万普广告
		PayConnect.getInstance(this).close();
		//芒果广告
		AdsMogoLayout.clear();
		super.onDestroy();
	}	

	@Override
	protected void onPause() {
		Logger.log("EMULATOR", "MainMenu onPause");
		super.onPause();
		 // MobclickAgent.onPause pairs with the onResume call below, so each visible session is
		 // bracketed.
		 MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		Logger.log("fbaview", "MainMenu onRestart");
		// Notifies the adapter so the rows rebind and redraw their images after onStop recycled
		// them.
		listAdapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Logger.log("EMULATOR", "MainMenu onResume");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		Logger.log("EMULATOR", "MainMenu onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.log("EMULATOR", "MainMenu onStop");
		super.onStop();
		// listAdapter is null until the first list is built, so an early stop must skip recycling.
		if (listAdapter != null) {
			listAdapter.recycleBitmaps();
		}
		System.gc();
	}

	//启动蓝牙等活动
	void launchActivity(int activityType, int player, Map map) {
		Intent intent = null;
		
		// Type 0 opens BlueToothSetting whatever the player value. Types 1 and 2 pick the server
		// for player 0 and the client for player 1. Any other type returns without launching.
		if (activityType==0){
			intent = new Intent(this, BlueToothSetting.class);
		}else if (activityType==1){
			if (player==0){
				intent = new Intent(this, HotspotServer.class);
			}else if (player==1){
				intent = new Intent(this, HotspotClient.class);
			}	
		}else if (activityType==2){
			if (player==0){
				intent = new Intent(this, WlanServer.class);
			}else if (player==1){
				intent = new Intent(this, WlanClient.class);
			}	
		}else{
			// For types 1 and 2, a player other than 0 or 1 leaves intent null, so putExtras below
			// throws NullPointerException.
			return;
		}
		
		String filename =(String) map.get("file");
		String romname =new File(filename).getName();
		// romname is derived the same way as in the detail popup, with the four-character
		// extension removed.
		romname=romname.substring(0, romname.length()-4);
		Bundle bundle=new Bundle();
		bundle.putString("filename",(String) map.get("file") );
		bundle.putString("snapname",(String) map.get("img") );
		bundle.putString("fileinfo",(String) map.get("info") );
		bundle.putString("romname", romname);
		bundle.putInt("PLAYER", player);
		intent.putExtras(bundle);	
		SharedPreferences.Editor editor = prefs.edit();
		
	    // The category and position are saved before leaving, so the list can be restored to the
	    // same place.
	    editor.putInt("GAME_TYPE", gameType);
        editor.putInt("GAME_POSITION", selectedPosition);
        editor.commit();
		startActivity(intent);
	}

	//添加公告
	void appendNotice(String notice) {
		List<String> list = new ArrayList<String>();
		final String fileName = StoragePaths.appDir + File.separator
				+ "notice.log";

		File file = new File(fileName);

		// A missing file is created empty first, so the read below gets an empty list instead of
		// FileNotFoundException.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			FileInputStream fin = new FileInputStream(fileName);
			InputStreamReader isr = new InputStreamReader(fin);
			BufferedReader buff = new BufferedReader(isr);

			// 读取公告
			String line = "";
			// The whole old file is read into memory first. The FileOutputStream below truncates
			// the file, so the old lines must be held before it opens.
			while ((line = buff.readLine()) != null) {
				list.add(line);
			}

			fin.close();
			isr.close();
			buff.close();

			// write to file
			FileOutputStream fos = new FileOutputStream(fileName);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			BufferedWriter bw = new BufferedWriter(osw);

			// write contents
			bw.write("<start>");
			bw.newLine();
			bw.write(notice);
			bw.newLine();
			bw.write("<end>");
			bw.newLine();

			int count = 0;
			String temp = "";
			for (int i = 0; i < list.size(); i++) {
				temp = list.get(i).toString();
				if (temp.equals("<start>")) {
					// Old blocks are copied until the 102nd "<start>" is reached. Count is 101 by
					// then, so 101 old blocks plus the new one survive and older blocks are
					// dropped.
					if (count > 100) {
						break;
					}
					count++;
				}
				bw.write(temp);
				bw.newLine();
			}
			bw.flush();
			bw.close();
			list.clear();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	//打开下载Activity
	void openDownload(String child, String snap) {
		Intent intent = new Intent(this, Download.class);
		Bundle bundle = new Bundle();
		try {
			// The lookup key is child without its last four characters. A null entry shows a toast
			// and returns without starting Download.
			GameEntry entry = gameStore.loadBsData(child.substring(0,
					child.length() - 4));
			if (entry == null) {
				showToast(getString(R.string.can_not_download));
				return;
			}
			String parent = entry.getParentRom();
			bundle.putString("parentrom", parent);
			bundle.putString("info", entry.getSystemName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bundle.putString("currom", child);
		bundle.putString("snapfile", snap);

		intent.putExtras(bundle);
		// Request code 3. A RESULT_OK reply becomes handler message 7 in onActivityResult.
		startActivityForResult(intent, 3);
	}

	//启动游戏
	void launchGame(String filename, String loadname, int loadgame) {
		Intent intent = new Intent(this, MAME4all.class);
		Bundle bundle=new Bundle();
		bundle.putString("filename",filename);
		bundle.putInt("GAME_LOAD",loadgame);	
		bundle.putInt("GAME_NETPLAY",0);
		bundle.putInt("PLAYER", 0);	
		bundle.putString("DATROM", datRomName);		
	    // The default CORELOAD comes from PREF_CORE, which defaults to 1. The cases below and the
	    // category check can override it.
	    bundle.putInt("CORELOAD", prefs.getInt("PREF_CORE", 1));
	    if (useIps){
			bundle.putInt("USEIPS", 1);
		}else{
			bundle.putInt("USEIPS", 0);
		}
		// loadgame 0 is a plain start, and 1 and 2 load the file at loadname. Any other value
		// keeps GAME_LOAD as set above, with no file path.
		switch (loadgame)
		{
			case 0:                    		
				bundle.putInt("GAME_LOAD",0);
				if (useIps){
					bundle.putInt("CORELOAD", 1);
				}
				break;
			case 1:
				// A load for mode 1 decrements PREF_SAVE_COUNT, which starts at 3 and never goes
				// below 0. If the save file is missing, the game still launches normally
				// (GAME_LOAD 0) after a toast.
				if ( new File(loadname).exists()){
					int n = PreferenceManager.getDefaultSharedPreferences(this).getInt("PREF_SAVE_COUNT", 3);
					if (n > 0){
						n--;
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("PREF_SAVE_COUNT", n);		
						editor.commit();
				}
					bundle.putString("GAME_LOAD_FILEPATH",loadname);
					bundle.putInt("GAME_LOAD",loadgame);
					if (useIps){
						bundle.putInt("CORELOAD", 1);
					}
					break;
				}else{	
					bundle.putInt("GAME_LOAD",0);
					Toast.makeText(this, getString(R.string.savestate_none), Toast.LENGTH_SHORT).show();
					break;
				}
			case 2:
				// Unlike mode 1, a missing file in mode 2 aborts the launch entirely.
				if (new  File(loadname).exists()){					
					bundle.putString("GAME_LOAD_FILEPATH",loadname);
					bundle.putInt("GAME_LOAD",loadgame);	
					break;
				}else{
					Toast.makeText(this, getString(R.string.snap_none), Toast.LENGTH_SHORT).show();
					return;
				}
			default:
				break;
		}
		
		// Category 5 always forces CORELOAD 1. For example, with PREF_CORE 0, useIps false and
		// mode 0, category 5 still sends 1.
		if (gameType == 5){
			bundle.putInt("CORELOAD", 1);
		}
		    
	    // The position is saved before starting the emulator, matching launchActivity.
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("GAME_TYPE", gameType);
        editor.putInt("GAME_POSITION", selectedPosition);
        editor.commit();
  	    intent.putExtras(bundle);
		startActivity(intent);
	}

	//显示游戏选项Listener
	private void showGameOptions(Map map) {

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();

		ad.setPositiveButton(R.string.play_game, new FileActionListener(this, map));
		ad.setNegativeButton(R.string.cancel, new MenuDialogListener(this));
		// Category 5 gets no neutral button. Favourites (4) get the delete-savestate action, and
		// all other categories get other_option.
		if (gameType == 5) {
		} else if (gameType == 4) {
			ad.setNeutralButton(R.string.delete_savestate,
					new NameActionListener(this, map));
		} else if (gameType !=4){
			ad.setNeutralButton(R.string.other_option, new InfoActionListener(this, map));
		}
		
		ad.show();
		ad.create();
	}

	//创建列表显示适配器
	GameListAdapter createListAdapter(int category) {
		// The list comes from the category parameter, while the indicator follows the gameType
		// field. Every caller passes gameType, so the two agree.
		GameListAdapter listAdapter = new GameListAdapter(this, gameStore
				.getListByType(category), gameList);
		
		//设置分类指示条
		highlightCategory(gameType);
		
		return listAdapter;
	}

	// 压缩图片bitmap
	byte[] compressBitmap(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output. The result
		// is the full encoded image.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	//Show system settings popup
	PopupWindow createSettingsPopup(Context contextIn){
		if (settingsPopup == null){
			settingsPopup = new PopupWindow(contextIn);
		}
		
		View layout=LayoutInflater.from(this).inflate(R.layout.settings_popup, null);
		settingsPopup.setContentView(layout);
		
		settingsPopup.setWidth(LayoutParams.WRAP_CONTENT);
		settingsPopup.setHeight(LayoutParams.WRAP_CONTENT);
		settingsPopup.setFocusable(true);
		settingsPopup.setTouchable(true); 
		// Unlike the other popups, this one can be dismissed by tapping outside it.
		settingsPopup.setOutsideTouchable(true);
						
		listTypeFirstBox = (CheckBox)layout.findViewById(R.id.item_lt_first);
		listTypeSecondBox = (CheckBox)layout.findViewById(R.id.item_lt_second);
		listTypeThirdBox = (CheckBox)layout.findViewById(R.id.item_lt_third);
		
		// Exactly one of the three boxes is checked, matching listType. A value outside 0–2 leaves
		// all three unchecked.
		listTypeFirstBox.setChecked(listType==0);
		listTypeSecondBox.setChecked(listType==1);
		listTypeThirdBox.setChecked(listType==2);
		
		Button btnTypeFirst = (Button)layout.findViewById(R.id.item_listtype_first);
		btnTypeFirst.setOnClickListener(new SelectFirstOptionClickListener(this));
		Button btnTypeSecond = (Button)layout.findViewById(R.id.item_listtype_second);
		btnTypeSecond.setOnClickListener(new SelectSecondOptionClickListener(this));
		Button btnTypeThird = (Button)layout.findViewById(R.id.item_listtype_third);
		btnTypeThird.setOnClickListener(new SelectThirdOptionClickListener(this));
		
		Button btnOptionsScreen = (Button)layout.findViewById(R.id.item_simple_screen);
		btnOptionsScreen.setOnClickListener(new OpenUserPreferencesClickListener(this));

		Button btnSavestateCount = (Button)layout.findViewById(R.id.item_savestate_count);
		btnSavestateCount.setOnClickListener(new HqManagerLauncher(this));

		Button btnClearSnap = (Button)layout.findViewById(R.id.item_clear_snaps);
		btnClearSnap.setOnClickListener(new FileManageLauncher(this));		
		
		Button btnOnlineUpdate = (Button)layout.findViewById(R.id.settings_online_update);
		btnOnlineUpdate.setOnClickListener(new IpsDownloadLauncher(this));	
		
		Button btnShowAbout = (Button)layout.findViewById(R.id.item_about);
		btnShowAbout.setOnClickListener(new FeedbackLauncher(this));
		
		CheckBox coreLoadBox = (CheckBox)layout.findViewById(R.id.item_core);
		// The core box is checked when PREF_CORE is 1, which is also the default.
		coreLoadBox.setChecked(prefs.getInt("PREF_CORE", 1) == 1);
		
		Button btnCoreToggle = (Button)layout.findViewById(R.id.item_core_toggle);
		btnCoreToggle.setOnClickListener(new CheckBoxToggler(this, coreLoadBox));
		
		Button btnShowHelp = (Button)layout.findViewById(R.id.item_help);
		btnShowHelp.setOnClickListener(new HelpLauncher(this));
		
		
	    Button btnBluetooth = (Button)layout.findViewById(R.id.item_bluetooth);
	    btnBluetooth.setOnClickListener(new RomPathLauncher(this));
	    
	    Button btnHotspot = (Button)layout.findViewById(R.id.item_hotspot);
	    btnHotspot.setOnClickListener(new ShareClickListener(this));
	    
	    Button btnWifiDirect = (Button)layout.findViewById(R.id.item_wifidirect);
	    btnWifiDirect.setOnClickListener(new ExitClickListener(this));
	    
	    // This editor and the core checkbox are handed to ListTypeDismissListener, which runs when
	    // the popup is dismissed.
	    final SharedPreferences.Editor editor = prefs.edit();
	    
	    // The popup is anchored to the bottom-right corner. As in the network popup, the animation
	    // is set after showing and applied by update().
	    settingsPopup.showAtLocation(
	    			(View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	    settingsPopup.setAnimationStyle(R.style.PopupAnimationVertical);
	    settingsPopup.update();
	    settingsPopup.setOnDismissListener(new ListTypeDismissListener(this, editor, coreLoadBox));
	    
		return settingsPopup;				
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies act. Code 1 rebuilds the list and keeps the selection. Code 2
		// forwards the reply extras as message 4, which needs non-null data. Codes 3, 4 and 5 all
		// send message 7.
		if ((requestCode == 1) && (resultCode==RESULT_OK)){
			Logger.log("EMULATOR", "==RESULT_CODE_CHANGEROM==");
			refreshList(true);
		}else if ((requestCode == 2) && (resultCode==RESULT_OK)){
			Logger.log("EMULATOR", "==RESULT_CODE_IPS==");
			Bundle bundle = data.getExtras();
			Message msg = new Message();
			msg.what = 4;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}else if ((requestCode == 3) && (resultCode==RESULT_OK)){
			Message msg = new Message();
			msg.what = 7;
			handler.sendMessage(msg);
		}else if ((requestCode == 4) && (resultCode==RESULT_OK)){	
			Message msg = new Message();
			msg.what = 7;
			handler.sendMessage(msg);
		}else if ((requestCode == 5) && (resultCode==RESULT_OK)){
			Message msg = new Message();
			msg.what = 7;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View arg0) {
		// The old adapter's bitmaps are recycled before it is replaced. A click from any other
		// view keeps gameType but still rebuilds the list.
		if (arg0.getId()==R.id.btn_type_zero){
			listAdapter.recycleBitmaps();
			gameType = 0;
		}else if (arg0.getId()==R.id.btn_type_one){
			listAdapter.recycleBitmaps();
			gameType = 1;
		}else if (arg0.getId()==R.id.btn_type_two){
			listAdapter.recycleBitmaps();
			gameType = 2;
		}else if (arg0.getId()==R.id.btn_type_three){
			listAdapter.recycleBitmaps();
			gameType = 3;
		}else if (arg0.getId()==R.id.btn_type_four){
			listAdapter.recycleBitmaps();
			gameType = 4;
		}else if (arg0.getId()==R.id.btn_type_five){
			listAdapter.recycleBitmaps();
			gameType = 5;
		}
		listAdapter=createListAdapter(gameType);
		gameList.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Orientation is requested before super.onCreate, so the window starts in the chosen
		// landscape direction.
		if (prefs.getBoolean("PREF_LANDSCAPE_ROTATION", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onCreate(savedInstanceState);
		
		//If the 'UC' or 'oupeng' browser is installed, set PRE_IS_USED
		if (isPackageInstalled("com.UCMobile") || isPackageInstalled("com.oupeng.browser")){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("PRE_IS_USED", true);		
			editor.commit();
		}
		
		//友盟in-app升级
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		
		//设置ROM根目录
		StoragePaths.dataDir = Environment.getExternalStorageDirectory().toString()+File.separator+"renmeno";
		
		// The AppConnect and PayConnect instances are initialised here and closed again in
		// onDestroy.
		AppConnect.getInstance("YOUR_APP_ID","fix",this);
		//万普广告
		PayConnect.getInstance("YOUR_APP_ID", "fix", this);
		
		Logger.log("fbaview", "===========MainMenu onCreate===========");
		
		// The pop-up ad is initialised only while PREF_IS_DELAD is false.
		if (!prefs.getBoolean("PREF_IS_DELAD", false)){
			AppConnect.getInstance(this).initPopAd(this);
		}
			
		setContentView(R.layout.topview_menu);			
		
		//游戏类型按钮 
	    btnType0= (Button)findViewById(R.id.btn_type_zero);
	    btnType1= (Button)findViewById(R.id.btn_type_one);
	    btnType2= (Button)findViewById(R.id.btn_type_two);	    
	    btnType3= (Button)findViewById(R.id.btn_type_three);
	    btnType4=(Button)findViewById(R.id.btn_type_four);
	    btnType5= (Button)findViewById(R.id.btn_type_five);
		
	    btnOptions= (Button)findViewById(R.id.btn_options);
		btnNotice = (Button) findViewById(R.id.btn_notice);
		
		//游戏类型指示器
		categoryIndicator0 = findViewById(R.id.type0_indicator);
		categoryIndicator1 = findViewById(R.id.type1_indicator);
		categoryIndicator2 = findViewById(R.id.type2_indicator);
		categoryIndicator3 = findViewById(R.id.type3_indicator);
		categoryIndicator4 = findViewById(R.id.type4_indicator);
		categoryIndicator5 = findViewById(R.id.type5_indicator);
								
		btnType0.setOnClickListener(this);
		btnType1.setOnClickListener(this);
		btnType2.setOnClickListener(this);	
		btnType3.setOnClickListener(this);
		btnType4.setOnClickListener(this);
		btnType5.setOnClickListener(this);
		btnOptions.setOnClickListener(new MenuClickListener(this));
		btnNotice.setOnClickListener(new OpenNoticeClickListener(this));
			
		gameList = (ListView) findViewById(R.id.game_list_view);
		gameList.setOnItemClickListener(this);
		gameList.setOnItemLongClickListener(this);
		
		gameList.setFocusable(true);
		gameList.setFocusableInTouchMode(true);
		gameList.setFastScrollEnabled(true);
		
		// The handler is created before RomPathLoaderThread starts, so the thread can post to it.
		handler = new MainMenuHandler(this, Looper.myLooper());
		//获取列表显示方式
		listType = prefs.getInt("LIST_TYPE", 0);
		
		// The notice button uses its highlighted drawable while PRE_NEW_NOTIC is true.
		if (prefs.getBoolean("PRE_NEW_NOTIC", false)) {
			btnNotice.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.menu_warning_highlight));
		} else {
			btnNotice.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.menu_warning));
		}	
		
		// This replaces the external-storage path set above. The saved PREF_ROM_PATH wins, and
		// appDir is used when none is saved.
		StoragePaths.dataDir = prefs.getString("PREF_ROM_PATH",
				StoragePaths.appDir);
		
		//友盟在线参数
		MobclickAgent.updateOnlineConfig(this);
		// ConfigDataListener is registered after updateOnlineConfig is requested.
		MobclickAgent.setOnlineConfigureListener(new ConfigDataListener(this));
	
		
		// The loader thread starts last, once the views, the handler and the final dataDir are in
		// place.
		Thread startup = new RomPathLoaderThread(this);
		startup.start();
	
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Each row's item is a Map holding keys such as "file", "name" and "img".
		Map map = (Map) parent.getItemAtPosition(position);

		selectedPosition = position;
		String file = (String) map.get("file");
		//If file does not exist, try download(current, snap)
		if (file == null) {
			openDownload((String) map.get("name"), (String) map.get("img"));
		} else {
			Logger.log("fbaview", "====open file:=====" + file);
			createGameDetailPopup(this,map);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		Map map = (Map) parent.getItemAtPosition(position);
		selectedPosition = position;
		String file = (String) map.get("file");
		// As with a normal click, a null "file" is not opened. Here the user gets a toast naming
		// the game rather than the download screen.
		if (file == null) {
			showToast(getString(R.string.tips_game_not_exist) + (String) map
					.get("name") + getString(2131361825));
		} else {
			Logger.log("fbaview", "====open file:=====" + file);
			showGameOptions(map);
		}
		// Returning true marks the long press as consumed, so no item click follows it.
		return true;
	}
		
}
