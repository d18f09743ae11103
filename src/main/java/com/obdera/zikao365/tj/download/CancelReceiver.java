/*
 * Stops one download on request: the service registers this receiver for the "download" action,
 * and a cmd 6 broadcast names a courseware id and an index.
 */
package com.obdera.zikao365.tj.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

final class CancelReceiver extends BroadcastReceiver {

	final DownloadService service;

	CancelReceiver(DownloadService downloadService) {
		this.service = downloadService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int cmd = intent.getIntExtra("cmd", -1);
		switch (cmd) {
		case 6:
			String cwID = intent.getStringExtra("cwID");
			int index = intent.getIntExtra("index", -1);
			if (service.tasks != null) {
				Iterator it = service.tasks.iterator();
				while (it.hasNext()) {
					DownloadTask task = (DownloadTask) it.next();
					if (task.getCwId().equals(cwID)
							&& task.getIndex() == index) {
						// Only the first task matching both values is stopped; an unknown id or
						// index stops nothing.
						task.stop();
						break;
					}
				}
			}
			break;
		}

	}

}
