/*
 * Forwards a click to the download page's handleBack, so this button shares the activity's own
 * back handling.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

/**
 * 下载列表页面的点击事件监听器类
 */
final class DownloadVideoClickListener implements android.view.View.OnClickListener {
	final DownloadVideoActivity activity;

	DownloadVideoClickListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	public final void onClick(View view) {
		activity.handleBack();
	}
}
