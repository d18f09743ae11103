package com.obdera.zikao365.tj.ui;

import com.obdera.ui.ToastUtil;
import com.obdera.util.DateUtil;
import com.obdera.zikao365.tj.http.ResponseCallback;
import com.obdera.zikao365.tj.model.CourseNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles the download of online study records. Success here is code "0", not the "1" the upload
 * callbacks expect.
 */
final class HistoryOnlineRecordCallback implements ResponseCallback {
	HistoryCoursesActivity activity;
	
	HistoryOnlineRecordCallback(HistoryCoursesActivity activity){
		this.activity = activity;
	}

	public final void onStart() {
	}

	public final void onResult(Object result, boolean status) {
		Map map = (Map) result;
		if (!status) {
			ToastUtil.showToast(activity, "请连接网络");
			activity.dismissSyncDialog();
		}else {
			if(map != null){
				String code =  (String) map.get("code");
				if("0".equals(code)){
					// A missing subjects list leaves groups null: nothing below runs and the dialog
					// is dismissed.
					activity.groups = (List) map.get("subjects");
					if (activity.groups != null) {
						
						activity.classLists = new ArrayList();
						activity.questionLists = new ArrayList();
						// classLists and questionLists get one list per group at the same index.
						// HistorySaveRunnable reads them by that index.
						for (int i = 0; i < activity.groups.size(); i++) {
							CourseNode courseNode = (CourseNode) activity.groups.get(i);
							activity.classLists.add(courseNode.getClassList());
							activity.questionLists.add(courseNode.getQuestionList());
						}
						// lastUpdateTime holds the sync time string. HistorySaveRunnable writes it
						// to each course's row.
						activity.lastUpdateTime = DateUtil.formatDate(new Date());
						
						activity.children = new ArrayList();
						Iterator iterator = activity.groups.iterator();
						while (iterator.hasNext()) {
							HistoryCoursesActivity.addCourseRecord(activity, (CourseNode) iterator.next());
						}
						
						// The database writes in syncRunnable run on a new thread, off this
						// callback.
						new Thread(activity.syncRunnable).start();
					} else {
						activity.dismissSyncDialog();
					}
				}else{
					activity.dismissSyncDialog();
					ToastUtil.showToast(activity, "获取在线学习记录失败");
					activity.syncFailed= true;
				}
			}else{
				activity.dismissSyncDialog();
				ToastUtil.showToast(activity, "获取在线学习记录失败");
				activity.syncFailed= true;
			}
		}
	}

	public final void onFinish() {
	}

}
