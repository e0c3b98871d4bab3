/*
 * Dialog button handler that ends the DownloadIPS activity and then cancels the dialog, so any
 * OnCancelListener still runs.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DownloadIpsFinishListener implements DialogInterface.OnClickListener {

	 final DownloadIPS ips;
	 
	 DownloadIpsFinishListener( DownloadIPS ips) {
		 this.ips = ips; 
	 }

   /**
    * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
    *      int)
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
	   ips.finish();
       dialog.cancel();
   }
}
