// Stand-in for the maker's library class (not in the first commit), written from its caller
// (ui/FeedBackSubmitClickListener + FeedBackHandler): posts the feedback in the background; handler
// message 2221 when the server answers <result><code>0</code></result>, else 2222.
package com.obdera.lib.task;

import android.content.Context;
import android.os.Handler;

import com.obdera.lib.net.HttpUtil;
import com.obdera.util.StreamUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedbackTask {

	private static final String FEEDBACK_URL = "http://api.example/MobileApi/Feedback";

	private final Context context;
	private final Handler handler;

	public FeedbackTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void submit(final String content, final String contact) {
		// Each submit starts its own thread. The handler receives 2221 or 2222 through its own
		// looper, so handleMessage runs on the handler's thread, not this one.
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				// A null contact is sent as an empty value by HttpUtil.
				params.put("content", content);
				params.put("contact", contact);
				handler.sendEmptyMessage(isSuccess(HttpUtil.getInputStream(FEEDBACK_URL, params)) ? 2221 : 2222);
			}
		}).start();
	}

	private static boolean isSuccess(InputStream reply) {
		// A null stream, from a network failure or a non-200 answer, counts as failure.
		if (reply == null) {
			return false;
		}
		try {
			String body = new String(StreamUtil.readBytes(reply), "UTF-8");
			// The first <code> element decides, with spaces allowed around the number. 0 succeeds,
			// while -1 or 00 fails, since the match is compared as a string.
			Matcher m = Pattern.compile("<code>\\s*(-?\\d+)\\s*</code>").matcher(body);
			return m.find() && "0".equals(m.group(1));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
