/*
 * On click, tells the Download to finish before cancelling the dialog that offered the choice.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {

	final Download download;
	
	DownloadCancelListener(Download download) {
		this.download = download;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		
		download.finish();
		dialog.cancel();
	}
	
}
