/*
 * Runs on the UI thread to copy ProgressController's fields onto its ProgressDialog: the style
 * from indeterminate, the progress and max, the message, and whether the dialog is shown or
 * dismissed.
 */
package com.renmeno.gui;

import android.app.ProgressDialog;
import android.util.Log;

import com.renmeno.Logger;

class UpdateProgressTask implements Runnable {
	
	final ProgressController controller;
	
	UpdateProgressTask( ProgressController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			if ( controller.dialog != null) {
				controller.dialog.setIndeterminate(controller.indeterminate);
				if ( controller.indeterminate == false)  
					controller.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				else
					controller.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				
				// A max of 0 forces both values to 0, so stop, or start with mx 0, clears any
				// progress p.
				if ( controller.max == 0) {
					controller.dialog.setProgress(0);
					controller.dialog.setMax(0);
				}
				else {
					controller.dialog.setProgress(controller.progress);
					controller.dialog.setMax(controller.max);
				}

				// A null or empty message is replaced by "Please Wait" and stored back in the
				// controller, so later refreshes reuse it.
				if ( controller.message == null)
					controller.message = new String("Please Wait");
				if ( controller.message.length() <=0 )
					controller.message = "Please Wait";

				if ( controller.showing == true) {
					controller.dialog.setMessage(controller.message);
					if ( controller.dialog.isShowing() == false) {
						Logger.debugTagged("EMULATOR","show progress!!!!!");
						controller.dialog.show();
					}
				}
				else
					controller.dialog.dismiss();
			}
		}
		catch (Exception e) {
			// The exception text is passed as the log tag and the message as the log text.
			Log.e(e.toString(), controller.message);
		}					
	}
}
