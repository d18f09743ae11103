/*
 * Shows short-duration toasts from either a string resource ID or text, with one variant that
 * centers the toast on screen.
 */
package com.obdera.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * toast 相关操作
 * 
 */
public final class ToastUtil {

	/**
	 * The int is a string resource ID, not a number to display.
	 */
	public static void showToast(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showCenteredToast(Context context, CharSequence message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0); // 居中显示
		toast.show();
	}
}
