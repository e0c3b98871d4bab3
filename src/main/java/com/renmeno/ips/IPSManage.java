/*
 * Activity that lists IPS patch descriptions for one ROM, lets the user tick them, and stores the
 * ticked file names in a per-ROM selection file. onCreate sets the directories from the intent
 * extras and starts IpsLoadThread. That thread runs loadIpsDirectory off the main thread: it
 * parses each .dat file, groups the results by title, reads the saved selection and flattens
 * everything into itemRows. IpsHandler then attaches an IpsAdapter over itemRows, and the
 * checkboxes edit those row maps in place. Confirm writes the ticked rows back and returns their
 * count in the result extras.
 */
package com.renmeno.ips;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeno.Logger;
import com.renmeno.R;
import com.renmeno.gui.StoragePaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class IPSManage  extends Activity implements View.OnClickListener {
	
	private Toast toast=null;
	Button confirmButton=null, resetButton=null,cancelButton=null;
	TextView descriptionView=null;
	ImageView previewView=null;
	ProgressDialog loadingDialog=null;
	/**
	 * Flat list the adapter shows: one header row per group with ischeck -1 and item null,
	 * followed by that group's patch rows with ischeck 0 or 1 and item set to the parsed map.
	 */
	List itemRows = new ArrayList();
	int selectedIndex;
	Map selectedItem=null;
	ListView listView=null;
	IpsAdapter adapter=null;
	
	List ipsGroups = new ArrayList();	
	/**
	 * Names of the .dat files that are ticked; filled from the selection file and rebuilt by
	 * saveSelection.
	 */
	List selectedFiles = new ArrayList();
	String ipsRootDir=null, romName=null, selectionFilePath=null;
	
	/**
	 * Set only when a parent ROM is given; previews missing from this ROM's directory are looked
	 * up there.
	 */
	String parentDir=null;	
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	Bitmap placeholderBitmap=null;
	private Handler handler = new IpsHandler(this);
	
	
	/**
	 * A patch row is ticked if its file name appears in selectedFiles, so selectedFiles must be
	 * loaded first. Example: group A with a1.dat and group B with b1.dat, where only b1.dat is
	 * saved, give the rows A(-1), a1(0), B(-1), b1(1).
	 */
	private void buildItemList(){		
		for(int i=0;i<ipsGroups.size();i++){
			Map group = new HashMap();
			group.put("ipsname", ((IpsGroup)ipsGroups.get(i)).getTitle());
			group.put("ischeck", -1);
			group.put("item", null);
			
			itemRows.add(group);
			
			
			for (Map item : (List<Map>) ((IpsGroup)ipsGroups.get(i)).getItems()) {
				Map row = new HashMap();
				row.put("ipsname", item.get("info"));
				String ipsFile = (String)item.get("file");
				int isselected = 0;
				for(int j=0;j<selectedFiles.size();j++){
					if(((String)selectedFiles.get(j)).equals(ipsFile)){
						isselected = 1;
						break;
					}
				}				
				
				row.put("ischeck", isselected);	
				row.put("item", item);	
				
				itemRows.add(row);
			}
		}
	}
	
	/**
	 * Posts the status to the handler so the UI reacts on the handler's thread; 17 means loading
	 * finished, 18 failure and 19 no IPS directory.
	 */
	void sendStatus(int status)
	{
		Message message = new Message();
		message.what = status;
		handler.sendMessage(message);
	}
	
	void showPreview(Map item){
		
		String description = (String)item.get("dsc");
		descriptionView.setText(description);
		
		// The picture has the patch's name with .png in place of .dat; for example, lives.dat
		// gives lives.png.
		String ipsPic = ((String)item.get("file")).replace(".dat", ".png");

		Bitmap bitmap = BitmapFactory.decodeFile(ipsRootDir + romName + File.separator + ipsPic, decodeOptions);
		if(bitmap != null){
			// The scaled copy is displayed and the decoded original is recycled, unless scaling
			// returned the original itself (it already has the view's size).
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, previewView.getWidth(), previewView.getHeight(), true);
			previewView.setImageBitmap(scaled);
			if(scaled != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		else{
			// Falls back to the parent ROM's directory, then to the placeholder.
			if(parentDir != null){
				ipsPic = ((String)item.get("file")).replace(".dat", ".png");
				bitmap = BitmapFactory.decodeFile(parentDir + ipsPic, decodeOptions);
				if(bitmap != null){
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, previewView.getWidth(), previewView.getHeight(), true);
					previewView.setImageBitmap(scaled);
					if(scaled != bitmap && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					Logger.debug("IPS pic from " + parentDir);
					return;
				}
			}
			if(placeholderBitmap != null) previewView.setImageBitmap(placeholderBitmap);
		}
			
	}	
	
	/**
	 * Builds the path ipsRootDir/sel/<rom>.ini, creating the sel directory if needed, and adds
	 * each non-blank line of that file to selectedFiles. The path is kept for saveSelection.
	 */
	private void loadSelection() throws IOException{
		selectionFilePath = ipsRootDir + "sel" + File.separator;
		
		File selDir = new File(selectionFilePath);
		if(!selDir.exists()){
			selDir.mkdir();
		}
		selectionFilePath = selectionFilePath + romName + ".ini";					
		
		File sFile = new File(selectionFilePath);
		if(sFile.exists()) {
			FileInputStream input = new FileInputStream(sFile);
			InputStreamReader  isr=new InputStreamReader(input);  				     
			BufferedReader reader=new BufferedReader(isr);  				      
			String str;  
			while((str=reader.readLine())!=null){   
				if(!str.trim().equals(""))
					selectedFiles.add(str);					
			}  
			reader.close();
			isr.close();
			input.close();
		}	
	}
	
	/**
	 * Runs on the load thread. Parses every .dat file in the directory in name order, groups the
	 * parsed maps by title, then loads the saved selection and builds itemRows.
	 */
	final void loadIpsDirectory(String ipsDirPath){		
		Logger.info("EMULATOR", "load IPS dir " + ipsDirPath);
		File ipsDir = new File(ipsDirPath);		
		
		
		if(ipsDir.isDirectory()) {					
			File []items=ipsDir.listFiles();
			List files = new ArrayList();
			File ips;
			for(File f:items){
				if(f.isDirectory()) continue;
				String ipsName = f.getAbsolutePath();
				
				if(ipsName.endsWith(".dat")) {					
					files.add(f);
				}				
			}					
			
			// Sorting by name fixes the order of items within each group and the order in which
			// the groups first appear.
			Collections.sort(files, new IpsFileComparator(this)); 
			
			List ipsItems = new ArrayList(); 
			try{
			if(!files.isEmpty()){				
				for (Object file : files) {
					ips = (File)file;					
					
					FileInputStream input = new FileInputStream(ips);
					InputStreamReader  isr=new InputStreamReader(input);  				     
					BufferedReader reader=new BufferedReader(isr);  
					 
					Map ipsItem = new HashMap();
					ipsItem.put("file", ips.getName());
					String str;
					// Only the [zh_CN] section is read. Its first non-blank line is title/info,
					// and the non-blank lines after it form the description. Example:
					// Cheats/Infinite lives gives the title Cheats and the info Infinite lives; a
					// line without a slash goes under MISC.
					while((str=reader.readLine())!=null){   
						if(str.indexOf("[zh_CN]")!=-1){
							while((str=reader.readLine())!=null){
								if(!str.trim().equals("")){
									// A line with more slashes keeps only its first two parts.
									String []splits = str.trim().split("/");
									if(splits.length==1) {
										ipsItem.put("title", "MISC");
										ipsItem.put("info", splits[0]);
									}
									else{
										ipsItem.put("title", splits[0]);
										ipsItem.put("info", splits[1]);
									}
									break;
								}
							}
							String dsc = "";
							while((str=reader.readLine())!=null){
								if(!str.trim().equals("")){								
									// a 7-character "[xx_XX]" line starts the next language section
									if((str.indexOf("]") - str.indexOf("[")) == 6 && str.length() == 7)
										break;
								
									// Each kept line ends with a newline, so the description keeps
									// its line breaks.
									dsc = dsc + str + "\n";
								}
							}
							ipsItem.put("dsc", dsc);
						}
						
					}
					ipsItems.add(ipsItem);
					reader.close();
					isr.close();
					input.close();
				}
			}
			}
			catch(IOException e){
				e.printStackTrace();
				
			}
			
			// Groups are matched by title with Objects.equals, so files without a [zh_CN] section,
			// whose title is null, share one group. A new title creates a group at the end of the
			// list.
			for(int i=0; i<ipsItems.size();i++){
				boolean groupFound = false;
				Map item = (Map)ipsItems.get(i);
				String group = (String)item.get("title");
				for(int j=0;j<ipsGroups.size();j++){
					if(Objects.equals(((IpsGroup)ipsGroups.get(j)).getTitle(), group)){
						groupFound = true;
						((IpsGroup)ipsGroups.get(j)).addItem(item);
						break;
					}
				}
				if(!groupFound){
					IpsGroup ipsGroup = new IpsGroup(IPSManage.this, group);
					ipsGroup.addItem(item);
					ipsGroups.add(ipsGroup);
				}
			}
			
			// The selection must be read before buildItemList so that saved ticks show up; if the
			// read fails, everything is left unticked.
			try {
				loadSelection();
			} catch (IOException e) {
				e.printStackTrace();
			}			
			
			buildItemList();
			
		} else {
			// There is no directory for this ROM, so the handler shows the no-items toast.
			sendStatus(19);			
		}
	}
	
	/**
	 * Reset: clearing selectedFiles before rebuilding leaves every patch unticked. The selection
	 * file is not touched until confirm.
	 */
	private void reloadList(){		
		selectedFiles.clear();
		itemRows.clear();
		buildItemList();
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * With no rows, the saved file is left as it is. Otherwise the ticked rows become
	 * selectedFiles: if none is ticked the file is deleted, and if any are ticked they are written
	 * one file name per line, the format loadSelection reads. selectionFilePath is set whenever
	 * rows exist, because loadSelection runs before buildItemList.
	 */
	private void saveSelection(){
		FileOutputStream output;
		Map row;
		String path = null;
		if(itemRows.size() ==0 ) return;
		selectedFiles.clear();
		for(int i=0;i<itemRows.size();i++){
			row = (Map)itemRows.get(i);
			if(((Integer)row.get("ischeck")).intValue() == 1){
				path = ((String)((Map)row.get("item")).get("file"));
				Logger.info("EMULATOR", "select " + path);
				selectedFiles.add(path);
			}			
		}
		if(selectedFiles.size() == 0){
			File file = new File(selectionFilePath);
			if(file.exists()) file.delete();

			return;

		}
		try {
			output = new FileOutputStream(selectionFilePath);
			OutputStreamWriter writer=new OutputStreamWriter(output);  
			BufferedWriter buffered=new BufferedWriter(writer);   
				       
			for(int j=0;j<selectedFiles.size();j++){			
				buffered.write((String)selectedFiles.get(j));
				buffered.newLine();
			}
			
			buffered.flush();
			buffered.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A single Toast is reused, so a new message replaces the text of the one showing.
	 */
	public void showToast(String msg)
	{	 
		if(toast==null)
			toast=Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			else
			toast.setText(msg);
		toast.show();
	}
	
	@Override  
    public void onClick(View v) {  
        if(v.getId() == R.id.btn_confirm){
        	saveSelection();
        	
            Intent mIntent = new Intent();   
            Bundle mBundle = new Bundle();   
            // The count is taken after saveSelection has rebuilt selectedFiles from the ticked
            // rows.
            mBundle.putInt("IPSCOUNT", selectedFiles.size());              
            mIntent.putExtras(mBundle);   
            IPSManage.this.setResult(RESULT_OK, mIntent);     
            IPSManage.this.finish();
        }else if(v.getId() == R.id.btn_reset){
        	reloadList();
        }else if(v.getId() == R.id.btn_cancel){
        	IPSManage.this.finish();
        }
    }
	
	/**
	 * Only logs the new orientation.
	 */
	public void onConfigurationChanged(Configuration newConfig) { 
        super.onConfigurationChanged(newConfig);      
        if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
        {
            Logger.info("横屏  ");
        }
        else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
        {
            Logger.info("竖屏   ");
        }                
    } 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The orientation is requested before super.onCreate.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_LANDSCAPE_ROTATION", false))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		super.onCreate(savedInstanceState);

		Logger.info("onCreate");
		setContentView(R.layout.ips_manage);
		
		
		// -1 matches no row, so the first click on any row counts as a new selection.
		selectedIndex = -1;
		
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		resetButton = (Button)findViewById(R.id.btn_reset);
		cancelButton = (Button)findViewById(R.id.btn_cancel);		
		descriptionView = (TextView)findViewById(R.id.tv_description);
		previewView = (ImageView)findViewById(R.id.iv_preview);
		
		confirmButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.lv_ips);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(new IpsItemClickListener(IPSManage.this));
		
		
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.placeholder_start);
		// The placeholder is scaled to 240 by 160 and shown until a preview is chosen.
		placeholderBitmap = Bitmap.createScaledBitmap(placeholderBitmap, 240, 160, true);
		if(placeholderBitmap != null) previewView.setImageBitmap(placeholderBitmap);
		
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with the ROM name; parentrom may be absent.
		romName = bundle.getString("gameRomName");
		String parent = bundle.getString("parentrom");
		
		Logger.info("IPSMangee get parent="+parent);
		// Ends with a separator so a ROM name can be appended directly.
		ipsRootDir = StoragePaths.appDir + File.separator + ".ips" + File.separator;
		
		if(parent != null){			
			parentDir = ipsRootDir + parent + File.separator;			
		}
		
		Thread loadThread = new IpsLoadThread(IPSManage.this);
		// The dialog exists before the thread starts, so the handler's dismiss finds it.
		loadingDialog = ProgressDialog.show(IPSManage.this, null, getString(R.string.string_waiting), true, false);
			
		loadThread.start();	
	}
	
	@Override
	protected void onResume() {
		Logger.info("onResume");
		super.onResume();
	}
	
}
