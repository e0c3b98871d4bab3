/*
 * Builds and shows an alert dialog on the UI thread for ProgressController.showAlert, titled from
 * alert_title and with an OK button.
 */
package com.renmeno.gui;

import android.app.AlertDialog;

import com.renmeno.R;

class ShowAlertTask implements Runnable {
	
	final ProgressController controller;
	private final String type;
	
	ShowAlertTask( ProgressController controller, String type) {
		this.controller = controller;
		this.type = type;
	}

	@Override
	public void run() {
		
		String msg = null;
		
		// Only the type "record error" gets a message (save_fail_text); any other type shows the
		// title with a null message.
		if ( type.equals("record error"))
			msg = controller.activity.getString(R.string.save_fail_text);
				
		AlertDialog alert = new AlertDialog.Builder(controller.activity)
		.setTitle(controller.activity.getString(R.string.alert_title))
		.setMessage(msg)
		.setPositiveButton(controller.activity.getString(R.string.ok_text), new AlertDismissListener(this))
		.create();
		alert.show();
	}

}
