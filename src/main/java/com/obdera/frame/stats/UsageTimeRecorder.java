// Stand-in for the maker's library class (not in the first commit), written from its caller
// (ui/ExitConfirmListener): adds each session's length to the total kept in the preferences.
package com.obdera.frame.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.lib.context.ContextHolder;

public final class UsageTimeRecorder {

	private final Context context;

	public UsageTimeRecorder(Context context) {
		this.context = context;
	}

	/**
	 * Adds seconds to the total stored under usage_time, in the preferences named after the app,
	 * which is the same file BasePreference opens. With 120 stored, 30 more gives 150, and a
	 * missing total starts at 0. commit() writes before returning.
	 */
	public void saveUsageTime(long seconds) {
		SharedPreferences preferences = context.getSharedPreferences(ContextHolder.getAppName(),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("usage_time", preferences.getLong("usage_time", 0L) + seconds);
		editor.commit();
	}
}
