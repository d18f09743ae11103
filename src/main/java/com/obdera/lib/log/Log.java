// Stand-in for the maker's library class (not in the first commit), written from its callers
// (player/Player, data/DatabaseManager): debug lines to android.util.Log.
package com.obdera.lib.log;

public final class Log {

	public static void debug(String message) {
		// Tags with LogConfig's app name, or obdera before init. String.valueOf turns a null
		// message into "null".
		android.util.Log.d(LogConfig.appName != null ? LogConfig.appName : "obdera", String.valueOf(message));
	}
}
