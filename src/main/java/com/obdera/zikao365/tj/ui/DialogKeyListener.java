package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框的按键监听器，按下返回键时退出
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final CoursesActivity activity;

	DialogKeyListener(CoursesActivity coursesactivity) {
		activity = coursesactivity;
	}

	public final boolean onKey(DialogInterface dialoginterface, int keyCode,
			KeyEvent keyevent) {
		// Returning false leaves the dialog's own key handling in place.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainActivity.confirmExit();
		}
		return false;
	}
}
