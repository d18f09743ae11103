package com.obdera.zikao365.tj.ui;

import android.view.View;

final class FeedBackSubmitClickListener implements android.view.View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackSubmitClickListener(FeedBackActivity feedbackactivity) {
		activity = feedbackactivity;
	}

	public final void onClick(View view) {
		// The submit button only calls close(); this listener sends nothing itself.
		activity.close();
	}
}
