/*
 * Handles a tap on one row of the download video list. In edit mode the tap toggles the row in
 * selectedList. Otherwise it does one of four things: cancels a running download; starts a new one
 * after login, storage and network checks; plays a finished one; or resumes a partial one.
 */
package com.obdera.zikao365.tj.ui;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.device.NetworkUtil;
import com.obdera.device.StorageUtil;
import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.config.PathConfig;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.model.StudyRecord;

import java.io.File;
import java.util.ArrayList;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadVideoActivity activity;

	DownloadItemClickListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view,
			final int position, long l) {
		StudyRecord record = (StudyRecord) activity.videoList
				.get(position);
		String cwareid = record.getCwareId();
		String videoId = record.getVideoId();
		// 编辑模式下切换选中状态
		if (activity.editMode != null
				&& !activity.editMode
						.equals("0")) {
			if (activity.selectedList == null)
				activity.selectedList = new ArrayList<Integer>();
			// remove gets an Integer object so List.remove(Object) deletes the value; remove(int)
			// would treat position as an index.
			if (activity.selectedList.contains(position)) {
				activity.selectedList
						.remove((Integer) position);
			} else {
				activity.selectedList.add(position);
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			// A position listed in downloadIndexMap under cwId is downloading now, so the tap
			// pauses it.
			if (activity.downloadIndexMap.get(activity.cwId) != null
					&& (activity.downloadIndexMap
							.get(activity.cwId)).contains(position)) {
				activity.cancelDownload(position);
			} else {
				// 未开始下载
				if (record.getDownloadMediaType() == -1) {
					// Login type 0 blocks new downloads and resumes with a prompt to log in
					// online.
					if (activity.app.getLoginType() == 0) {
						ToastUtil.showToast(activity,
								"请在线登录");
					} else {
						// 视频,PC
						int downloadMediaType = PrefsManager.getInstance()
								.getDownloadMediaCheck();
						String url = null;
						// The download media preference picks the URL: 1 uses the audio URL, any
						// other value the video URL, and the same number is passed to addDownload.
						if (downloadMediaType == 1) {
							url = record.getAudioUrl();
						} else {
							url = record.getVideoUrl();
						}

						String path = Environment
								.getExternalStorageDirectory()
								.getPath()
								+ File.separator + PathConfig.getDownloadDir();
						// The default external-storage folder is handed to getDownloadPath, whose
						// result is the folder checked and used.
						path=PrefsManager.getInstance().getDownloadPath(path);
						// sdSize stays 0 when the folder does not exist, which fails the space
						// check; with 30 free the no-space toast shows, while 51 passes.
						long sdSize = 0;
						File file = new File(path);
						if (file.exists()) {
							sdSize = StorageUtil.getAvailableSpaceMb(path);
						}
						if (sdSize > 50) {
							if (NetworkUtil.isNetworkAvailable(activity)) {
								// On Wi-Fi the download starts at once with the preferred media
								// type.
								if (NetworkUtil.isWifiConnected(activity)) {
									activity.addDownload(
											position, activity.courseId, url,
											cwareid, downloadMediaType, videoId);
								} else {
									// Off Wi-Fi the isUse3g preference must be on; 2G always uses
									// type 1 (audio URL), 3G the saved type, any other mobile
									// network starts nothing.
									if (PrefsManager.getInstance().isUse3g()) {
										if (NetworkUtil.isNetwork2G(activity)) {
											activity.addDownload(
													position, activity.courseId,
													record.getAudioUrl(), cwareid, 1, videoId);
										} else if (NetworkUtil
												.isNetwork3G(activity)) {
											// 3G网络根据用户设置
											activity.addDownload(
													position, activity.courseId,
													url, cwareid,
													downloadMediaType, videoId);
										}
									} else {
										ToastUtil.showToast(activity,
												"修改播放设置");
									}
								}
							} else {
								ToastUtil.showToast(activity,
										"请连接网络");
							}
						} else {
							ToastUtil.showToast(activity,
									"空间不足");
						}
					}
				}
				// 已经下载完成，进行播放
				else if (record.getDownloadedSize() != 0
						&& record.getDownloadedSize() == record.getTotalSize()) {
					// currentIndex records the tapped row before playVideo runs with the playback
					// media preference.
					activity.currentIndex = position;
					activity.playVideo(PrefsManager.getInstance()
							.getMediaCheck());
				} else {
					if (activity.app.getLoginType() == 0) {
						ToastUtil.showToast(activity,
								"请在线登录");
					} else {
						if (NetworkUtil.isNetworkAvailable(activity)) {
							// A partly downloaded record resumes with the media type it began
							// with, not the current preference, and skips the storage, Wi-Fi and
							// 3G checks.
							int downloadMediaType = record.getDownloadMediaType();
							String url = null;
							if (downloadMediaType == 1) {
								url = record.getAudioUrl();
							} else {
								url = record.getVideoUrl();
							}
							activity.addDownload(position,
									activity.courseId, url, cwareid,
									downloadMediaType, videoId);
						} else {
							ToastUtil.showToast(activity,
									"请连接网络");
						}
					}
				}
			}
		}
	}
}
