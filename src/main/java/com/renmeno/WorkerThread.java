package com.renmeno;

/**
 * Shares the current game state with the other players; the net-play sync may block, so it runs
 * off the UI thread.
 */
class WorkerThread extends Thread {
	final MAME4all mm;

	WorkerThread(MAME4all mm) {
		this.mm = mm;
	}

	@Override
	public void run() {
		// Without an input controller there is nothing to share, and the thread simply ends.
		if (mm.getInputController() != null) {
			mm.getInputController().requestSync();
		}
	}
}
