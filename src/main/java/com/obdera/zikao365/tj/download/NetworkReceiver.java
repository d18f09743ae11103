/*
 * Cancels all downloading when connectivity is lost. If a download is current, the receiver stops
 * the first task matching its cwId and sort index, clears the current item and the pending list,
 * broadcasts "downloadUpdate" with cmd 0 so the screens reset, and shows a toast. A change that
 * leaves a network available does nothing.
 */
package com.obdera.zikao365.tj.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.device.NetworkUtil;
import com.obdera.ui.ToastUtil;

import java.util.Iterator;

final class NetworkReceiver extends BroadcastReceiver {

	final DownloadService service;

	NetworkReceiver(DownloadService downloadService) {
		this.service = downloadService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (this.service.app.getCurrentDownload() != null) {
				if (this.service.tasks != null) {
					Iterator it = this.service.tasks.iterator();
					while (it.hasNext()) {
						DownloadTask task = (DownloadTask) it.next();
						if (task.getCwId().equals(
								this.service.app.getCurrentDownload().getCwId())
								&& task.getIndex() == this.service.app.getCurrentDownload().getSortIndex()) {
							task.stop();
							break;
						}
					}
				}
				this.service.app.setCurrentDownload(null);
				// Clearing the queue makes run() end after its current item and stop the service.
				this.service.app.getPendingItems().clear();
				// 网络断开时通知界面重置下载状态
				Intent resetIntent = new Intent();
				resetIntent.setAction("downloadUpdate");
				resetIntent.putExtra("cmd", 0);
				this.service.sendBroadcast(resetIntent);
				ToastUtil.showToast(context, "网络异常，取消全部下载");
			}
		}
	}
}
