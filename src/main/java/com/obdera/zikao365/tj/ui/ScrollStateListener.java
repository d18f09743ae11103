/*
 * Clears the activity's downloadEnabled flag while the user drags the list and sets it again once
 * scrolling stops; the fling state leaves the flag unchanged.
 */
package com.obdera.zikao365.tj.ui;

import android.widget.AbsListView;

final class ScrollStateListener implements android.widget.AbsListView.OnScrollListener {
	final DownloadVideoActivity activity;

	ScrollStateListener(DownloadVideoActivity downloadvideoactivity) {
		activity = downloadvideoactivity;
	}

	/**
	 * Only state changes are used; scroll positions are ignored.
	 */
	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
	}

	public final void onScrollStateChanged(AbsListView abslistview, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL/* 触摸滚动 （手指接触到屏幕）*/) {
			activity.downloadEnabled = false;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE/* 空闲状态*/) {
			activity.downloadEnabled = true;
		}
	}
}
