/*
 * Caches a score row's title and status views for ScoreAdapter.
 */
package com.obdera.zikao365.tj.adapter;

import android.widget.TextView;

final class ScoreHolder {
	public TextView titleView;
	public TextView scoreStatus;
	final ScoreAdapter adapter;

	ScoreHolder(ScoreAdapter adapter) {
		this.adapter = adapter;
	}
}
