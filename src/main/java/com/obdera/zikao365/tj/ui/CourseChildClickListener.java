/*
 * Handles a courseware tap in the course list. It reads the group's CourseNode and the tapped
 * CourseDetail from the activity's adapter. The end date is checked with HttpHelper.isBeforeDate,
 * then the isOpen flag, and the result is either CoursesActivity.openVideo or a toast.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.http.HttpHelper;
import com.obdera.zikao365.tj.model.CourseDetail;
import com.obdera.zikao365.tj.model.CourseNode;

/**
 * Courseware click on the course list: plays only when the course end date passes isBeforeDate and the
 * courseware is open.
 */
final class CourseChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final CoursesActivity activity;

	CourseChildClickListener(CoursesActivity coursesactivity) {
		activity = coursesactivity;
	}

	public final boolean onChildClick(
			ExpandableListView expandablelistview, View view, int groupPosition, int childPosition,
			long id) {
		CourseNode sNode = (CourseNode) activity.adapter
				.getGroup(groupPosition);
		CourseDetail cNode = (CourseDetail) activity.adapter
				.getChild(groupPosition, childPosition);
		boolean isInDate = HttpHelper.isBeforeDate(sNode.getEndDate());
		if (isInDate) {
			// Only the exact string "1" counts as open; null or any other value shows the
			// not-opened toast.
			if ("1".equals(cNode.getIsOpen())) {
				CoursesActivity.openVideo(activity, cNode, sNode.getCourseId(),
						sNode.getForumId());
			} else {
				ToastUtil.showToast(activity.activity, "未开通");
			}
		} else {
			ToastUtil.showToast(activity.activity, "课程已过期");
		}
		// Returning true consumes the click in every branch, including the toast ones.
		return true;
	}
}
