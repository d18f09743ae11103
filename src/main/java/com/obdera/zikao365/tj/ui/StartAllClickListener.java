/*
 * Click listener that keeps one DownloadVideoActivity. Each click first asks canDownload(), and a
 * false answer makes the click do nothing.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

final class StartAllClickListener implements android.view.View.OnClickListener {
	final DownloadVideoActivity activity;

	StartAllClickListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	public final void onClick(View view) {
		// startBatchDownload runs only when canDownload() allows it.
		if (activity.canDownload()) {
			activity.startBatchDownload();
		}
	}

}
