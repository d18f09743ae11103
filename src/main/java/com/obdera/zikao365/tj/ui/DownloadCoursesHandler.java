/*
 * Turns message 100, which DownloadCoursesLoadTask posts after loading, into a call to
 * DownloadCoursesActivity.showCourses; other codes do nothing.
 */
package com.obdera.zikao365.tj.ui;

import android.os.Handler;
import android.os.Message;

final class DownloadCoursesHandler extends Handler {
	final DownloadCoursesActivity activity;

	DownloadCoursesHandler(DownloadCoursesActivity coursesactivity) {
		activity = coursesactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			DownloadCoursesActivity.showCourses(activity);
			break;
		}
	}
}
