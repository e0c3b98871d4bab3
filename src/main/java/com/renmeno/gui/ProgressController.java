/*
 * Keeps the wanted state of one ProgressDialog in fields and pushes that state to the dialog on
 * the UI thread. start and stop only change the fields and call refresh, which hands an
 * UpdateProgressTask to runOnUiThread, so both can be called from any thread. showAlert hands a
 * ShowAlertTask over the same way.
 */
package com.renmeno.gui;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressController {
	
	Activity activity;
	String message;
	int max = 0;
	int progress = 0;
	public ProgressDialog dialog;
	boolean indeterminate = true;
	public boolean showing = false;

    public ProgressController(Activity a)  {
		activity = a;
		message = new String("Waiting...");
		dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
	}

	public void refresh()  {
		activity.runOnUiThread(new UpdateProgressTask(this));
	}
	
	public void showAlert(String type) {
		activity.runOnUiThread(new ShowAlertTask(this, type));		                   
	}
	
	public void start(String m, int p, int mx)  {
		message = m;
		max = mx;
		progress = p;
		indeterminate = false;
		showing = true;
		refresh();
	}
	
	public void stop() {
		indeterminate = true;
        showing = false;
        progress = 0;
        max = 0;
		refresh();
	}
}
