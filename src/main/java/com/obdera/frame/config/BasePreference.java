// Stand-in for the maker's library class (not in the first commit), written from its subclass
// config/PrefsManager: opens the app's preferences (named after the app) for its static members.
package com.obdera.frame.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.lib.context.ContextHolder;

public class BasePreference {

	protected static SharedPreferences preferences;

	/**
	 * Each subclass instance reopens the same static preferences. ContextHolder.init must have run
	 * first, or getContext() returns null and this call fails.
	 */
	protected BasePreference() {
		preferences = ContextHolder.getContext().getSharedPreferences(ContextHolder.getAppName(),
				Context.MODE_PRIVATE);
	}
}
