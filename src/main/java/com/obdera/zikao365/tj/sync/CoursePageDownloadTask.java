/*
 * Fetches a course page over HTTP off the main thread, rewrites its HTML for offline viewing,
 * downloads the images it refers to, and writes the HTML to a file after passing it through
 * CipherUtils.encrypt together with the device's Android ID. doInBackground hands the response
 * stream to savePage, which calls filter. filter returns a map whose "html" entry is the rewritten
 * page and whose "map" entry pairs each remote image URL with the local path written into the
 * page. savePage downloads every pair before encrypting and writing the page.
 */
package com.obdera.zikao365.tj.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.obdera.lib.crypto.CipherUtils;
import com.obdera.device.DeviceInfo;
import com.obdera.lib.net.HttpUtil;
import com.obdera.util.FileDownloader;
import com.obdera.util.StreamUtil;
import com.obdera.zikao365.tj.config.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CoursePageDownloadTask extends AsyncTask {
	/**
	 * Destination of the encrypted page; because FileOutputStream is opened without append, any
	 * earlier content is replaced.
	 */
	private File outputFile;
	private Context context;
	/**
	 * Path segment placed between the base URL and "/kcjzjy/" when filter resolves relative image
	 * paths.
	 */
	private String folder;
	/**
	 * Prefix of the local image paths written into the page, which are also the download targets.
	 */
	private String localDir;

	/**
	 * 构造函数,用来实例化对象
	 * 
	 * @param outputFile
	 *            保存页面的文件
	 */
	public CoursePageDownloadTask(File outputFile, String folder, Context context,
			String localDir) {
		this.context = context;
		this.folder = folder;
		this.localDir = localDir;
		this.outputFile = outputFile;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params[0] must be the request parameter map. A null stream or a cancelled task leaves
		// outputFile untouched.
		InputStream inputStream = HttpUtil.getInputStream("http://exam.example/mobileApi/GetKcjy",
				(Map) params[0]);
		if (inputStream != null && !isCancelled()) {
			savePage(inputStream); // the page and its images are fetched here, off the main thread
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void savePage(InputStream inputStream) {
		if (inputStream != null) {
			String page = StreamUtil.readAsString(inputStream);
			Map content=filter(page,folder,localDir);
			String html = (String) content.get("html"); // getcontent
			HashMap<String, String> map = (HashMap<String, String>) content
					.get("map"); // getmap

			// Each key is a remote image URL and each value is the local path the rewritten page
			// points to.
			for (Map.Entry<String, String> temp : map.entrySet()) {
				FileDownloader.downloadFile(temp.getKey(), temp.getValue());
			}
			String data;
			// Any exception from reading the Android ID, encrypting or writing is printed and
			// swallowed, so the task finishes without reporting the failure.
			try {
				String androidId = DeviceInfo.getAndroidId(context);
				data = CipherUtils.encrypt(androidId, html); // encode
				FileOutputStream fileOS = new FileOutputStream(outputFile);
				byte[] bytes = data.getBytes("UTF-8");
				fileOS.write(bytes);
				fileOS.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	

	 private static Map filter(String html,String folder,String localDir) {
	        StringBuilder build = new StringBuilder(html);
	        HashMap<String, Object> reHashMap = new HashMap<String, Object>();
	        HashMap<String, String> im = new HashMap<String, String>();

	        String sign = "";
	        String tempUrl = "";
	        
	        int i = 0;
	        // Matches a quoted path ending in an image-like extension. Group 2 holds any leading
	        // run of "../", group 3 holds its last "../" and group 4 holds the rest.
	        Pattern p = Pattern.compile("\"(((../)*)([^\"]+.[g|j][i|p][f|g]))\"");
	        Matcher m = p.matcher(build);
	        String parent = PathConfig.getBaseUrl();
	        while (m.find()) {
	            String exact = m.group(3);
	            // A path that starts with "../" sets group 3. Its quoted value is replaced by text
	            // that adds a display:none style, and nothing is downloaded for it.
	            if (exact != null && exact != "") {
	                sign = "\"  style=\"display:none";
	            } else {
	                String picName = m.group(4);
	                // For example, with folder "c1" the path "a.jpg" resolves to the base URL +
	                // "c1/kcjzjy/a.jpg", while "/x/a.jpg" is appended directly to the base URL.
	                if (picName.startsWith("./")) {
	                    tempUrl = parent+folder+"/kcjzjy/"+picName.replaceFirst(".", "");
	                } else if (picName.startsWith("/")) {
	                    tempUrl = parent+picName;
	                } else {
	                    tempUrl = parent + folder + "/kcjzjy/"+ picName;
	                }

					// A URL already seen reuses its local path, so an image used twice is
					// downloaded once.
					if (im.get(tempUrl) != null && im.get(tempUrl) != "") {
						sign = im.get(tempUrl);
					} else {
						// i counts every match, hidden ones included. If the first match is
						// "../b.jpg" (hidden, i=0) and the second is "a.jpg", the second gets
						// images1.gif.
						sign = localDir + "/images" + i + ".gif";
						im.put(tempUrl, sign);
					}

				}

				build.replace(m.start(), m.end(), sign);
				// The replace changes the builder's contents and offsets, so a new matcher is
				// needed, and each search starts again from the beginning.
				m = p.matcher(build);
				i++;
			}

			html = build.toString();

			Pattern jsp = Pattern.compile("<%[^%>]+%>");
			Matcher jspMatcher = jsp.matcher(html);
			// Each found text is replaced throughout html while the matcher keeps scanning the
			// original string, so a later find that was already removed replaces nothing.
			while (jspMatcher.find()) {
				html = html.replace(jspMatcher.group(), "");
			}

			// Every link target is emptied and the link is hidden.
			Pattern anchor = Pattern.compile("<[A|a] href=\"[^\"]+\"");
			Matcher anchMatcher = anchor.matcher(html);
			while (anchMatcher.find()) {
				html = html.replace(anchMatcher.group(),
						"<A href=\"\" style=\"display:none\"");
			}
			Pattern titles = Pattern.compile("<DIV class=showchild");
			Matcher tiMatcher = titles.matcher(html);
			while (tiMatcher.find()) {
				html = html.replace(tiMatcher.group(),
						"<DIV class=showchild style=\"display:none\"");
			}

			// Mouse-over and mouse-out handler pairs are stripped from elements.
			Pattern others = Pattern
					.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
			Matcher otMatcher = others.matcher(html);
			while (otMatcher.find()) {
				html = html.replace(otMatcher.group(), "");
			}

			reHashMap.put("html", html);

			reHashMap.put("map", im);
			return reHashMap;
		}

}
