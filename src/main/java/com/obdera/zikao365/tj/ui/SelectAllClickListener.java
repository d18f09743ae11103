/*
 * Toggles between selecting every row of the download list and clearing all of them, switches the
 * select-all icon to match, and rebinds the list.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.zikao365.tj.R;

import java.util.ArrayList;

/**
 * 选择-全部按钮的监听事件
 */
final class SelectAllClickListener implements android.view.View.OnClickListener {
	final DownloadVideoActivity activity;

	SelectAllClickListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	public final void onClick(View view) {
		if (activity.selectedList == null)
			activity.selectedList = new ArrayList<Integer>();
		// allSelected holds the select-all toggle: true after selecting everything, so the next
		// tap clears every position.
		if (activity.allSelected) {
			for (int i = 0; i < activity.videoList.size(); i++) {
				if (activity.selectedList.contains(i)) {
					// The Integer cast makes remove delete the value i; the int form would remove
					// by index, shifting the later positions.
					activity.selectedList.remove((Integer) i);
				}
			}
			activity.allSelected = false;
			activity.allSelectedIcon
					.setImageResource(R.drawable.download_edit_mode_main_selected);
		} else {
			for (int i = 0; i < activity.videoList.size(); i++) {
				// The contains check keeps positions unique: with 4 rows and {1} already chosen,
				// the list becomes {1, 0, 2, 3}.
				if (!activity.selectedList.contains(i)) {
					activity.selectedList.add(i);
				}
			}
			activity.allSelected = true;
			activity.allSelectedIcon
					.setImageResource(R.drawable.download_edit_mode_main_selected_all);
		}
		activity.bindAdapter();
	}
}
