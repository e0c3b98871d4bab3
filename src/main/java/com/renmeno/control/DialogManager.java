package com.renmeno.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.renmeno.Emulator;
import com.renmeno.MAME4all;
import com.renmeno.R;

/**
 * The game screen's dialogs: 1 exit the emulator, 4 exit the game, 12 credits used up, 14 no
 * cheats for this game. The core waits while one shows; a dialog open at pause is shown again on
 * resume.
 */
public class DialogManager {
	/**
	 * Static, so the id outlives the dialog and onResume can show it again. -1 means no dialog is
	 * pending.
	 */
	public static int pendingDialogId = -1;

	MAME4all mm = null;
	Dialog shown = null;

	public DialogManager(MAME4all mm) {
		this.mm = mm;
	}

	public Dialog createDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mm);
		switch (id) {
		case 1:
			builder.setMessage(R.string.emu_exit_emulator).setPositiveButton(R.string.emu_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cleared first, so the dismiss listener finds nothing pending and
							// does not resume the core.
							closed();
							Emulator.exitCurGame();
							mm.finish();
						}
					});
			break;
		case 4:
			builder.setMessage(R.string.emu_exit_game).setPositiveButton(R.string.emu_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							closed();
							mm.exitGame();
						}
					});
			break;
		case 12:
			builder.setMessage(R.string.emu_credits_used_up).setPositiveButton(R.string.emu_get_credits,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							closed();
							mm.startActivity(new Intent().setClassName(mm, "com.renmeno.input.KeyConsume"));
						}
					});
			break;
		case 14:
			builder.setMessage(R.string.emu_no_cheats).setPositiveButton(R.string.emu_yes, null);
			break;
		default:
			// Other ids get no dialog.
			return null;
		}
		// Every dialog gets a No button that only dismisses it. The dismiss listener then resumes
		// the core.
		builder.setNegativeButton(R.string.emu_no, null);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				// Resumes only for the dialog still shown. pause() clears shown first, the buttons
				// clear the id, and a finishing activity is not resumed.
				if (shown == d && pendingDialogId != -1 && !mm.isFinishing()) {
					closed();
					Emulator.resume();
				}
			}
		});
		return dialog;
	}

	void closed() {
		pendingDialogId = -1;
		shown = null;
	}

	public void prepareDialog(int id, Dialog dialog) {
		pendingDialogId = id;
		shown = dialog;
		// The core waits while the dialog shows. Dismissing it resumes the core.
		Emulator.pause();
	}

	/**
	 * Closes the open dialog but keeps its id, so onResume shows it again.
	 */
	public void pause() {
		if (shown != null) {
			Dialog d = shown;
			// Cleared before dismiss, so onDismiss keeps the id and does not resume the core.
			shown = null;
			d.dismiss();
		}
	}
}
