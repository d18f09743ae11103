// Stand-in for the maker's library class (not in the first commit), written from its callers
// (ui/ModelApplication, frame.config.BasePreference): the application context and app name.
package com.obdera.lib.context;

import android.content.Context;

public final class ContextHolder {

	private static Context context;
	private static String appName;

	/**
	 * Must run before any getter or BasePreference use; until then both getters return null. A
	 * second call replaces both values.
	 */
	public static void init(Context ctx, String name) {
		context = ctx;
		appName = name;
	}

	public static Context getContext() {
		return context;
	}

	public static String getAppName() {
		return appName;
	}
}
