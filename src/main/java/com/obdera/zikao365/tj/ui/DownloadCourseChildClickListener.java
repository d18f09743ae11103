/*
 * Handles a courseware tap on the downloaded-courses page. The course end date comes from the
 * member's course_course row in the local database, not from the CourseNode. The same date and
 * isOpen checks as the online list then choose between DownloadCoursesActivity.openVideo and a
 * toast.
 */
package com.obdera.zikao365.tj.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.http.HttpHelper;
import com.obdera.zikao365.tj.model.CourseDetail;
import com.obdera.zikao365.tj.model.CourseNode;

final class DownloadCourseChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final DownloadCoursesActivity activity;

	DownloadCourseChildClickListener(DownloadCoursesActivity coursesactivity) {
		activity = coursesactivity;
	}

	public final boolean onChildClick(
			ExpandableListView expandablelistview, View view, int i, int j,
			long l) {
		CourseNode sNode = (CourseNode) activity.adapter
				.getGroup(i);
		CourseDetail cNode = (CourseDetail) activity.adapter
				.getChild(i, j);
		// Stays null when this user has no course_course row for the course; that null is passed
		// straight to isBeforeDate.
		String enddate = null;
		SQLiteDatabase db = activity.database;
		String uid = activity.app.getMemberId();
		Cursor cursor = db.rawQuery("select enddate from course_course where "
				+ "courseId = ? and uid= ?",
				new String[] { sNode.getCourseId(), uid });
		// If several rows match courseId and uid, only the first one returned is read.
		if (cursor.moveToNext()) {
			enddate = cursor.getString(cursor.getColumnIndex("enddate"));
		}
		// The cursor is closed before the check, so it is released whichever branch follows.
		cursor.close();
		boolean isInDate = HttpHelper.isBeforeDate(enddate);
		if (isInDate) {
			// Only the exact string "1" opens the video; any other isOpen value shows the
			// not-opened toast.
			if ("1".equals(cNode.getIsOpen())) {
				DownloadCoursesActivity.openVideo(activity, cNode,
						sNode.getCourseId(), sNode.getForumId());
			} else {
				ToastUtil.showToast(activity.activity, "未开通");
			}
		} else {
			ToastUtil.showToast(activity.activity, "课程已过期");
		}
		// True consumes the tap in every branch.
		return true;
	}
}
