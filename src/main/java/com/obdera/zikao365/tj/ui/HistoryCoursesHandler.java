package com.obdera.zikao365.tj.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.ui.ToastUtil;

final class HistoryCoursesHandler extends Handler {
	HistoryCoursesActivity activity;
	
	HistoryCoursesHandler(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		// 100 follows a local rebuild of the list, and 101 follows saving server records. The
		// success toast appears only if no step set syncFailed.
		case 100:
			HistoryCoursesActivity.showHistoryList(activity);
			activity.cancelLoadDialog();
			break;
			
		case 101:
			HistoryCoursesActivity.showHistoryList(activity);
			activity.dismissSyncDialog();
			if(!activity.syncFailed){
				ToastUtil.showToast(activity, "同步成功");
			}
			break;
		}
	}
}
