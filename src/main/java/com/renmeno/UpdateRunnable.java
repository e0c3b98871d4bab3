/*
 * Invalidates the input view, when present, so it is drawn again.
 */
package com.renmeno;

/**
 * Redraws the touch controls.
 */
class UpdateRunnable implements Runnable {
	final MAME4all mm;

	UpdateRunnable(MAME4all mm) {
		this.mm = mm;
	}

	public void run() {
		if (mm.getInputView() != null) {
			mm.getInputView().invalidate();
		}
	}
}
