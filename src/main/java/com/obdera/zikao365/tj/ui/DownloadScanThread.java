package com.obdera.zikao365.tj.ui;

import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.model.StudyRecord;

/**
 * 下载列表页面的扫描线程，重新开始未完成的下载
 */
final class DownloadScanThread extends Thread {
	final DownloadVideoActivity activity;

	DownloadScanThread(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	/**
	 * Queues every unfinished record that is not already downloading, then always calls
	 * resetBatchRunning, even when videoList is null.
	 */
	public final void run() {
		if (activity.videoList != null) {
			// String entries are skipped but still counted, so index always equals the entry's
			// position in videoList.
			int index = -1;
			for (Object obj : activity.videoList) {
				index++;
				if (obj instanceof String) {
					continue;
				}
				StudyRecord record = (StudyRecord) obj;
				String cwareid = record.getCwareId();
				String videoId = record.getVideoId();
				// 未完成的下载
				if (record.getStatus() != 1) {
					// 1.未开始
					if (record.getDownloadMediaType() == -1) {
						// 视频,PC
						int downloadMediaType = PrefsManager.getInstance()
								.getDownloadMediaCheck();
						String url = null;
						// Media type 1 selects the audio URL, any other the video URL; a new
						// download takes the saved preference.
						if (downloadMediaType == 1) {
							url = record.getAudioUrl();
						} else {
							url = record.getVideoUrl();
						}

						activity.addDownload(index, activity.courseId,
								url, cwareid, downloadMediaType, videoId);
					}
					// 2.不在下载中-重新开始下载
					else if ((activity.downloadIndexMap.get(activity.cwId) == null || !(activity.downloadIndexMap
							.get(activity.cwId)).contains(index))) {

						// A resumed download keeps the media type stored on the record.
						int downloadMediaType = record.getDownloadMediaType();
						// 视频,PC
						String url = null;
						if (downloadMediaType == 1) {
							url = record.getAudioUrl();
						} else {
							url = record.getVideoUrl();
						}
						activity.addDownload(index, activity.courseId,
								url, cwareid, downloadMediaType, videoId);
					}
				}
			}
		}
		activity.resetBatchRunning();
	}
}
