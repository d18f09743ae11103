/*
 * Stops a course group with no courseware children from expanding and shows an in-production toast
 * instead; groups that have children expand as usual.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.ui.ToastUtil;

/**
 * 一级目录（课程）点击事件
 */
final class CourseGroupClickListener implements
		ExpandableListView.OnGroupClickListener {
	final CoursesActivity activity;

	CourseGroupClickListener(CoursesActivity coursesactivity) {
		activity = coursesactivity;
	}

	public final boolean onGroupClick(
			ExpandableListView expandablelistview, View view, int groupPosition, long id) {
		if (activity.adapter.getChildrenCount(groupPosition) <= 0) {
			ToastUtil.showToast(activity.activity, "该课程正在制作中，敬请期待");
			// True consumes the click so the empty group stays closed; false below lets
			// ExpandableListView toggle the group.
			return true;
		}
		return false;
	}
}
