/*
 * Dialog key listener that calls MainActivity.confirmExit when Back is pressed and returns false
 * for every key, leaving it unconsumed.
 */
package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class HistoryDialogKeyListener implements DialogInterface.OnKeyListener {
	HistoryCoursesActivity activity;
	
	HistoryDialogKeyListener(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			MainActivity.confirmExit();
		}
		return false;
	}
}
