/*
 * Retry button: clears syncFailed so an earlier failure can't suppress the success toast, then
 * calls uploadStudyTime.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

final class HistoryRetryClickListener implements View.OnClickListener {
	HistoryCoursesActivity activity;
	
	HistoryRetryClickListener(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.syncFailed = false;
		activity.uploadStudyTime();
	}
}
