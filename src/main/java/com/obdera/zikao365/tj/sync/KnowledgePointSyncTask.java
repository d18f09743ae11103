/*
 * Fetches the knowledge points of one courseware as XML off the main thread, stores new ones in
 * the KNOWLEDGE table and reports to a handler. parseKnowledgePoints builds a map with "code",
 * "msg", "totalRecord" and a "knowledges" list of VideoInfo. When the code is "0",
 * storeKnowledgePoints inserts each point not already stored for the same point, video and
 * courseware ids, then sends message 12 with the list. A null stream, a null parse result or a
 * code of "-1", "-2" or "-3" sends empty message 13; any other code sends nothing.
 */
package com.obdera.zikao365.tj.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.lib.net.HttpUtil;
import com.obdera.util.StringUtil;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.model.VideoInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class KnowledgePointSyncTask extends AsyncTask {
	private Handler handler;
	private String courseWareId;
	private SQLiteDatabase database;
	/**
	 * Holds the list from the latest storeKnowledgePoints call, which also becomes the message's
	 * obj.
	 */
	private List knowledges;

	/**
	 * @param handler
	 *            用来发送消息
	 * @param courseWareId
	 *            知识点所在的课件的id
	 */
	public KnowledgePointSyncTask(Handler handler, String courseWareId) {
		this.handler = handler;
		this.courseWareId = courseWareId;
		// Taken once, at construction, from DatabaseManager and then used from the background
		// thread.
		this.database = DatabaseManager.getDatabase();

	}

	@Override
	protected final Object doInBackground(Object... params) {
		InputStream stream = HttpUtil.getInputStream(
				"http://portal.example/jxjy/GetCourseVideoPoint",
				(Map) params[0], "utf-8");
		if (!isCancelled()) {
			storeKnowledgePoints(stream); // read, parsed and stored here, off the main thread
		}
		return null;
	}

	/**
	 * The top-level tags code, msg and totalRecord become map entries, and an items element is
	 * read in nested loops that stop at its end tag.
	 */
	private static Map parseKnowledgePoints(InputStream inputStream) {
		Map<String, Object> result = null;
		List knowledges = null;
		VideoInfo knowledge = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(inputStream, "UTF-8"); // 设置输入流 并且声明字符集

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:

					if (parser.getName().equalsIgnoreCase("code")) {
						result.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("msg")) {
						result.put("msg", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("totalRecord")) {
						result.put("totalRecord", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("items")) {
						// Each items element starts a new list, which is put into the map only
						// when </items> is reached. Without an items element, "knowledges" is
						// absent and reads back as null.
						knowledges = new ArrayList();
						while (true) {
							int z = parser.next();
							if ((z == XmlPullParser.END_TAG)
									&& parser.getName().equalsIgnoreCase(
											"items")) {
								result.put("knowledges", knowledges);
								break;
							}

							switch (z) {
							case XmlPullParser.START_TAG:

								if (parser.getName().equalsIgnoreCase("record")) {
									knowledge = new VideoInfo();
									// Loops until </record>. nextText consumes each field's end
									// tag, so the loop next sees the following field. For example,
									// <record><PointID>7</PointID><VideoID>3</VideoID></record>
									// yields pointId "7" and videoId "3".
									while (true) {
										int x = parser.next();
										if ((x == XmlPullParser.END_TAG)
												&& parser.getName()
														.equalsIgnoreCase(
																"record")) {
											knowledges.add(knowledge);
											break;
										}
										switch (x) {
										case XmlPullParser.START_TAG:
											if (parser.getName()
													.equalsIgnoreCase("PointID")) {
												knowledge.setPointId(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("VideoID")) {
												knowledge.setVideoId(parser.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase(
															"PointName")) {
												knowledge.setPointName(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase(
															"PointTime")) {
												knowledge.setPointTime(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase(
															"backTime")) {
												knowledge.setBackTime(parser
														.nextText());
											}

										}

									}

								}

							}

						}

					}
					break;

				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Errors are printed and swallowed. Entries read before the error remain, but the list
			// is present only if its </items> was reached.
			e.printStackTrace();
		}
		return result;
	}

	private void storeKnowledgePoints(InputStream stream) {
		if (stream != null) {
			Map result = parseKnowledgePoints(stream);
			if (result != null) {
				knowledges = (List) result.get("knowledges");
				String code = (String) result.get("code");
				if ("0".equals(code)) {
					if (knowledges != null) {
						int length = knowledges.size();
						for (int i = 0; i < length; i++) {
							VideoInfo knowledge = (VideoInfo) knowledges.get(i);
							// Each record is checked before insertion. Because each insert happens
							// before the next check, a pair repeated within one response is stored
							// once.
							Cursor cursor = database
									.rawQuery(
											"select _id from KNOWLEDGE where PointID = ? and VideoID = ? and cwID = ?",
											new String[] {
													knowledge.getPointId(),
													knowledge.getVideoId(),
													courseWareId });
							boolean exist = cursor.getCount() > 0;
							cursor.close();
							if (!exist) {
								database.execSQL(
										"insert into KNOWLEDGE(PointID,VideoID,PointName,PointTime,backTime,cwID) values(?,?,?,?,?,?)",
										new String[] { knowledge.getPointId(),
												knowledge.getVideoId(),
												knowledge.getPointName(),
												knowledge.getPointTime(),
												knowledge.getBackTime(),
												courseWareId });
							}
						}
					}
					// Message 12 is sent even when no items element was read, and then obj is
					// null.
					Message msg = new Message();
					msg.obj = knowledges;
					msg.what = 12;
					handler.sendMessage(msg);
				} else if ("-1".equals(code)) {
					handler.sendEmptyMessage(13);
				} else if ("-2".equals(code)) {
					handler.sendEmptyMessage(13);
				} else if ("-3".equals(code)) {
					handler.sendEmptyMessage(13);
				}

			} else {
				handler.sendEmptyMessage(13);
			}

		} else {
			handler.sendEmptyMessage(13);
		}
	}

}
