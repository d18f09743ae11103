/*
 * Starts downloads for the selected rows once canDownload allows it. Finished records (status 1)
 * are skipped. Records never started use the saved media preference, and records started earlier
 * but not listed in downloadIndexMap under cwId restart with their own type. Rows already
 * downloading are left alone. The selection is then cleared and the list rebound.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.model.StudyRecord;

import java.util.Iterator;

/**
 * 开始所有选择的视频点击事件
 */
final class StartSelectedClickListener implements android.view.View.OnClickListener {
	final DownloadVideoActivity activity;

	StartSelectedClickListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	public final void onClick(View view) {
		if (activity.canDownload()) {
			if (activity.videoList != null && activity.selectedList != null
					&& !activity.selectedList.isEmpty()) {
				Iterator<Integer> positionIterator = activity.selectedList.iterator();
				while (positionIterator.hasNext()) {
					int i = positionIterator.next();

					StudyRecord record = (StudyRecord) activity.videoList.get(i);
					String cwareid = record.getCwareId();
					String videoId = record.getVideoId();

					// 已完成的跳过
					if (record.getStatus() == 1) {
						continue;
					}

					// 1.未开始
					if (record.getDownloadMediaType() == -1) {
						// 视频
						int downloadMediaType = PrefsManager.getInstance()
								.getDownloadMediaCheck();
						// A new download takes the saved media preference; type 1 selects the
						// audio URL, any other the video URL.
						String url = null;
						if (downloadMediaType == 1) {
							url = record.getAudioUrl();
						} else {
							url = record.getVideoUrl();
						}

						activity.addDownload(i, activity.courseId, url, cwareid, downloadMediaType, videoId);
					}
					// 2.不在下载中-重新开始
					else if (activity.downloadIndexMap.get(activity.cwId) == null
							|| !(activity.downloadIndexMap.get(activity.cwId)).contains(i)) {

						// A record started earlier keeps its stored media type, so a video
						// download resumes as video even if the preference is now audio.
						int downloadMediaType = record.getDownloadMediaType();
						// 视频,PC
						String url = null;

						if (downloadMediaType == 1) {
							url = record.getAudioUrl();
						} else {
							url = record.getVideoUrl();
						}
						activity.addDownload(i, activity.courseId, url, cwareid, downloadMediaType, videoId);

					}

				}
				// Cleared only after the loop, so selectedList is not changed while its iterator
				// is in use.
				activity.selectedList.clear();
				ToastUtil.showCenteredToast(activity, "选择的课程已开始下载");
				activity.adapter.notifyDataSetChanged();
			}
			// The rebind and icon reset run whenever canDownload is true, even with an empty
			// selection.
			activity.bindAdapter();
			activity.allSelectedIcon
					.setImageResource(R.drawable.download_edit_mode_main_selected);
		}
	}
}
