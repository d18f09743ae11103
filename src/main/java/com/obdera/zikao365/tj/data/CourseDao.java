/*
 * Reads and writes a local SQLite store of courses, courseware, videos, download rows, playback
 * positions, knowledge points, and login and study-time records, mostly scoped by user id. Every
 * method takes an already opened SQLiteDatabase from the caller, opens its own cursor and closes
 * it before returning, so calls share no state and need no set order. Methods wrapped in try/catch
 * log the error and return a default ("", 0 or null) when a query throws; the others let SQLite
 * exceptions reach the caller. List readers return null rather than an empty list when no row
 * matches. Several of them also drop rows by end date through HttpHelper.isBeforeDate, or by a
 * follow-up lookup in course_download.
 */
package com.obdera.zikao365.tj.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.lib.crypto.CipherUtils;
import com.obdera.util.DateUtil;
import com.obdera.util.StringUtil;
import com.obdera.zikao365.tj.http.HttpHelper;
import com.obdera.zikao365.tj.model.CourseDetail;
import com.obdera.zikao365.tj.model.CourseNode;
import com.obdera.zikao365.tj.model.KeywordInfo;
import com.obdera.zikao365.tj.model.LoginInfo;
import com.obdera.zikao365.tj.model.PaperInfo;
import com.obdera.zikao365.tj.model.StudyRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CourseDao {

	/**
	 * 判断用户是否存在
	 * 
	 * @param database
	 * @param uId
	 * @return
	 */
	public static boolean userExists(SQLiteDatabase database, String uId) {
		// Starts true but is always overwritten, by the count test on success or by false in the
		// catch.
		boolean exists = true;
		// A null id is bound as an empty string instead of being passed into the bind array.
		uId = uId == null ? "" : uId;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select uid from user where uid = ?",
					new String[] { uId });
			// The answer rests on the row count alone; no column of the row is read.
			exists = cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed query reports the user as absent and returns early, skipping the second
			// close block.
			exists = false;
			// 查询失败时关闭游标后返回
			if (cursor != null) cursor.close();
			return exists;
		}
		// The close has its own try, so a failure there is only logged and does not change the
		// answer already computed.
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exists;
	}

	/**
	 * 获得课程上一次的更新时间
	 * 
	 * @param database
	 * @param uid
	 * @param cId
	 * @return
	 */
	public static String getCourseLastUpdateTime(SQLiteDatabase database,
			String uid, String cId) {
		// Stays empty both when no course row matches and when the query throws, so the result
		// cannot tell a missing course from a failure.
		String time = "";
		try {
			Cursor cursor = database
					.rawQuery(
							"select lastUpdateTime from course_course where uid = ? and courseid = ?",
							new String[] { uid, cId });
			// Only the first matching row is read; with no order by, SQLite decides which row that
			// is when several share the uid and course id.
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				time = cursor.getString(cursor
						.getColumnIndex("lastUpdateTime"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 保存课程
	 * 
	 * @param db
	 * @param uid
	 * @param course
	 * @param lastUpdateTime
	 */
	public static void saveCourse(SQLiteDatabase db, String uid,
			CourseNode course, String lastUpdateTime) {
		// Builds one row from the node plus the owner uid and the given update time. Nothing is
		// checked first, so whether a second call for the same user and course adds another row
		// depends on the table's constraints.
		ContentValues values = new ContentValues();
		values.put("courseid", course.getCourseId());
		values.put("courseName", course.getCourseName());
		values.put("forumId", course.getForumId());
		values.put("enddate", course.getEndDate());
		values.put("totalStudyTime", course.getTotalStudyTime());
		values.put("uid", uid);
		values.put("lastUpdateTime", lastUpdateTime);
		// insert reports failure through its return value, which is ignored, so a rejected row
		// goes unnoticed by the caller.
		db.insert("course_course", null, values);
	}

	/**
	 * 获得最近播放视频的课程Id
	 * 
	 * @param database
	 * @param uId
	 * @return
	 */
	public static String getLastCourseId(SQLiteDatabase database, String uId) {
		// Empty when the user has no saved position or the query fails.
		String courseId = "";
		try {
			// The row with the newest createTime among the user's playback positions decides the
			// course; limit 1 keeps only that row.
			Cursor cursor = database
					.rawQuery(
							"select courseid from COURSE_VIDEO_POSITION where uid = ? order by createTime desc limit 1",
							new String[] { uId });
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				courseId = cursor.getString(cursor
						.getColumnIndex("courseid"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courseId;
	}

	/**
	 * 课程是否存在
	 * 
	 * @param database
	 * @param cId
	 * @param uid
	 * @return
	 */
	public static boolean hasCourse(SQLiteDatabase database, String cId,
			String uid) {
		boolean exists = false;
		// No try/catch here, so a query failure propagates to the caller instead of reading as
		// false.
		Cursor cursor = database.rawQuery(
				"select _id from course_course where courseid = ? and uid = ?",
				new String[] { cId, uid });
		exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	/**
	 * 获得本地所有课程
	 * 
	 * @param database
	 * @param uid
	 * @return
	 */
	public static List getCourses(SQLiteDatabase database, String uid) {
		// Stays null when the user has no courses, so callers must null-check rather than test for
		// an empty list.
		List list = null;
		Cursor cursor = database.rawQuery(
				"select courseid,courseName,totalStudyTime from course_course where uid = ?", new String[] { uid });
		// getCount is checked before moveToFirst, so the do-while body runs only when a first row
		// exists.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			list = new ArrayList();
			CourseNode course = null;
			do {
				course = new CourseNode();
				// Columns are read by position, so these indexes must follow the select list
				// order: courseid, courseName, totalStudyTime.
				course.setCourseId(cursor.getString(0));
				course.setCourseName(cursor.getString(1));
				// enddate and forumId are not selected, so those fields keep CourseNode's defaults
				// in this list.
				course.setTotalStudyTime(cursor.getInt(2));
				list.add(course);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * 获得通过结束日期校验的课程
	 * 
	 * @param database
	 * @param uId
	 * @return
	 */
	public static List getValidCourses(SQLiteDatabase database, String uId) {
		// Null when the user has no course rows or the query throws.
		List list = null;
		try {
			Cursor cursor = database
					.rawQuery(
							"select courseid, courseName, enddate,forumId from course_course where uid = ?",
							new String[] { uId });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				// The list is created as soon as any row exists, so when every row fails the date
				// test below, the result is an empty list rather than null.
				list = new ArrayList();
				CourseNode course = null;
				do {
					course = new CourseNode();
					course.setCourseId(cursor.getString(0));
					course.setCourseName(cursor.getString(1));
					course.setEndDate(cursor.getString(2));
					course.setForumId(cursor.getString(3));
					// The filter runs in Java on the stored end-date string, once per row, rather
					// than in SQL.
					if (HttpHelper.isBeforeDate(course.getEndDate())) {
						list.add(course);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获得班级历史记录
	 * 
	 * @param database
	 * @param cId
	 * @param uId
	 * @return
	 */
	public static List getClassHistory(SQLiteDatabase database, String cId,
			String uId) {
		// Each history_class row becomes one LoginInfo, and all six columns, counts and times
		// included, are copied as strings without parsing.
		List list = null;
		try {
			Cursor cursor = database
					.rawQuery(
							"select classid, className, loginTimes, lastLogin, studyTime, lastTime from history_class where courseid = ? and uid= ?",
							new String[] { cId, uId });
			// moveToFirst already returns false on an empty cursor, so the count test never
			// changes the outcome.
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				list = new ArrayList();
				do {
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.setClassId(cursor.getString(0));
					loginInfo.setClassName(cursor.getString(1));
					loginInfo.setLoginTimes(cursor.getString(2));
					loginInfo.setLastLogin(cursor.getString(3));
					loginInfo.setStudyTime(cursor.getString(4));
					loginInfo.setLastTime(cursor.getString(5));
					list.add(loginInfo);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获得有下载记录的课程列表
	 * 
	 * @param database
	 * @param uId
	 * @return
	 */
	public static List getDownloadedCourses(SQLiteDatabase database, String uId) {
		// A course is kept only if it has at least one course_download row and its end date passes
		// HttpHelper.isBeforeDate; null when no course rows exist.
		List list = null;
		try {
			Cursor cursor = database
					.rawQuery(
							"select courseid, courseName, enddate, forumId from course_course where uid = ?",
							new String[] { uId });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				list = new ArrayList();
				CourseNode course = null;
				boolean hasVideo = false;
				do {
					course = new CourseNode();
					course.setCourseId(cursor.getString(0));
					course.setCourseName(cursor.getString(1));
					course.setEndDate(cursor.getString(2));
					course.setForumId(cursor.getString(3));
					// A second cursor is opened per course row and closed before the next
					// iteration, so at most two are open at once. It filters course_download by
					// course id alone, with no uid condition.
					Cursor cursor2 = database
							.rawQuery(
									"select * from course_download where courseid =?",
									new String[] { course.getCourseId() });
					hasVideo = cursor2.getCount() > 0;
					cursor2.close();
					// hasVideo is tested first, so the date helper runs only for courses that have
					// download rows.
					if (hasVideo && HttpHelper.isBeforeDate(course.getEndDate())) {
						list.add(course);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获得练习历史列表
	 * 
	 * @param database
	 * @param cId
	 * @param uId
	 * @return
	 */
	public static List getQuestionHistory(SQLiteDatabase database, String cId,
			String uId) {
		// Maps each history_question row to a PaperInfo, keeping point number, name and isscored
		// as strings; null when nothing matches or the query throws.
		List list = null;
		try {
			Cursor cursor = database
					.rawQuery(
							"select pointnum, pointname, isscored from history_question where courseid = ? and uid= ?",
							new String[] { cId, uId });
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				list = new ArrayList();
				do {
					PaperInfo paperInfo = new PaperInfo();
					paperInfo.setPointNum(cursor.getString(0));
					paperInfo.setPointName(cursor.getString(1));
					paperInfo.setIsScored(cursor.getString(2));
					list.add(paperInfo);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获得下载数量
	 * @param database
	 * @param cwId
	 * @return
	 */
	public static int getDownloadCount(SQLiteDatabase database, String cwId) {
		// Counts only rows with isdownload = 1, the flag markDownloaded sets, for this courseware
		// id across all users; no try/catch.
		int count = 0;
		Cursor cursor = database
				.rawQuery(
						"select _id from course_download where isdownload = 1 and cwid = ?",
						new String[] { cwId });
		count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 获得课件列表
	 * @param database
	 * @param cId
	 * @param uId
	 * @return
	 */
	public static List getCourseWares(SQLiteDatabase database, String cId,
			String uId) {
		// Rows are ordered by classid ascending, so courseware of the same class sits together in
		// the list.
		List list = null;
		try {
			Cursor cursor = database
					.rawQuery(
							"select courseid, cwareid, cwid, pathurl, cwaretitle, isopen, classid from course_cware where courseid = ? and uid= ? order by classid asc",
							new String[] { cId, uId });
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				list = new ArrayList();
				do {
					CourseDetail cware = new CourseDetail();
					cware.setCourseId(cursor.getString(0));
					cware.setCwareId(cursor.getString(1));
					cware.setCwId(cursor.getString(2));
					// pathurl goes into cwareUrl and cwaretitle into cwareName; keep this pairing
					// in step with the select list when editing either.
					cware.setCwareUrl(cursor.getString(3));
					cware.setCwareName(cursor.getString(4));
					cware.setIsOpen(cursor.getString(5));
					cware.setClassId(cursor.getString(6));
					list.add(cware);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获得视频数量
	 * @param database
	 * @param cwId
	 * @return
	 */
	public static int getVideoCount(SQLiteDatabase database, String cwId) {
		// Counts every course_video row for the courseware, whatever its download state; used with
		// getDownloadCount, it gives downloaded out of total.
		int count = 0;
		Cursor cursor = database.rawQuery(
				"select _id from course_video where cwid = ?",
				new String[] { cwId });
		count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 获得已下载视频的课件列表
	 * @param database
	 * @param cId
	 * @param uId
	 * @return
	 */
	public static List getDownloadedCourseWares(SQLiteDatabase database,
			String cId, String uId) {
		// Uses the same select and ordering as getCourseWares, then adds counts to each row and
		// filters the rows.
		List list = null;
		try {
			Cursor cursor = database
					.rawQuery(
							"select courseid, cwareid, cwid, pathurl, cwaretitle, isopen, classid from course_cware where courseid = ? and uid= ? order by classid asc",
							new String[] { cId, uId });
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				list = new ArrayList();
				do {
					CourseDetail cware = new CourseDetail();
					cware.setCourseId(cursor.getString(0));
					cware.setCwareId(cursor.getString(1));
					cware.setCwId(cursor.getString(2));
					cware.setCwareUrl(cursor.getString(3));
					cware.setCwareName(cursor.getString(4));
					cware.setIsOpen(cursor.getString(5));
					cware.setClassId(cursor.getString(6));

					// Each row triggers three more queries (download count, video count, download
					// existence), so the cost grows with the number of courseware rows.
					cware.setDownloadCount(getDownloadCount(database, cware.getCwId()));
					cware.setVideoCount(getVideoCount(database, cware.getCwId()));
					// 是否有视频
					boolean hasVideo = false;
					Cursor cursor2 = database
							.rawQuery(
									"select * from course_download where cwid =?",
									new String[] { cware.getCwId() });
					// Any course_download row for the cwid keeps the entry, whatever its
					// isdownload flag. For example, one row with isdownload = 0 gives hasVideo
					// true but downloadCount 0, and the entry is still listed.
					hasVideo = cursor2.getCount() > 0;
					cursor2.close();
					if (hasVideo) {
						list.add(cware);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获得课件Id
	 * @param database
	 * @param cwId
	 * @return
	 */
	public static String getCwareId(SQLiteDatabase database, String cwId) {
		// Empty when no course_cware row has this cwid; with several matches, the first row
		// returned wins.
		String cwareId = "";
		Cursor cursor = database.rawQuery(
				"select cwareID from course_cware where cwid = ?",
				new String[] { cwId });
		// On a fresh cursor, moveToNext lands on the first row, so this reads the first match just
		// as moveToFirst would.
		if (cursor.moveToNext()) {
			cwareId = cursor.getString(0);
		}
		cursor.close();
		return cwareId;
	}

	/**
	 * 获得视频列表
	 * @param database
	 * @param cwId
	 * @param key
	 * @return
	 */
	public static ArrayList getVideos(SQLiteDatabase database, String cwId,
			String key) {
		// Null when the courseware has no videos; otherwise one StudyRecord per row, in ascending
		// vid order.
		ArrayList list = null;
		Cursor cursor = database
				.rawQuery(
						"select vid,name,length,audiourl,videourl from course_video where cwid = ? order by vid asc",
						new String[] { cwId });
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			list = new ArrayList();
			StudyRecord video = null;
			do {
				video = new StudyRecord();
				video.setVideoId(cursor.getString(0));
				String name = cursor.getString(1);
				video.setName(name);
				// The length column is stored into totalSeconds as an int.
				video.setTotalSeconds(cursor.getInt(2));
				// Both URLs are stored encrypted and are decrypted with the caller's key. A
				// failure is only logged and the record is still added; if the audio decrypt
				// throws, the video decrypt is skipped as well, leaving both URLs unset.
				try {
					video.setAudioUrl(CipherUtils.decrypt(key, cursor.getString(3)));
					video.setVideoUrl(CipherUtils.decrypt(key, cursor.getString(4)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(video);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * 标记下载过
	 * @param database
	 * @param cwId
	 * @param vId
	 */
	public static void markDownloaded(SQLiteDatabase database, String cwId,
			String vId) {
		// Copies size into downloadsize and sets isdownload to 1 for one video of the courseware,
		// the flag that getDownloadCount and getMediaType filter on. If no row matches, nothing
		// changes and no error is raised.
		database
				.execSQL(
						"update course_download set downloadsize = size,isdownload = 1 where cwid = ? and videoid = ?",
						new Object[] { cwId, vId });
	}

	/**
	 * 删除下载记录
	 * @param database
	 * @param cwId
	 * @param vId
	 */
	public static void deleteDownload(SQLiteDatabase database, String cwId,
			String vId) {
		// Deletes the row outright, so the video also stops counting in the existence checks of
		// getDownloadedCourses and getDownloadedCourseWares.
		database.execSQL(
				"delete from course_download where cwid =? and videoid = ?",
				new String[] { cwId, vId });
	}

	/**
	 * 获得视频类型
	 * @param database
	 * @param cwId
	 * @param vId
	 * @return
	 */
	public static int getMediaType(SQLiteDatabase database, String cwId,
			String vId) {
		// -1 means no download row with isdownload = 1 exists for this video and courseware.
		int type = -1;
		Cursor cursor = database
				.rawQuery(
						"select mediatype from course_download where cwid =? and videoid = ? and isdownload = 1",
						new String[] { cwId, vId });
		if (cursor.moveToNext()) {
			type = cursor.getInt(0);
		}
		cursor.close();
		return type;
	}

	/**
	 * 获得保存路径
	 * @param database
	 * @param cwId
	 * @param vId
	 * @return
	 */
	public static String getSaveDir(SQLiteDatabase database, String cwId,
			String vId) {
		// Null, not empty, when no download row exists. Unlike getMediaType, this ignores
		// isdownload, so unfinished downloads also return their path.
		String path = null;
		Cursor cursor = database.rawQuery(
				"select saveDir from course_download where cwid = ? and videoid = ?",
				new String[] { cwId, vId });
		if (cursor.moveToNext()) {
			path = cursor.getString(0);
		}
		cursor.close();
		return path;
	}

	/**
	 * 获得用户信息
	 * @param database
	 * @param userID
	 * @return
	 */
	public static KeywordInfo getUser(SQLiteDatabase database, String userID) {
		// Null when the id fails the emptiness check or no user row matches.
		KeywordInfo keywordInfo = null;
		if (StringUtil.isNotEmpty(userID)) {
			Cursor cursor = database.rawQuery(
					"select * from user where uid = ?", new String[] { userID });
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						keywordInfo = new KeywordInfo();
						// select * is used, so columns are found by name; if a name is absent,
						// getColumnIndex returns -1 and the read throws.
						keywordInfo.setUid(cursor.getString(cursor
								.getColumnIndex("uid")));
						keywordInfo.setName(cursor.getString(cursor
								.getColumnIndex("name")));
						keywordInfo.setPassword(cursor.getString(cursor
								.getColumnIndex("passWord")));
						keywordInfo.setProvince(cursor.getString(cursor
								.getColumnIndex("province")));
					}
				}
				cursor.close();
			}
		}
		return keywordInfo;
	}

	/**
	 * Returns the stored position for one video, courseware and user, or 0 when no row exists;
	 * since 0 can also be a stored value, hasVideoPosition is what tells the two apart.
	 */
	public static int getVideoPosition(SQLiteDatabase database, String videoId,
			String cwId, String uid) {
		int position = 0;
		Cursor cursor = database
				.rawQuery(
						"select position from COURSE_VIDEO_POSITION where vid = ? and cwId = ? and uid = ?",
						new String[] { videoId, cwId, uid });
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			position = cursor
					.getInt(cursor
							.getColumnIndex("position"));
		}
		cursor.close();
		return position;
	}

	/**
	 * Uses the same filter as getVideoPosition but only reports whether a row exists; query errors
	 * propagate.
	 */
	public static boolean hasVideoPosition(SQLiteDatabase database,
			String videoId, String cwId, String uid) {
		Cursor cursor = database
				.rawQuery(
						"select position from COURSE_VIDEO_POSITION  where vid =? and cwId=? and uid=? ",
						new String[] { videoId, cwId, uid });
		boolean flag = cursor.moveToFirst() && cursor.getCount() > 0;
		cursor.close();
		return flag;
	}

	// 获取最近播放视频的课件Id
	public static String getLastCwId(SQLiteDatabase database, String uid) {
		// Reads the same newest COURSE_VIDEO_POSITION row as getLastCourseId but returns its cwId.
		// The two are separate queries, so a write between them can make them describe different
		// rows.
		String cwId = "";
		try {
			Cursor cursor = database
					.rawQuery(
							"select cwId from COURSE_VIDEO_POSITION where uid = ? order by createTime desc limit 1",
							new String[] { uid });
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				cwId = cursor.getString(cursor
						.getColumnIndex("cwId"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cwId;
	}

	/**
	 * 获得视频知识点ID
	 * @param database
	 * @param videoid
	 * @param cwid
	 * @return
	 */
	public static ArrayList getKnowledgePointIds(SQLiteDatabase database,
			String videoid, String cwid) {
		// Never null: an empty list when the video has no knowledge points, otherwise the ids as
		// Integer values.
		ArrayList ids = new ArrayList();
		Cursor cursor = database
				.rawQuery(
						"select PointID from KNOWLEDGE where VideoID = ? and cwID = ?",
						new String[] { videoid, cwid });
		// The cursor starts before the first row, so looping on moveToNext visits every row
		// without needing moveToFirst.
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(0));
		}
		cursor.close();
		return ids;
	}

	/**
	 * 获得知识点时间线
	 * @param database
	 * @param videoid
	 * @param cwid
	 * @return
	 */
	public static ArrayList getKnowledgePointTimes(SQLiteDatabase database,
			String videoid, String cwid) {
		// Uses the same filter as getKnowledgePointIds and also has no order by, so pairing ids
		// with times by index relies on SQLite returning rows in the same order for both queries.
		ArrayList times = new ArrayList();
		Cursor cursor1 = database
				.rawQuery(
						"select PointTime from KNOWLEDGE where VideoID = ? and cwID = ?",
						new String[] { videoid, cwid });
		while (cursor1.moveToNext()) {
			times.add(cursor1.getInt(0));
		}
		cursor1.close();
		return times;
	}

	/**
	 * 获得问题Id
	 * @param database
	 * @param pid
	 * @return
	 */
	public static ArrayList getQuestionIds(SQLiteDatabase database, String pid) {
		// Integer TIDs of the questions under one knowledge point; an empty list when there are
		// none.
		ArrayList ids = new ArrayList();
		Cursor cursor = database.rawQuery(
				"select TID from QUESTIONS where pointID = ?",
				new String[] { pid });
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(0));
		}
		cursor.close();
		return ids;
	}

	// 获取登录次数
	public static int getLoginCount(SQLiteDatabase database, String uid,
			String cid) {
		// Each saveLoginRecord call inserts one row and isUpdate is not filtered, so this counts
		// every recorded login for the user and course, synced or not.
		int loginCount = 0;
		try {
			Cursor cursor = database
					.rawQuery(
							"select _id from new_login_num where uid = ? and courseid = ?",
							new String[] { uid, cid });
			loginCount = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginCount;
	}

	// 判断是否有未同步的考试上传记录
	public static boolean hasUnsyncedExamUpload(SQLiteDatabase database,
			String uid) {
		// Rows with isUpdate = 0 count as unsynced; only their existence is checked, and query
		// errors propagate.
		Cursor cursor = database.rawQuery(
				"select * from EXAMUPLOAD where UID = ? and isUpdate = 0",
				new String[] { uid });
		boolean hasUnupload = cursor.getCount() > 0;
		cursor.close();
		return hasUnupload;
	}

	/**
	 * 保存登录记录
	 * 
	 * @param database
	 * @param uid
	 * @param cId
	 * @param clId
	 * @param fId
	 * @param province
	 */
	public static void saveLoginRecord(SQLiteDatabase database, String uid,
			String cId, String clId, String fId, String province) {
		// Stamps createTime with DateUtil.formatDate of the current time and sets isUpdate to 0,
		// so the row counts for hasUnsyncedLogin and getLoginCount. getLastLoginTime orders
		// createTime as stored, so its "latest" is right only if formatDate's text sorts in time
		// order.
		database
				.execSQL(
						"insert into new_login_num( uid, courseid, classid, forumID, province, createTime, isUpdate) values(?,?,?,?,?,?,?)",
						new Object[] { uid, cId, clId, fId, province, DateUtil.formatDate(new Date()), 0 });
	}

	/**
	 * 是否有未同步的学习时间
	 * 
	 * @param database
	 * @param uId
	 * @return
	 */
	public static boolean hasUnsyncedStudyTime(SQLiteDatabase database,
			String uId) {
		// True when at least one new_study_time row for the user still has isUpdate = 0.
		Cursor cursor = database.rawQuery(
				"select * from new_study_time where uid = ? and isUpdate = 0",
				new String[] { uId });
		boolean hasUnupload = cursor.getCount() > 0;
		cursor.close();
		return hasUnupload;
	}

	/**
	 * 是否有未同步的登录记录
	 * 
	 * @param database
	 * @param uId
	 * @return
	 */
	public static boolean hasUnsyncedLogin(SQLiteDatabase database, String uId) {
		boolean hasUnSyncLogin = false;
		Cursor cursor = database.rawQuery(
				"select * from new_login_num where uid = ? and isUpdate = 0",
				new String[] { uId });
		hasUnSyncLogin = cursor.getCount() > 0;
		cursor.close();
		return hasUnSyncLogin;
	}

	/**
	 * 获得上一次登录时间
	 * @param database
	 * @param uid
	 * @param cId
	 * @return
	 */
	public static String getLastLoginTime(SQLiteDatabase database, String uid,
			String cId) {
		// Empty when the user has no login row for this course or the query fails.
		String lastLoginTime = "";
		try {
			Cursor cursor = database
					.rawQuery(
							"select createTime from new_login_num where uid = ? and courseid = ? order by createTime desc limit 1",
							new String[] { uid, cId });
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				lastLoginTime = cursor.getString(cursor
						.getColumnIndex("createTime"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastLoginTime;
	}

	/**
	 * 获得学习时间
	 * 
	 * @param database
	 * @param uid
	 * @param cId
	 * @return
	 */
	public static int getStudyTime(SQLiteDatabase database, String uid,
			String cId) {
		// Sums only rows with isUpdate = 0, so time already synced is left out. An aggregate
		// always yields one row; with no matching rows the sum is NULL, which Android's SQLite
		// cursor reads as 0 through getInt.
		int studyTime = 0;
		try {
			Cursor cursor = database
					.rawQuery(
							"select sum(studyTime) as studyTime from new_study_time where uid = ? and courseid = ? and isUpdate = 0",
							new String[] { uid, cId });
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				studyTime = cursor.getInt(cursor
						.getColumnIndex("studyTime"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return studyTime;
	}
}
