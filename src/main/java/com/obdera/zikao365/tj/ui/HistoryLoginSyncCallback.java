/*
 * Handles the server reply to the login-count upload: code "1" marks this member's pending
 * new_login_num rows as uploaded, while any other reply or a null map toasts and sets syncFailed.
 * Both cases continue to uploadExamRecords.
 */
package com.obdera.zikao365.tj.ui;

import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.http.ResponseCallback;

import java.util.Map;

final class HistoryLoginSyncCallback implements ResponseCallback {
	HistoryCoursesActivity activity;

	HistoryLoginSyncCallback(HistoryCoursesActivity activity) {
		this.activity = activity;
	}

	public final void onStart() {
	}

	public final void onResult(Object result, boolean status) {
		Map map = (Map) result;
		// A failed request does not call uploadExamRecords, so the remaining steps are skipped.
		if (!status){
			ToastUtil.showToast(activity, "请连接网络");
		}else {
			if (map != null) {
				String code =  (String) map.get("code");
				if("1".equals(code)){
					activity.database.execSQL("update new_login_num set isUpdate = 1 where uid = ? and isUpdate = 0",new String[]{activity.app.getMemberId()});
										
				}else{
					ToastUtil.showToast(activity, "同步听课次数失败");
					activity.syncFailed= true;
				}
			}else{
				ToastUtil.showToast(activity, "同步听课次数失败");
				activity.syncFailed= true;
			}
			//稍后将考试信息记录同步到服务器
			activity.uploadExamRecords();
		}
	}

	public final void onFinish() {
	}
}
