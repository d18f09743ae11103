// Stand-in for the maker's library class (not in the first commit), written from its callers
// (player/Player online playback, download/DownloadService).
package com.obdera.lib.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlUtil {

	/** The media URL that url leads to after the server's redirects. */
	public static String resolve(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setInstanceFollowRedirects(true);
			// HEAD fetches only headers, so no media body is downloaded.
			conn.setRequestMethod("HEAD");
			// getResponseCode sends the request and follows the redirects. The status itself is
			// not checked, so an error answer still returns the last URL reached.
			conn.getResponseCode();
			return conn.getURL().toString();
		} finally {
			conn.disconnect();
		}
	}
}
