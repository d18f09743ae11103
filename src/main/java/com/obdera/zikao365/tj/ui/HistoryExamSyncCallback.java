package com.obdera.zikao365.tj.ui;

import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.http.ResponseCallback;

import java.util.Map;

/**
 * Third upload step, for exam records. Any server reply continues to fetchOnlineRecords, and a network
 * failure ends the chain with a toast.
 */
final class HistoryExamSyncCallback implements ResponseCallback {
	HistoryCoursesActivity activity;
	
	HistoryExamSyncCallback(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	public final void onStart() {
		
	}

	public final void onResult(Object result, boolean status) {
		Map map = (Map) result;
		if (!status)
			ToastUtil.showToast(activity, "请连接网络");
		else {
			if (map != null) {
				String code =  (String) map.get("code");
				if("1".equals(code)){
					// Marks only this member's pending EXAMUPLOAD rows as uploaded.
					activity.database.execSQL("update EXAMUPLOAD set isUpdate = 1 where uid = ? and isUpdate = 0",new String[]{activity.app.getMemberId()});
				}else{
					ToastUtil.showToast(activity, "同步测试记录失败");
					activity.syncFailed= true;
				}
			}else{
				ToastUtil.showToast(activity, "同步测试记录失败");
				activity.syncFailed= true;
			}
			activity.fetchOnlineRecords();
		}
	}

	public final void onFinish() {
	}
}
