/*
 * Group-click listener that keeps one group open: it expands the clicked group, collapses every
 * other one, and returns true so the default toggle never runs, which keeps an open group open.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;
import android.widget.ExpandableListView;

final class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
	HistoryCoursesActivity activity;
	
	HistoryGroupClickListener(HistoryCoursesActivity activity) {
      this.activity = activity;
    }

	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		for (int i = 0; i < activity.historyAdapter.getGroupCount(); i++) {
			if (groupPosition != i)
				activity.listView.collapseGroup(i);
			else
				activity.listView.expandGroup(i);
		}
		return true;
	}
}
