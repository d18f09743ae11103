/*
 * Caches the four text views of one study-record child row for RecordExpandableAdapter, kept in
 * the view's tag.
 */
package com.obdera.zikao365.tj.adapter;

import android.widget.TextView;

final class RecordChildHolder {
	public TextView timeSpentView;
	public TextView durationView;
	public TextView attemptCountView;
	public TextView timeAgoView;
	final RecordExpandableAdapter adapter;

	RecordChildHolder(RecordExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
