/*
 * Reacts only to message 100, which CourseSaveTask posts after saving, by calling loadCourses on
 * the activity; other codes are ignored.
 */
package com.obdera.zikao365.tj.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 课表-列表页面的处理handler，收到消息后刷新列表
 */
final class CoursesHandler extends Handler {
	final CoursesActivity activity;

	CoursesHandler(CoursesActivity courseactivity) {
		activity = courseactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 100:
			activity.loadCourses();
			break;
		}
	}
}
