package com.obdera.zikao365.tj.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.zikao365.tj.model.StudyRecord;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Applies "downloadUpdate" broadcasts to the activity's index map and rows, keyed by "cmd".
 * Exceptions are printed and swallowed, so a missing list for a courseware is skipped without
 * stopping the switch.
 */
public class DownloadVideoActivity$DownloadReceiver extends BroadcastReceiver {
	final DownloadVideoActivity activity;

	public DownloadVideoActivity$DownloadReceiver(
			DownloadVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int cmd = intent.getIntExtra("cmd", -1);
		String cwId = intent.getStringExtra("cwID");
		// A missing index defaults to 0.
		int index = intent.getIntExtra("index", 0);
		
		switch (cmd) {
		case -1:
			try {
				((ArrayList) activity.downloadIndexMap.get(cwId)).remove(Integer
						.valueOf(index));
				if (cwId.equals(activity.cwId)) {
					activity.adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break ;
		// Empties the index lists of every courseware, not just the one on screen.
		case 0:
			try {
				Iterator iterator = activity.downloadIndexMap.values().iterator();

				while (iterator.hasNext()) {
					((ArrayList) iterator.next()).clear();
				}

				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break ;
		case 4:
			try {
				((ArrayList) activity.downloadIndexMap.get(cwId)).remove(Integer
						.valueOf(index));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sets the downloaded amount to the full size, so the row shows as complete and the
			// progress text counts it.
			if (cwId.equals(activity.cwId)) {
				((StudyRecord) activity.videoList.get(index))
						.setDownloadedSize(((StudyRecord) activity.videoList
								.get(index)).getTotalSize());
				activity.adapter.notifyDataSetChanged();
				activity.refreshProgress();
			}
			break ;
		case 5:
			if (activity.downloadEnabled) {
				try {
					int downloadSize = intent.getIntExtra("downloadSize", 0);
					int size = intent.getIntExtra("size", 0);

					if (cwId.equals(activity.cwId)) {
						if ((activity.videoList != null)
								&& (index < activity.videoList.size())
								&& (activity.videoList.get(index) != null)) {
							// Progress for an index no longer tracked here means it was cancelled
							// on this screen. cancelDownload is called again, and this break
							// leaves the switch without updating the row.
							if (!((ArrayList) activity.downloadIndexMap
									.get(activity.cwId)).contains(index)) {
								activity.cancelDownload(index);
								break ;
							}
							((StudyRecord) activity.videoList.get(index))
									.setDownloadedSize(downloadSize);
							// A size of 0 keeps the previously stored size.
							if (size != 0)
								((StudyRecord) activity.videoList.get(index))
										.setTotalSize(size);
						}
						if (activity.adapter != null) {
							activity.adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break ;
		default:
			break ;
		}
	}
}
