// Stand-in for the maker's library class (not in the first commit), written from its caller
// (ui/ModelApplication): keeps the installed versionCode and where a new package is saved,
// for UpdateChecker.
package com.obdera.lib.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public final class UpdateConfig {

	static int versionCode;
	static File packageFile;

	private final Context context;

	public UpdateConfig(Context context) {
		this.context = context;
	}

	/**
	 * Must run before UpdateChecker.check, which compares versionCode and saves the downloaded
	 * package to packageFile.
	 */
	public void init() {
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure versionCode stays 0, so any offered code of 1 or more counts as newer.
			e.printStackTrace();
		}
		// The package goes to the root of external storage, named after this app's package plus
		// .apk.
		packageFile = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + ".apk");
	}
}
