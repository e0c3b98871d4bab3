package com.renmeno.gui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Listens for the user to press the "open settings" button and then opens the
 * system settings.
 */
class DownloadIpsSettingsListener implements DialogInterface.OnClickListener {
	 final DownloadIPS ips;
	 
	 DownloadIpsSettingsListener( DownloadIPS ips) {
		 this.ips = ips; 
	 }

   /**
    * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
    *      int)
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
	     // Settings opens on top; DownloadIPS stays underneath, and the dialog closes by default
	     // on click.
	     ips.startActivity(new Intent(Settings.ACTION_SETTINGS));
   }
}
