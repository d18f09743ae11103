/*
 * Dialog click listener that cancels the static HistoryCoursesActivity.syncDialog, whatever button
 * index it receives.
 */
package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;

final class HistoryCancelDialogListener implements DialogInterface.OnClickListener {
	HistoryCoursesActivity activity;
	
	HistoryCancelDialogListener(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		HistoryCoursesActivity.syncDialog.cancel();
	}
}
