/*
 * Reads and writes app settings through the preferences field inherited from BasePreference. Every
 * static method uses that field, so it must be set before any call. Each getter supplies its own
 * default when its key is absent, and each setter writes one key and commits it synchronously,
 * ignoring the commit result.
 */
package com.obdera.zikao365.tj.config;

import android.content.SharedPreferences;

import com.obdera.frame.config.BasePreference;

/**
 * 配置
 * 
 */
public final class PrefsManager extends BasePreference {
	private static PrefsManager instance;

	/**
	 * Creates the single instance lazily on the first call; the static methods do not go through
	 * it.
	 */
	public static PrefsManager getInstance() {
		if (instance == null) {
			instance = new PrefsManager();
		}
		return instance;
	}

	/**
	 * The caller's defaultPath is returned until setDownloadPath stores a value.
	 */
	public static String getDownloadPath(final String defaultPath) {
		return preferences.getString("downloadpath", defaultPath);
	}

	/**
	 * Both media check values read 0 until they are set.
	 */
	public static int getDownloadMediaCheck() {
		return preferences.getInt("downloadmediacheck", 0);
	}

	public static int getMediaCheck() {
		return preferences.getInt("mediacheck", 0);
	}

	/**
	 * Both 3g flags read true until a setter stores false.
	 */
	public static boolean isPlay3g() {
		return preferences.getBoolean("play3g", true);

	}

	public static boolean isUse3g() {
		return preferences.getBoolean("use3g", true);

	}

	/**
	 * Null means no uid has been stored.
	 */
	public static String getUid() {
		return preferences.getString("uid", null);

	}

	/**
	 * Reads true until markFirstLaunchDone stores false.
	 */
	public static boolean isFirstLaunch() {
		return preferences.getBoolean("first", true);

	}

	/**
	 * Reads false until setLoggedIn(true) is stored.
	 */
	public static boolean isLoggedIn() {
		return preferences.getBoolean("islogin", false);
	}

	public static void markFirstLaunchDone() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("first", false);
		editor.commit();
	}

	public static void setDownloadMediaCheck(final int check) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("downloadmediacheck", check);
		editor.commit();
	}

	public static void setDownloadPath(final String path) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("downloadpath", path);
		editor.commit();
	}

	public static void setImportPath(final String path) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("importpath", path);
		editor.commit();
	}

	/**
	 * Stores the time exactly as given, as a string, with no parsing.
	 */
	public static void setLastUploadTime(final String lastUploadTime) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("last_upload_time", lastUploadTime);
		editor.commit();
	}

	public static void setLoggedIn(final boolean isLoggedIn) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("islogin",isLoggedIn);
		editor.commit();
	}

	public static void setMediaCheck(final int mediaCheck) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("mediacheck", mediaCheck);
		editor.commit();
	}

	public static void setPlay3g(final boolean play3g) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("play3g", play3g);
		editor.commit();
	}

	public static void setUid(final String uid) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uid", uid);
		editor.commit();
	}

	public static void setUse3g(final boolean use3g) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("use3g", use3g);
		editor.commit();
	}
}
