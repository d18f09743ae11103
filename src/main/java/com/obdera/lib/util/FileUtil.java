// Stand-in for the maker's library class (not in the first commit), written from its callers
// (ui/SplashActivity, download/DownloadService, ui/DeleteSelectedClickListener).
package com.obdera.lib.util;

import java.io.File;

public final class FileUtil {

	/** Creates the folder path with its missing parents. */
	public static boolean mkdirs(String path) {
		// Returns false when the folder already exists or cannot be made.
		return new File(path).mkdirs();
	}

	/** Deletes the file or folder at path, a folder with everything in it. */
	public static boolean deleteFile(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		// Children go first because File.delete fails on a non-empty folder. Their results are
		// ignored, and only the top delete is returned. A plain file lists null and is deleted
		// directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
