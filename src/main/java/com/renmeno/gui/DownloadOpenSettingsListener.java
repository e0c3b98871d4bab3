/*
 * Button handler for a Download dialog that launches the system Settings screen through
 * Settings.ACTION_SETTINGS, without dismissing the dialog itself.
 */
package com.renmeno.gui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DownloadOpenSettingsListener implements DialogInterface.OnClickListener {
	 final Download download;
	 
	 DownloadOpenSettingsListener( Download download) {
		 this.download = download; 
	 }

	 @Override
	   public void onClick(DialogInterface dialog, int which) {
	     download.startActivity(new Intent(Settings.ACTION_SETTINGS));
	   }
}
