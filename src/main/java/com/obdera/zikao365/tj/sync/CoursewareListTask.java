/*
 * Fetches a course's courseware list as XML off the main thread, parses each courseware element
 * into a StudyRecord and sends the outcome to the handler given at construction. reportCoursewares
 * sends what=1 with the list when parsing yields one. It sends an empty what=0 when the stream is
 * null or parsing returns null.
 */
package com.obdera.zikao365.tj.sync;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.lib.net.HttpUtil;
import com.obdera.util.TimeUtil;
import com.obdera.zikao365.tj.model.StudyRecord;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class CoursewareListTask extends AsyncTask {
	/**
	 * Receives the result message; Handler delivers it on its own looper's thread, not on this
	 * worker thread.
	 */
	private Handler handler;

	/**
	 * 
	 * @param handler
	 *            用来处理，获取课件的结果
	 */
	public CoursewareListTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params[0] must be the request parameter map. The stream is read and parsed here, off
		// the main thread, and the result goes to the handler.
		InputStream inputStream = HttpUtil.getInputStream("http://portal.example/Course/getCourseDetail",
				(Map) params[0]);
		if (!isCancelled()) {
			reportCoursewares(inputStream);
		}
		return null;
	}

	/**
	 * Tag names match case-insensitively, and elements with names not listed here are skipped.
	 */
	private static List parseCoursewares(InputStream inputStream) {
		List<StudyRecord> result = null;
		StudyRecord courseware = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(inputStream, "UTF-8"); // 设置输入流 并且声明字符集

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list exists only once START_DOCUMENT is seen, so a failure in setInput
					// returns null and the caller reports what=0. An error later returns the
					// records completed so far.
					result = new ArrayList<StudyRecord>();
					break;
				case XmlPullParser.START_TAG:

					if (parser.getName().equalsIgnoreCase("courseware")) {
						courseware = new StudyRecord();
					} else if (parser.getName().equalsIgnoreCase("NodeID")) {
						courseware.setVideoId(parser.nextText());

					} else if (parser.getName().equalsIgnoreCase("videourl")) {
						courseware.setVideoUrl(parser.nextText());

					} else if (parser.getName().equalsIgnoreCase("audiourl")) {
						courseware.setAudioUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("title")) {
						courseware.setName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("length")) {
						// The length text is converted by TimeUtil.parseDurationSeconds and stored
						// as totalSeconds.
						courseware.setTotalSeconds(TimeUtil.parseDurationSeconds(parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("courseware")) {
						// Each finished courseware is marked with status "1" and added, and the
						// reference is cleared for the next one.
						courseware.setStatus("1");
						result.add(courseware);
						courseware = null;
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void reportCoursewares(InputStream result) {
		if (result != null) {
			List coursewares=parseCoursewares(result);
			if (coursewares != null) {
				Message msg = handler.obtainMessage(1, coursewares);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(0);
			}
		} else {
			handler.sendEmptyMessage(0);
		}
	}

}
