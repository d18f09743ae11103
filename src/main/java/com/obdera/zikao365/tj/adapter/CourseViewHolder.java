/*
 * Holds one list row's subviews, kept in the row's tag by CourseListAdapter so a recycled row is
 * bound without new lookups; fields its layout lacks stay null.
 */
package com.obdera.zikao365.tj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's subviews. Group rows use arrowIcon and selectedIcon; child rows use checkIcon.
 */
final class CourseViewHolder {

	public ImageView arrowIcon;
	public ImageView checkIcon;
	public ImageView selectedIcon;
	public TextView titleView;
	final CourseListAdapter adapter;

	CourseViewHolder(CourseListAdapter adapter) {
		this.adapter = adapter;
	}
}
