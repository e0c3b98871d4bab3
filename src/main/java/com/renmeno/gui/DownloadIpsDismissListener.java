/*
 * Dialog button handler for DownloadIPS that dismisses the dialog, keeps the activity open and
 * fires no cancel callback.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DownloadIpsDismissListener implements DialogInterface.OnClickListener {
	
	final DownloadIPS ips;
	 
	 DownloadIpsDismissListener( DownloadIPS ips) {
		 this.ips = ips; 
	 }


   @Override
   public void onClick(DialogInterface dialog, int which) {
       // dismiss message, not finish
       dialog.dismiss();
   }
}
