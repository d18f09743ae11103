package com.obdera.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloader { // 下载文件操作

	/**
	 * Copies in 1 KB chunks until end of stream. The input stream is closed here only on success,
	 * the output stream on failure too; any exception gives false.
	 */
	private static boolean writeStreamToFile(InputStream in, String path) {
		boolean result = false;
		File file = new File(path);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] b = new byte[1024];
			int readByte;
			while (true) {
				readByte = in.read(b);
				if (readByte == -1) { // 读完时退出
					break;
				}
				out.write(b, 0, readByte);
			}
			out.close();
			in.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
		}
		return result;
	}

	/**
	 * Any exception, including a malformed URL or a failed connection, gives false.
	 */
	public static boolean downloadFile(String urlSourcePath, String fileDestinationPath) {
		boolean result = false;
		try {
			URL url = new URL(urlSourcePath);
			URLConnection con = url.openConnection();
			con.connect();
			InputStream in = con.getInputStream();
			result = FileDownloader.writeStreamToFile(in, fileDestinationPath);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
