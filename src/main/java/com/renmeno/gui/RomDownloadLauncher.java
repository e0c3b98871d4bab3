/*
 * Closes the detail popup and opens the download for menu.zipName along with a matching snapshot
 * path.
 */
package com.renmeno.gui;

import android.view.View;

import java.io.File;

class RomDownloadLauncher implements View.OnClickListener {

	final MainMenu menu;
	
	RomDownloadLauncher(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View view) {
		
		menu.gameDetailPopup.dismiss();
		
		// Drops the last four characters, so "kof97.zip" gives dataDir/.snap/kof97.png. zipName
		// must be at least four characters long.
		String filePath = StoragePaths.dataDir + File.separator + ".snap" + File.separator + 
			menu.zipName.substring(0, menu.zipName.length()-4)+".png";
		
		menu.openDownload(menu.zipName, filePath);
		
	}

}
