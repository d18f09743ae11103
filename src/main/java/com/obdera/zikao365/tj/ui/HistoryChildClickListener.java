/*
 * Child-click listener for the history list: it opens the history content for the clicked row's
 * group course, by name and id, ignoring childPosition, so every child of a group opens the same
 * course.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.zikao365.tj.model.CourseNode;

final class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {
	HistoryCoursesActivity activity;
	
	HistoryChildClickListener(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		CourseNode node = (CourseNode) activity.historyAdapter.getGroup(groupPosition);
		HistoryCoursesActivity.openHistoryContent(activity, node.getCourseName(), node.getCourseId());
		return true;
	}
}
