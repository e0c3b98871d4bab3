package com.renmeno.input;

import com.renmeno.R;

/**
 * Posted to the UI thread after each points report; shows the last total on the points label.
 */
class PointsUpdater implements Runnable {
	final KeyConsume consume;

	PointsUpdater(KeyConsume consume) {
		this.consume = consume;
	}

	@Override
	public void run() {
		// Runs on the UI thread since it sets a view. points is cut to an int, so 12.9 shows as
		// 12.
		consume.pointsLabel.setText(consume.getString(R.string.points_label) + (int) consume.points);
	}
}
