/*
 * Fetches course times over HTTP off the main thread, using params[0] as the request parameter
 * map, and copies the response bytes unchanged into the target file, replacing its content.
 */
package com.obdera.zikao365.tj.sync;

import android.os.AsyncTask;

import com.obdera.lib.net.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

public final class CourseTimeDownloadTask extends AsyncTask {
	private File target;

	/**
	 * 
	 * @param target
	 *            存放课程时间的目标文件
	 */
	public CourseTimeDownloadTask(File target) {
		this.target = target;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		InputStream inputStream = HttpUtil.getInputStream("http://exam.example/mobileApi/GetTime",
				(Map) params[0]);
		if (inputStream != null && !isCancelled()) {
			saveTimes(inputStream); // read and written here, off the main thread
		}
		return null;
	}

	private void saveTimes(InputStream result) {
		try {
			if (result != null) {
				FileOutputStream outputStream = new FileOutputStream(target);
				int count;
				byte[] bytes = new byte[1024];
				// Copies in 1024-byte chunks; read returns -1 at end of stream. Exceptions are
				// printed and swallowed, so a failed transfer can leave a partial file.
				while ((count = result.read(bytes)) != -1) {
					outputStream.write(bytes, 0, count);
				}
					outputStream.close();
					result.close();
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
