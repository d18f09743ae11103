// Stand-in for the maker's library class (not in the first commit), written from its callers
// (sync/* tasks, player/LectureLoadTask, player/PaperFetchTask, lib.task.FeedbackTask).
package com.obdera.lib.net;

import com.obdera.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class HttpUtil {

	public static InputStream getInputStream(String url, Map params) {
		return getInputStream(url, params, "utf-8");
	}

	/**
	 * POSTs params as a form (encoded in charset) to url and returns the whole response body as
	 * an in-memory stream; null on any failure.
	 */
	public static InputStream getInputStream(String url, Map params, String charset) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			if (params != null) {
				Iterator iterator = params.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					// Builds key=value pairs joined by &, in the map's iteration order. {a: "x y",
					// b: null} gives a=x+y&b=, so a null value leaves an empty value.
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(String.valueOf(entry.getKey()), charset));
					form.append('=');
					if (entry.getValue() != null) {
						form.append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
					}
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading may each wait up to 20 seconds.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setRequestMethod("POST");
			// setDoOutput(true) lets the form be sent as the request body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes(charset));
			out.close();
			// Any status other than 200, such as 201 or 404, returns null, the same as a network
			// failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The body is read fully into memory before the finally block disconnects, so the
			// returned stream stays readable after the connection is gone.
			return new ByteArrayInputStream(StreamUtil.readBytes(conn.getInputStream()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
