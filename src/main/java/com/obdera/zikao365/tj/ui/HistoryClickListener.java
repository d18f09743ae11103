/*
 * Forwards every click on the view it is attached to into closeWithResult on the activity passed
 * in.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

final class HistoryClickListener implements View.OnClickListener
{
	final HistoryContentActivity activity;

	HistoryClickListener(final HistoryContentActivity historyContentActivity)
	{
		activity = historyContentActivity;
	}

	public final void onClick(View view)
	{
		activity.closeWithResult();
	}
}
