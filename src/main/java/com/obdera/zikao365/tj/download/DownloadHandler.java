/*
 * Turns download events into database writes, broadcasts and files for the service. Messages 4
 * (finished), -1 (failed) and 5 (progress) carry a map with cwID, index and videoId and echo them
 * in a "downloadUpdate" broadcast with the same cmd. Message 6 stores fetched paper data, and 9
 * fetches missing paper and time files. The service's shared fields are read when each message is
 * handled, so they belong to whatever item run() is on at that moment.
 */
package com.obdera.zikao365.tj.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.lib.crypto.DigestUtils;
import com.obdera.device.DeviceInfo;
import com.obdera.device.NetworkUtil;
import com.obdera.ui.ToastUtil;
import com.obdera.util.DateUtil;
import com.obdera.util.StringUtil;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.player.PaperXmlUtil;
import com.obdera.zikao365.tj.sync.CoursePageDownloadTask;
import com.obdera.zikao365.tj.sync.CourseTimeDownloadTask;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class DownloadHandler extends Handler {

	final DownloadService service;

	/**
	 * Built in the service's onCreate with no Looper given, so messages are handled on the main
	 * thread, the same thread the receivers use.
	 */
	DownloadHandler(DownloadService downloadService) {
		this.service = downloadService;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 4:
			Intent messageIntent = new Intent();
			Map markState = (Map) msg.obj;
			String cwID = (String) markState.get("cwID");
			int index = (Integer) markState.get("index");
			String videoId = (String) markState.get("videoId");
			// Broadcast listeners get cwID and index only; videoId serves just to find the
			// database row.
			CourseDao.markDownloaded(this.service.database, cwID, videoId);
			messageIntent.setAction("downloadUpdate");
			messageIntent.putExtra("cmd", 4);
			messageIntent.putExtra("cwID", cwID);
			messageIntent.putExtra("index", index);
			this.service.sendBroadcast(messageIntent);
			CourseDao.markDownloaded(this.service.database, cwID, videoId);
			break;
		case -1:
			messageIntent = new Intent();
			markState = (Map) msg.obj;
			cwID = (String) markState.get("cwID");
			videoId = (String) markState.get("videoId");
			index = (Integer) markState.get("index");
			if (this.service.tasks != null) {
				Iterator it = this.service.tasks.iterator();
				// There is no break, so every task with this cwID and videoId is stopped, not just
				// the first.
				while (it.hasNext()) {
					DownloadTask task = (DownloadTask) it.next();
					if (task.getCwId().equals(cwID)
							&& task.videoId.equals(videoId)) {
						task.stop();
					}
				}
			}
			messageIntent.setAction("downloadUpdate");
			messageIntent.putExtra("cmd", -1);
			messageIntent.putExtra("cwID", cwID);
			messageIntent.putExtra("index", index);
			this.service.sendBroadcast(messageIntent);
			ToastUtil.showToast(this.service.context, "下载失败");
			break;
		case 5:
			messageIntent = new Intent();
			markState = (Map) msg.obj;
			cwID = (String) markState.get("cwID");
			videoId = (String) markState.get("videoId");
			index = (Integer) markState.get("index");
			int downloadSize = (Integer) markState.get("downloadSize");
			int size = ((Integer) markState.get("size")).intValue();
			Iterator it = this.service.tasks.iterator();
			boolean stop = false;
			while (it.hasNext()) {
				DownloadTask task = (DownloadTask) it.next();
				if (task.getCwId().equals(cwID)
						&& task.videoId.equals(videoId)) {
					// Only the first matching task decides; when none matches, stop stays false
					// and the progress is still saved and broadcast.
					stop = task.isStopped();
					break;
				}
			}
			if (!stop) {
				this.service.saveCounter++;
				// The write happens on every fifth progress message: counts 1 to 4 pass, the fifth
				// gives 5 > 4, saves downloadsize and resets to 0. Up to four updates may
				// therefore go unsaved, and one counter serves all tasks.
				if (this.service.saveCounter > 4) {
					this.service.database
							.execSQL(
									"update course_download set downloadsize = ? where cwid = ? and videoid = ?",
									new Object[] { downloadSize, cwID, videoId });
					this.service.saveCounter = 0;
				}
				messageIntent.setAction("downloadUpdate");
				messageIntent.putExtra("cmd", 5);
				messageIntent.putExtra("cwID", cwID);
				messageIntent.putExtra("index", index);
				messageIntent.putExtra("downloadSize", downloadSize);
				messageIntent.putExtra("size", size);
				this.service.sendBroadcast(messageIntent);
			}
			break;
		case 6:
			String paperXml = (String) msg.obj;
			// 保存paper的xml文件
			String androidId = DeviceInfo.getAndroidId(this.service.context);
			String path = this.service.coursePath + File.separator
					+ "paper.xml";
			// The text is encrypted with the device's Android id as key, so reading paper.xml back
			// needs the same id.
			DownloadService.writeTextFile(path, paperXml, androidId);
			// 保存playTime的xml文件
			String path2timepoint = this.service.coursePath + File.separator
					+ "timepoint.xml";
			File file = new File(path2timepoint);
			// playerPoints is the list that run() handed to PaperFetchTask for the current item.
			PaperXmlUtil.saveTimeList(this.service.playerPoints, file);
			break;
		case 9:
			// 网络可用时下载缺失的paper.xml和timepoint.xml
			if (NetworkUtil.isNetworkAvailable(this.service.context)) {
				String nodeId = this.service.app.getCurrentDownload().getVideoId();
				String url = this.service.app.getCurrentDownload().getCwareUrl();
				Map params = new HashMap();
				// Pkey is a digest over a constant, the padded node id and this ptime, so the same
				// ptime must be sent as Ptime.
				String ptime = DateUtil.format(new Date());
				params.put(
						"Pkey",
						DigestUtils.digest("SIGN_KEY_PLACEHOLDER"
								+ StringUtil.padToFourDigits(nodeId) + ptime));
				params.put("Ptime", ptime);
				params.put("NodeID", StringUtil.padToFourDigits(nodeId));
				params.put("CwareUrl", url);
				File examXml = new File(
						this.service.coursePath + "/paper.xml");
				// Each file is fetched only when it is absent, and both tasks share the one params
				// map.
				if (!examXml.exists()) {
					new CoursePageDownloadTask(examXml, url,
							this.service.app, this.service.coursePath)
							.execute(new Map[] { params });
				}
				File playTimeList = new File(
						this.service.coursePath + "/timepoint.xml");
				if (!playTimeList.exists()) {
					new CourseTimeDownloadTask(playTimeList)
							.execute(new Map[] { params });
				}
			}
			break;
		}
	}
}
