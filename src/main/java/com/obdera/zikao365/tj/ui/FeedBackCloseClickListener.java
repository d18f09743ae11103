/*
 * Click listener that keeps one FeedBackActivity and forwards each click to its close() method.
 * The clicked view is never read.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

final class FeedBackCloseClickListener implements android.view.View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackCloseClickListener(FeedBackActivity feedbackactivity) {
		activity = feedbackactivity;
	}

	public final void onClick(View view) {
		// The back button only calls close(); this listener sends nothing itself.
		activity.close();
	}
}
