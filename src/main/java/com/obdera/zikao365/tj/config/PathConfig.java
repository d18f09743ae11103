/*
 * Builds the app's base URL and relative storage directories from the mutable appName, so changing
 * it redirects every later call; with the default value, the database directory is
 * sampleschool_tianjin/db.
 */
package com.obdera.zikao365.tj.config;

/**
 * 配置路径
 * 
 */
public final class PathConfig {
	public static String appName = "sampleschool";

	public static String getBaseUrl() {
		return "http://class." + appName + ".example";
	}

	public static String getDatabaseDir() {
		return appName + "_tianjin/db";
	}

	public static String getDatabaseName() {
		return "data.db";
	}

	public static String getDownloadDir() {
		return appName + "_tianjin/download";
	}

	public static String getLogDir() {
		return appName + "_tianjin/log";
	}

	public static String getZipDir() {
		return appName + "_tianjin/zip";
	}
}
