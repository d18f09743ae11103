/*
 * Pauses the selected downloads: each selected position that downloadIndexMap lists under cwId is
 * cancelled and the rest are skipped. The selection is then cleared, a toast is shown, and the
 * list is rebound with the select-all icon reset.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.R;

import java.util.Iterator;

final class PauseSelectedClickListener implements android.view.View.OnClickListener {
	final DownloadVideoActivity activity;

	PauseSelectedClickListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	public final void onClick(View view) {
		if (activity.videoList != null) {
			if (activity.selectedList != null && !activity.selectedList.isEmpty()) {
				Iterator<Integer> positionIterator = activity.selectedList.iterator();
				while (positionIterator.hasNext()) {
					int i = positionIterator.next();
					if (activity.downloadIndexMap.get(activity.cwId) != null
							&& (activity.downloadIndexMap.get(activity.cwId)).contains(i)) {
						activity.cancelDownload(i);
					}
				}
				activity.selectedList.clear();
				ToastUtil.showCenteredToast(activity, "选择的课程已暂停");
				activity.adapter.notifyDataSetChanged();
			}
			// The rebind and icon reset also run when nothing was selected.
			activity.bindAdapter();
			activity.allSelectedIcon
					.setImageResource(R.drawable.download_edit_mode_main_selected);
		}
	}
}
