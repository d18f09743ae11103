/*
 * Caches the title text view of one row for TitleListAdapter.
 */
package com.obdera.zikao365.tj.adapter;

import android.widget.TextView;

final class TitleViewHolder {

	public TextView titleView;
}
