/*
 * Writes the courses page's list into the local database for the current member. For each
 * CourseNode in courseItems it updates or inserts a course_course row. It then inserts a
 * course_cware row for each open courseware in the matching childLists entry. Finally it posts
 * message 100, which CoursesHandler answers by reloading the list.
 */
package com.obdera.zikao365.tj.ui;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.model.CourseDetail;
import com.obdera.zikao365.tj.model.CourseNode;

import java.util.List;

/**
 * 课表-列表页面的课程保存任务类
 */
final class CourseSaveTask implements Runnable {
	final CoursesActivity activity;

	CourseSaveTask(CoursesActivity coursesactivity) {
		activity = coursesactivity;
	}

	public final void run() {
		int count = activity.courseItems.size();
		// All of this member's course_cware rows are deleted first, so coursewares no longer
		// listed do not remain, and the existence check below only catches duplicates inside this
		// run.
		activity.database.execSQL("delete from course_cware where uid = ?",
				new String[] { activity.app.getMemberId() });
		for (int i = 0; i < count; i++) {
			CourseNode snode = (CourseNode) activity.courseItems.get(i);
			// 插入course_course
			boolean exist = CourseDao.hasCourse(activity.database, snode.getCourseId(),
					activity.app.getMemberId());
			if (exist) {
				activity.database
						.execSQL(
								"update course_course set courseName = ?, forumId = ?,enddate = ? where uid = ? and courseid = ?",
								new Object[] { snode.getCourseName(), snode.getForumId(),
										snode.getEndDate(), activity.app.getMemberId(),
										snode.getCourseId() });
			} else {
				CourseDao.saveCourse(activity.database, activity.app.getMemberId(), snode, "");
			}

			// 插入course_cware
			List<CourseDetail> childData = (List<CourseDetail>) activity.childLists.get(i);
			if (childData == null)
				continue;
			for (CourseDetail cNode : childData) {
				if ("1".equals(cNode.getIsOpen())) {
					// 判断是否存在此对应课件，如果不存在，则插入
					String sql = "select _id from course_cware where cwid = ? and uid = ?";
					Cursor cursor = activity.database.rawQuery(sql,
							new String[] { cNode.getCwId(), activity.app.getMemberId() });
					// Matching is on cwid plus uid; when the same cwid appears twice in the lists,
					// only the first is inserted.
					boolean isexist = cursor.getCount() > 0;
					cursor.close();
					if (!isexist) {
						ContentValues values = new ContentValues();
						values.put("uid", activity.app.getMemberId());
						values.put("courseid", snode.getCourseId());
						values.put("cwareid", cNode.getCwareId());
						values.put("cwarename", cNode.getCwareName());
						values.put("cwid", cNode.getCwId());
						values.put("pathurl", cNode.getCwareUrl());
						values.put("cwaretitle", cNode.getCwareName());
						values.put("cwaresubjectid", cNode.getCwareSubjectId());
						values.put("cwareclassid", cNode.getCwareClassId());
						values.put("classid", cNode.getClassId());
						values.put("teachername", cNode.getTeacherName());
						values.put("isopen", cNode.getIsOpen());
						activity.database.insert("course_cware", null, values);
					}
				}

			}
		}
		// Posted after every row is written, so loadCourses reads the finished tables.
		activity.handler.sendEmptyMessage(100);
	}
}
