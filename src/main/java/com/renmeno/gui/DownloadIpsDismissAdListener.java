/*
 * Closes a DownloadIPS dialog without finishing the activity, and disables the ads of the ad
 * layout if one is present.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DownloadIpsDismissAdListener implements DialogInterface.OnClickListener{

  final DownloadIPS ips;
	 
	 DownloadIpsDismissAdListener( DownloadIPS ips) {
		 this.ips = ips; 
	 }

   @Override
   public void onClick(DialogInterface dialog, int which) {
       // dismiss message, not finish
       dialog.dismiss();
       // adLayout may be null, in which case only the dismiss happens.
       if (ips.adLayout != null)
    	   ips.adLayout.setADEnable(false);
   }
}
