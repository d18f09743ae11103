/*
 * Handles the server reply to the study-time upload. Code "1" stores the current time as the last
 * upload time and marks this member's unsent new_study_time rows as sent; any other reply or a
 * null map shows a failure toast and sets syncFailed. Either way it then calls uploadLoginRecords,
 * while a failed request only shows a network toast and goes no further.
 */
package com.obdera.zikao365.tj.ui;

import com.obdera.ui.ToastUtil;
import com.obdera.util.DateUtil;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.http.ResponseCallback;

import java.util.Date;
import java.util.Map;

final class HistorySyncStudyTimeCallback implements ResponseCallback {
	HistoryCoursesActivity activity;
	
	HistorySyncStudyTimeCallback(HistoryCoursesActivity activity){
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
					PrefsManager.getInstance().setLastUploadTime(DateUtil.formatDate(new Date()));
				    activity.database.execSQL("update new_study_time set isUpdate = 1 where uid = ? and isUpdate = 0",new String[]{activity.app.getMemberId()});
				}else{
					ToastUtil.showToast(activity, "同步学习时长失败");
					// syncFailed = true records a failed step, so HistoryCoursesHandler skips its
					// success toast.
					activity.syncFailed= true;
				}
			}else{
				ToastUtil.showToast(activity, "同步学习时长失败");
				activity.syncFailed= true;
			}
			//稍后将登录记录同步到服务器
			activity.uploadLoginRecords();
		}
	}

	public final void onFinish() {
	}
}
