/*
 * Dialog button handler for Download that only dismisses the dialog and leaves the activity open.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnClickListener  {
	 final Download download;
	 
	 DownloadDismissListener( Download download) {
		 this.download = download; 
	 }

	 @Override
	   public void onClick(DialogInterface dialog, int which) {
	       dialog.dismiss();
	   } 
}
