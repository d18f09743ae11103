/*
 * Caches a chapter-list row's views for ChapterListAdapter; group rows and child rows each fill
 * only their own subset of fields.
 */
package com.obdera.zikao365.tj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChapterHolder {
	public TextView titleView;
	public ImageView arrowIcon;
	public ImageView statusIcon;
	public ImageView completeIcon;
	public TextView progressView;
	public ImageView selectedIcon;
	final ChapterListAdapter adapter;

	ChapterHolder(ChapterListAdapter adapter) {
		this.adapter = adapter;
	}
}
