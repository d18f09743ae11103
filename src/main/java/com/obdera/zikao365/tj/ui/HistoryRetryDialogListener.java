/*
 * Dialog-button form of the retry: resets syncFailed before calling uploadStudyTime, so only the
 * new run's failures can block the success toast.
 */
package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;

final class HistoryRetryDialogListener implements DialogInterface.OnClickListener {
	HistoryCoursesActivity activity;
	
	HistoryRetryDialogListener(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.syncFailed = false;
		activity.uploadStudyTime();
	}
}
