/*
 * Shows the result of a feedback submission: code 2221 thanks the user and closes
 * FeedBackActivity, 2222 asks for a retry and keeps the page open, and other codes are ignored.
 */
package com.obdera.zikao365.tj.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.ui.ToastUtil;

final class FeedBackHandler extends Handler {
	final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity feedbackactivity) {
		activity = feedbackactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 2221:
			ToastUtil.showCenteredToast(activity.context, "谢谢你的反馈，我们会不断努力~");
			activity.finish();
			break;
		case 2222:
			ToastUtil.showCenteredToast(activity.context, "反馈失败，请重试");
			break;
		}
	}
}
