/*
 * Closes a Download dialog and, when an ad layout exists, turns its ads off through
 * setADEnable(false).
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DownloadDismissAdListener implements DialogInterface.OnClickListener {
	 final Download download;
	 
	 DownloadDismissAdListener( Download download) {
		 this.download = download; 
	 }

	 @Override
	 public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss(); 
		 if (download.adsLayout != null)
			 download.adsLayout.setADEnable(false);
	 }
}
