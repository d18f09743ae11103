package com.obdera.zikao365.tj.ui;

import com.obdera.zikao365.tj.model.CourseNode;

import java.util.ArrayList;
import java.util.Iterator;

final class HistoryBuildRunnable implements Runnable {
	HistoryCoursesActivity activity;
	
	HistoryBuildRunnable(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	/**
	 * Resets children, then calls addCourseRecord per group. It posts 100 so the list refreshes
	 * on the handler's thread.
	 */
	public final void run() {
		activity.children = new ArrayList();
		Iterator iterator = activity.groups.iterator();
		while (iterator.hasNext()) {
			HistoryCoursesActivity.addCourseRecord(activity, (CourseNode) iterator.next());
		}
		activity.handler.sendEmptyMessage(100);
	}
}
