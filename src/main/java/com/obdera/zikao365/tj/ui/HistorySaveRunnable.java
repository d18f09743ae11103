/*
 * Writes the fetched course records into the local database for the current member, then posts
 * message 101 to the activity handler. It reads groups, classLists and questionLists from the
 * activity, which must line up index by index, plus lastUpdateTime. Course and class rows are
 * inserted when missing and updated otherwise, while all of the member's question rows are deleted
 * first and reinserted, so each run leaves only the questions from this fetch.
 */
package com.obdera.zikao365.tj.ui;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.model.CourseNode;
import com.obdera.zikao365.tj.model.LoginInfo;
import com.obdera.zikao365.tj.model.PaperInfo;

import java.util.List;

final class HistorySaveRunnable implements Runnable {
	HistoryCoursesActivity activity;
	
	HistorySaveRunnable(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	public final void run() {
		List courses = activity.groups;
		List classLists = activity.classLists;
		List questionLists = activity.questionLists;
		// With no groups no database work happens, but message 101 is still sent at the end.
		if (courses != null) {
			int count = courses.size();
			// 先删除所有本地试题记录
			String sql = "delete from history_question where uid = ?";
			// Clearing before the loop is what keeps question rows from duplicating, because the
			// loop below inserts them without checking for existing rows.
			activity.database.execSQL(sql, new String[] { activity.app.getMemberId() });
			for (int i = 0; i < count; i++) {
				CourseNode courseNode = (CourseNode) courses.get(i);
				if (!CourseDao.hasCourse(activity.database, courseNode.getCourseId(), activity.app.getMemberId())) {
					// New courses go through CourseDao with lastUpdateTime; for existing rows only
					// totalStudyTime and lastUpdateTime are refreshed.
					CourseDao.saveCourse(activity.database, activity.app.getMemberId(), courseNode, activity.lastUpdateTime);
				} else {
					activity.database.execSQL(
							"update course_course set totalStudyTime = ?, lastUpdateTime = ? where uid = ? and courseid = ?",
							new Object[] { courseNode.getTotalStudyTime(), activity.lastUpdateTime, activity.app.getMemberId(), courseNode.getCourseId() });
				}
				// classLists and questionLists must follow the same order as groups. Both were built index by
				// index in HistoryOnlineRecordCallback.
				List classList = (List) classLists.get(i);
				for (int classIndex = 0; classIndex < classList.size(); classIndex++) {
					LoginInfo loginInfo = (LoginInfo) classList.get(classIndex);
					boolean hasClass = false;
					// Inserts the class when the member has no row with this courseid and classid.
					// Otherwise it updates counts and times.
					Cursor cursor = activity.database.rawQuery("select _id from history_class where uid = ? and courseid = ? and classid=?",
							new String[] { activity.app.getMemberId(), courseNode.getCourseId(), loginInfo.getClassId() });
					// Any matching row counts as present; if duplicates exist, the update below
					// changes all of them.
					if (cursor.getCount() > 0) {
						hasClass = true;
					}
					// The cursor is closed before writing, so it is not held open across the
					// insert or update.
					cursor.close();
					if (!hasClass) {
						ContentValues values = new ContentValues();
						values.put("uid", activity.app.getMemberId());
						values.put("courseid", courseNode.getCourseId());
						values.put("classid", loginInfo.getClassId());
						values.put("className", loginInfo.getClassName());
						values.put("loginTimes", loginInfo.getLoginTimes());
						values.put("lastLogin", loginInfo.getLastLogin());
						values.put("studyTime", loginInfo.getStudyTime());
						values.put("lastTime", loginInfo.getLastTime());
						activity.database.insert("history_class", null, values);
					} else {
						activity.database
								.execSQL(
										"update history_class set loginTimes = ?, lastLogin = ?, studyTime = ?, lastTime = ? where uid = ? and courseid = ? and classid =?",
										new Object[] { loginInfo.getLoginTimes(), loginInfo.getLastLogin(), loginInfo.getStudyTime(), loginInfo.getLastTime(), activity.app.getMemberId(), courseNode.getCourseId(), loginInfo.getClassId() });
					}
				}
				List questionList = (List) questionLists.get(i);
				for (int questionIndex = 0; questionIndex < questionList.size(); questionIndex++) {
					PaperInfo questionInfo = (PaperInfo) questionList.get(questionIndex);
					ContentValues values = new ContentValues();
					values.put("uid", activity.app.getMemberId());
					values.put("courseid", courseNode.getCourseId());
					values.put("pointnum", questionInfo.getPointNum());
					values.put("pointname", questionInfo.getPointName());
					values.put("isscored", questionInfo.getIsScored());
					activity.database.insert("history_question", null, values);
				}
			}
		}
		// Sent last, after every write above has returned.
		activity.handler.sendEmptyMessage(101);
	}
}
