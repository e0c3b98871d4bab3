/*
 * Handles the OK button of the alert that ShowAlertTask builds; onClick is empty because
 * AlertDialog dismisses itself when a button is pressed.
 */
package com.renmeno.gui;

import android.content.DialogInterface;

class AlertDismissListener  implements DialogInterface.OnClickListener {
	final ShowAlertTask task;
	
	AlertDismissListener( ShowAlertTask task) {
		this.task = task; 
	}
	
	@Override
	public void onClick(DialogInterface dialoginterface, int which) {
	}

}
