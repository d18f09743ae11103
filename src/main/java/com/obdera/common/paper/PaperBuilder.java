// Stand-in for the maker's library class (not in the first commit), written from its caller
// (player/LectureLoadTask) and from sync/CoursePageDownloadTask.filter, which does the same for a
// stored copy: the lecture page's images point at baseUrl + cwareUrl + "/kcjzjy/", images given
// with "../" are hidden, and server tags, links, showchild titles and mouse handlers are removed.
package com.obdera.common.paper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PaperBuilder {

	/**
	 * Group 2 holds the leading run of the three-character prefix group, group 3 its last
	 * repetition (null when that run is empty), and group 4 the rest of the quoted path.
	 */
	private static final Pattern IMAGE = Pattern.compile("\"(((../)*)([^\"]+.[g|j][i|p][f|g]))\"");

	public static String build(String page, String cwareUrl, String baseUrl) {
		StringBuffer sb = new StringBuffer();
		Matcher m = IMAGE.matcher(page);
		while (m.find()) {
			String replacement;
			// A path with a prefix run is hidden: the whole quoted match, both quotes included,
			// becomes the display:none text.
			if (m.group(3) != null) {
				replacement = "\"  style=\"display:none";
			} else {
				String picName = m.group(4);
				if (picName.startsWith("./")) {
					replacement = baseUrl + cwareUrl + "/kcjzjy/" + picName.substring(2);
				} else if (picName.startsWith("/")) {
					replacement = baseUrl + picName;
				} else {
					// Example: pic/a.gif with baseUrl B and cwareUrl /c becomes
					// B/c/kcjzjy/pic/a.gif; ./a.gif first drops its ./.
					replacement = baseUrl + cwareUrl + "/kcjzjy/" + picName;
				}
				replacement = "\"" + replacement + "\"";
			}
			// quoteReplacement stops a $ or \ in the URL from being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(sb);
		String html = sb.toString();
		html = html.replaceAll("<%[^%>]+%>", "");
		html = html.replaceAll("<[A|a] href=\"[^\"]+\"", "<A href=\"\" style=\"display:none\"");
		html = html.replaceAll("<DIV class=showchild", "<DIV class=showchild style=\"display:none\"");
		html = html.replaceAll("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"", "");
		return html;
	}
}
