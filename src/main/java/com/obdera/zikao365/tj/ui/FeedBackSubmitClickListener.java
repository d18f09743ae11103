/*
 * Validates and sends user feedback. The trimmed texts are saved on the activity, then the checks
 * run in order: network, empty, over 300, under 6. The first failure shows a toast; if all pass,
 * FeedbackTask submits both texts and reports back through the activity's handler.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.lib.task.FeedbackTask;
import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.http.HttpHelper;

/**
 *  用户反馈数据收集
 */
final class FeedBackSubmitClickListener implements android.view.View.OnClickListener
{
	final FeedBackActivity activity;
	FeedBackSubmitClickListener(final FeedBackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}
	public final void onClick(final View btn) {
		activity.feedbackText = activity.feedbackEdit.getText().toString().trim();
		activity.contactText = activity.contactEdit.getText().toString().trim();
		if (!HttpHelper.isNetworkAvailable(activity.getApplicationContext())) {
			ToastUtil.showCenteredToast(activity.context, "操作失败，请检查您的网络连接");
		} else if ("".equals(activity.feedbackText)) {
			ToastUtil.showCenteredToast(activity,
					"请填写反馈信息，谢谢您的支持");
		} else if (300 < activity.feedbackText.length()) {
			ToastUtil.showCenteredToast(activity.context, "内容字数不能大于300个");
		} else if (6 > activity.feedbackText.length()) {
			ToastUtil.showCenteredToast(activity.context, "内容字数不能小于6个");
		} else {
			new FeedbackTask(activity.context, activity.handler).submit(activity.feedbackText,
					activity.contactText);
		}
	}
}
