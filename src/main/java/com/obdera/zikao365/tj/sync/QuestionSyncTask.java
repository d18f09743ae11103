/*
 * Fetches the exercise questions of one knowledge point as XML off the main thread and stores new
 * ones in the QUESTIONS table. parseQuestions builds a map with "code", "msg", "totalRecord" and a
 * "Questions" list of PaperInfo. When the code is "0", storeQuestions inserts each question whose
 * TID is not yet in the table, tagged with the point id given at construction. The parsed list is
 * kept in the questions field.
 */
package com.obdera.zikao365.tj.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Xml;

import com.obdera.lib.net.HttpUtil;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.model.PaperInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class QuestionSyncTask extends AsyncTask {
	/**
	 * Holds the list from the latest storeQuestions call; it is null when the response had no
	 * items element.
	 */
	private List questions;
	private SQLiteDatabase database;
	/**
	 * Written to the PointID column of every row this task inserts; the response's own point
	 * fields go to PointTitle and PointNum.
	 */
	private String pointId;

	/**
	 * 
	 * @param pointId
	 *            知识点id
	 */
	public QuestionSyncTask(String pointId) {
		// Taken once, at construction, from DatabaseManager and then used from the background
		// thread.
		this.database = DatabaseManager.getDatabase();
		this.pointId = pointId;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		InputStream stream = HttpUtil.getInputStream(
				"http://exam.example/mobileApi/GetCoursePointTK",
				(Map) params[0], "utf-8");
		if (!isCancelled() && stream != null) {
			storeQuestions(stream); // read, parsed and stored here, off the main thread
		}
		return null;
	}

	/**
	 * This has the same layout as the knowledge point parser. The list key is "Questions" with a
	 * capital Q, which storeQuestions reads back.
	 */
	private static Map parseQuestions(InputStream inputStream) {
		Map<String, Object> result = null;
		List questions = null;
		PaperInfo question = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(inputStream, "UTF-8"); // 设置输入流 并且声明字符集

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The map exists only after START_DOCUMENT, so a failure in setInput returns
					// null and storeQuestions does nothing.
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
						// Each items element starts a new list, which is stored under "Questions"
						// only when </items> is reached.
						questions = new ArrayList();
						while (true) {
							int z = parser.next();
							if ((z == XmlPullParser.END_TAG)
									&& parser.getName().equalsIgnoreCase(
											"items")) {
								result.put("Questions", questions);
								break;
							}

							switch (z) {
							case XmlPullParser.START_TAG:

								if (parser.getName().equalsIgnoreCase("record")) {
									question = new PaperInfo();
									// Reads fields until </record>. nextText consumes each field's
									// end tag, so <record><TID>5</TID><TClass>1</TClass></record>
									// yields questionId "5" and type "1".
									while (true) {
										int x = parser.next();
										if ((x == XmlPullParser.END_TAG)
												&& parser.getName()
														.equalsIgnoreCase(
																"record")) {
											questions.add(question);
											break;
										}
										switch (x) {
										case XmlPullParser.START_TAG:
											// PointTitle maps to pointName, TID to questionId,
											// TClass to type, TAnaly to analysis and TSelNum to
											// optionCount; the other tags go to setters of
											// matching names.
											if (parser.getName()
													.equalsIgnoreCase(
															"PointTitle")) {
												question.setPointName(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("ForumID")) {
												question.setForumId(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase(
															"PointNum")) {
												question.setPointNum(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("TID")) {
												question.setQuestionId(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("TClass")) {
												question.setType(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase(
															"TContent")) {
												question.setContent(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("TAnswer")) {
												question.setAnswer(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("TAnaly")) {
												question.setAnalysis(parser
														.nextText());
											} else if (parser.getName()
													.equalsIgnoreCase("TSelNum")) {
												question.setOptionCount(parser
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

	private void storeQuestions(InputStream inputstream) {
		if (inputstream != null) {
			Map result = parseQuestions(inputstream);
			if (result != null) {
				questions = (List) result.get("Questions");
				String code = (String) result.get("code");
				if ("0".equals(code)) {
					if (questions != null) {
						// Questions are checked and inserted one at a time, so a TID repeated
						// within one response is stored once.
						int length = questions.size();
						for (int i = 0; i < length; i++) {
							PaperInfo question = (PaperInfo) questions.get(i);
							// The existence check uses TID alone, read back from questionId. A
							// question already stored under another point is not inserted again
							// for this one.
							Cursor cursor = this.database
									.rawQuery(
											"select _id from QUESTIONS where TID = ?",
											new String[] { question
													.getQuestionId() });
							boolean exist = cursor.getCount() > 0;
							cursor.close();
							if (!exist) {
								// Column names equal the XML tag names, except that PointID comes
								// from the constructor rather than the response.
								ContentValues values = new ContentValues();
								values.put("PointTitle", question.getPointName());
								values.put("ForumID", question.getForumId());
								values.put("PointNum", question.getPointNum());
								values.put("PointID", pointId);
								values.put("TID", question.getQuestionId());
								values.put("TClass", question.getType());
								values.put("TContent", question.getContent());
								values.put("TAnswer", question.getAnswer());
								values.put("TAnaly", question.getAnalysis());
								values.put("TSelNum", question.getOptionCount());
								database.insert("QUESTIONS", null, values);
							}
						}
					}
					Message msg = new Message();
					msg.obj = questions;
					msg.what = 14;
				} else if ("-1".equals(code)) {

				} else if ("-2".equals(code)) {

				} else if ("-3".equals(code)) {

				}

			}

		}
	}
}
