package com.renmeno.gui;

import android.content.DialogInterface;

/**
 * cancel rather than dismiss, so any cancel listener on the dialog runs too.
 */
class DownloadCancelListener2 implements DialogInterface.OnClickListener {
	 final Download download;
	 
	 DownloadCancelListener2( Download download) {
		 this.download = download; 
	 }

	 @Override
	 public void onClick(DialogInterface dialog, int which) {
	       dialog.cancel();
	 }
}
