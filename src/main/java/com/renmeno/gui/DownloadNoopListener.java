/*
 * Button handler for a Download dialog whose onClick is empty; the dialog still closes itself when
 * the button is pressed.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class DownloadNoopListener  implements DialogInterface.OnClickListener {
	 final Download download;
	 
	 DownloadNoopListener( Download download) {
		 this.download = download; 
	 }

	 @Override
	 public void onClick(DialogInterface dialoginterface, int i) {}
}
