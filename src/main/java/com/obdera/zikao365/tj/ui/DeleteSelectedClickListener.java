/*
 * Deletes every selected video in the download list. For each selected position it stops an active
 * download, removes the saved file and the download record, and resets the record's download
 * fields in memory. It then clears the selection, shows a toast and rebinds the list.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.ui.ToastUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.model.StudyRecord;

import java.util.Iterator;

/**
 * 删除所有选择视频监听事件
 */
final class DeleteSelectedClickListener implements android.view.View.OnClickListener {
	final DownloadVideoActivity activity;

	DeleteSelectedClickListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	public final void onClick(View view) {
		if (activity.videoList != null) {
			if (activity.selectedList != null && !activity.selectedList.isEmpty()) {
				Iterator<Integer> positionIterator = activity.selectedList.iterator();
				while (positionIterator.hasNext()) {
					int postion = positionIterator.next();
					try {
						// downloadIndexMap lists, under the courseware id cwId, the positions that
						// are downloading now; such a download is cancelled before its file and
						// record are removed.
						if (activity.downloadIndexMap.get(activity.cwId) != null
								&& (activity.downloadIndexMap.get(activity.cwId))
										.contains(postion)) {
							activity.cancelDownload(postion);
						}
						FileUtil.deleteFile(CourseDao.getSaveDir(
								activity.database, activity.cwId,
								((StudyRecord) activity.videoList.get(postion))
										.getVideoId()));
						CourseDao.deleteDownload(activity.database,
								activity.cwId,
								((StudyRecord) activity.videoList.get(postion))
										.getVideoId());
					} catch (Exception e) {
						// A failure for one video is printed and the loop goes on; the in-memory
						// reset that follows still runs for that record, setting media type -1
						// (not started) and sizes 0.
						e.printStackTrace();
					}

					((StudyRecord) activity.videoList.get(postion))
							.setDownloadMediaType(-1);
					((StudyRecord) activity.videoList.get(postion))
							.setDownloadedSize(0);
					((StudyRecord) activity.videoList.get(postion))
							.setTotalSize(0);
				}
				activity.selectedList.clear();
				ToastUtil.showCenteredToast(activity,
						"删除成功");
			}
			// Rebinding and resetting the select-all icon happen even when nothing was selected.
			activity.bindAdapter();
			activity.allSelectedIcon
					.setImageResource(R.drawable.download_edit_mode_main_selected);
		}
	}
}
