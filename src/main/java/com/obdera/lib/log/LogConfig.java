// Stand-in for the maker's library class (not in the first commit), written from its caller
// (ui/ModelApplication): keeps the log folder and the app name that Log tags its lines with.
package com.obdera.lib.log;

public final class LogConfig {

	static String logDir;
	static String appName;

	/**
	 * Call this before the first Log.debug, or lines carry the default tag. The fields are
	 * package-private so that Log can read them.
	 */
	public static void init(String dir, String name) {
		logDir = dir;
		appName = name;
	}
}
