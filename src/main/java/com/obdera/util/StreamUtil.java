/*
 * Drains an input stream into text or into a byte array. The byte version closes the input stream
 * itself and passes I/O errors to the caller, while the text version leaves the stream open and
 * swallows read errors.
 */
package com.obdera.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 流操作相关方法工具类
 * 
 */
public final class StreamUtil {

	/**
	 * 读流数据
	 */
	public static String readAsString(InputStream in) {
		String result = "";
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuffer buffer = new StringBuffer();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators and nothing is added back, so "a\nb" comes back
				// as "ab"; after a read error the result stays "".
				buffer.append(line);
			}
			result = buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从in流中读出字节数组
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024]; // 一次读1K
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
		return out.toByteArray();
	}

}
