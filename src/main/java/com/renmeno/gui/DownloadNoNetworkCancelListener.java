/*
 * Button handler for a Download dialog that cancels it, which also fires any OnCancelListener the
 * dialog has.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DownloadNoNetworkCancelListener implements DialogInterface.OnClickListener {
	 final Download download;
	 
	 DownloadNoNetworkCancelListener( Download download) {
		 this.download = download; 
	 }

	 @Override
	 public void onClick(DialogInterface dialog, int which) {
	       dialog.cancel();
	 }
}
