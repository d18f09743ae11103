// Stand-in for the maker's library class (not in the first commit), written from its callers
// (ui/SplashActivity, ui/SettingActivity): the update URL is the manifest meta-data UPDATE_URL.
package com.obdera.lib.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppInfo {

	/** The manifest's meta-data UPDATE_URL; null when it is not there. */
	public static String getUpdateUrl(Context context) {
		try {
			// GET_META_DATA is needed for metaData to be filled; without it the bundle is null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// getString gives null when UPDATE_URL is absent or is not a string, so callers must
			// handle null on every path.
			return info.metaData == null ? null : info.metaData.getString("UPDATE_URL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
