/*
 * Holds the four views of one exercise row so ExerciseListAdapter can fill them through the row's
 * tag.
 */
package com.obdera.zikao365.tj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ExerciseViewHolder {

	public ImageView iconView;
	public TextView percentView;
	public TextView timeView;
	public TextView titleView;
	final ExerciseListAdapter adapter;

	ExerciseViewHolder(ExerciseListAdapter adapter) {
		this.adapter = adapter;
	}
}
