/*
 * Dialog key listener for the history screen: on Back it calls MainActivity.confirmExit, and it
 * returns false for every key, so the dialog's default key handling still runs.
 */
package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class HistoryBackKeyListener implements DialogInterface.OnKeyListener {
	HistoryCoursesActivity activity;
	
	HistoryBackKeyListener(HistoryCoursesActivity activity) {
      this.activity = activity;
    }
	
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			MainActivity.confirmExit();
			return false;
		}
		return false;
	}
}
