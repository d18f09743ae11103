/*
 * Reports on external storage: free space at a path and whether the storage root is writable; both
 * give zero or false unless the storage is mounted.
 */
package com.obdera.device;

import java.io.File;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储相关功能工具类
 */
public final class StorageUtil {

	/**
	 * 检查SD卡的剩余空间，单位MB
	 */
	public static long getAvailableSpaceMb(String path) {
		long avail = 0;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Bytes become whole MB by truncating division: 3000 free blocks of 4096 bytes give
			// 12288000 bytes, and /1024/1024 gives 11.
			avail = (availableBlocks * blockSize) / 1024 / 1024;
		}
		return avail;
	}

	/**
	 * 检查SD卡是否可写
	 */
	public static boolean isSdCardWritable() {
		String status = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			if (file.canWrite()) {
				mExternalStorageAvailable = true;
			}
		}
		return mExternalStorageAvailable;
	}

}
