/*
 * Closes the download video page on click; when the page was opened from the video page
 * (activityName "video"), it first finishes the app's currentActivity as well.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

/**
 * 关闭页面的点击事件-为关闭按钮设置
 *
 */
final class BackClickListener implements android.view.View.OnClickListener {
	final DownloadVideoActivity activity;

	BackClickListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	public final void onClick(View view) {
		// 如果从视频页面跳转，则需要关闭被覆盖的页面
		if ("video".equals(activity.activityName) && activity.app.currentActivity != null) {
			activity.app.currentActivity.finish();
		}
		activity.finish();
	}
}
