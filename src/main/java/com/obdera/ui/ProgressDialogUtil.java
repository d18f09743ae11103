/*
 * Builds, but does not show, an indeterminate progress dialog with the given message; the caller
 * must call show() and later dismiss it.
 */
package com.obdera.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 与进度条对话框相关的操作
 * 
 */
public final class ProgressDialogUtil {

	// 创建进度条对话框
	public static ProgressDialog createProgressDialog(Context context, String waitingMsg) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(waitingMsg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		return progressDialog;
	}

}
