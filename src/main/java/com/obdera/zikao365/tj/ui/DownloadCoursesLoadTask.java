/*
 * Loads the current member's courses that have downloads and, for each course, its downloaded
 * coursewares. These go into the activity's courseItems and childLists, and message 100 is then
 * posted for DownloadCoursesHandler.
 */
package com.obdera.zikao365.tj.ui;

import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.model.CourseDetail;
import com.obdera.zikao365.tj.model.CourseNode;

import java.util.ArrayList;
import java.util.List;

final class DownloadCoursesLoadTask implements Runnable {
	final DownloadCoursesActivity activity;

	DownloadCoursesLoadTask(DownloadCoursesActivity coursesactivity) {
		activity = coursesactivity;
	}

	public final void run() {
		// 查找当前用户下有下载的课程
		activity.courseItems = (ArrayList<CourseNode>) CourseDao
				.getDownloadedCourses(activity.database,
						activity.app.getMemberId());
		if(activity.courseItems != null) {
			for (int i = 0; i < activity.courseItems.size(); i++) {
				// 查找当前课程下有下载的课件
				List<CourseDetail> childData = CourseDao
						.getDownloadedCourseWares(activity.database,
								((CourseNode) activity.courseItems.get(i)).getCourseId(),
								activity.app.getMemberId());
				// Appending in loop order keeps childLists aligned with courseItems, so entry i
				// belongs to course i.
				activity.childLists.add(childData);
			}
		}
		// Sent even when getDownloadedCourses returns null, so the page still refreshes.
		activity.handler.sendEmptyMessage(100);
	}
}
