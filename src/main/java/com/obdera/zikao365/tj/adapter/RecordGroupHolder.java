/*
 * Caches a study-record group row's title, arrow and selected views for RecordExpandableAdapter
 * through the view tag.
 */
package com.obdera.zikao365.tj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecordGroupHolder {
	public TextView titleView;
	public ImageView arrowIcon;
	public ImageView selectedIcon;
	final RecordExpandableAdapter adapter;

	RecordGroupHolder(RecordExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
