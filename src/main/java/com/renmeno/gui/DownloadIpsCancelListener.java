/*
 * Dialog button handler for DownloadIPS that cancels the dialog; unlike dismiss, cancel first runs
 * any OnCancelListener attached to the dialog.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DownloadIpsCancelListener   implements DialogInterface.OnClickListener {
	 final DownloadIPS ips;
	 
	 DownloadIpsCancelListener( DownloadIPS ips) {
		 this.ips = ips; 
	 }

   /**
    * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
    *      int)
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
       dialog.cancel();
   }
}
