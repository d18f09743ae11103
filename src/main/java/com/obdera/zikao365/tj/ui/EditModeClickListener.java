/*
 * Puts the download page into edit mode once a video list exists: it hides the downloading bar,
 * shows the edit bar and select-all icon, sets editMode to "1" so row taps toggle selection, and
 * rebinds.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

/**
 * 编辑模式按钮-事件监听
 *
 */
final class EditModeClickListener implements android.view.View.OnClickListener {
	final DownloadVideoActivity activity;

	EditModeClickListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	public final void onClick(final View v) {
		if (activity.videoList != null) {
			activity.downloadingLayout.setVisibility(View.GONE);
			activity.editLayout.setVisibility(View.VISIBLE);
			activity.allSelectedIcon.setVisibility(View.VISIBLE);
			activity.editMode = "1";
			activity.bindAdapter();
		}
	}
}
