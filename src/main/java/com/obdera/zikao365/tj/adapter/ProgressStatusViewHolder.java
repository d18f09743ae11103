/*
 * Caches the background view and label of one progress row, stored in the row's tag by
 * ProgressStatusAdapter.
 */
package com.obdera.zikao365.tj.adapter;

import android.view.View;
import android.widget.TextView;

public final class ProgressStatusViewHolder {

	public View background;
	public TextView labelView;
	final ProgressStatusAdapter adapter;

	public ProgressStatusViewHolder(ProgressStatusAdapter adapter) {
		this.adapter = adapter;
	}
}
