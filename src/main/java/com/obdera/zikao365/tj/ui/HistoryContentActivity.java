/*
 * Shows one course's history: question scores in a ScoreAdapter list and login and study-time
 * figures in the title bar. onCreate reads the "courseName" and "courseID" extras and loads both
 * histories from the database once per creation. onResume fills the views from those lists each
 * time it runs. Leaving through Back reports RESULT_OK before finishing.
 */
package com.obdera.zikao365.tj.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.adapter.ScoreAdapter;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.model.LoginInfo;

import java.util.List;

public class HistoryContentActivity extends BaseActivity {

	private ListView listView;
	private Button btnBack;
	private Button menuButton;
	private TextView courseNameText;
	private TextView titlebarList;
	private TextView titlebarLesson;
	private TextView titlebarStudyTime;
	private String courseName;
	private List questionHistory;
	private List classHistory;
	private String courseId;
	private ModelApplication app;
	private ScoreAdapter adapter;
	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_history_list);
		app = (ModelApplication) getApplicationContext();
		database = DatabaseManager.getDatabase();
		// Registers this activity in the shared MainActivity.activities list when it is created.
		MainActivity.activities.add(this);

		listView = (ListView) findViewById(R.id.history_listview);
		btnBack = (Button) findViewById(R.id.titlebar_back);
		menuButton = (Button) findViewById(R.id.titlebar_more);
		courseNameText = (TextView) findViewById(R.id.titlebar_text);
		titlebarList = (TextView) findViewById(R.id.history_titlebar_list);
		titlebarLesson = (TextView) findViewById(R.id.history_titlebar_lesson);
		titlebarStudyTime = (TextView) findViewById(R.id.history_titlebar_studytime);
		btnBack.setOnClickListener(backClickListener);
		Bundle bundle = this.getIntent().getExtras();
		courseName = bundle.getString("courseName");
		courseId = bundle.getString("courseID");
		// Both histories are loaded only here, so resuming shows the same data until the activity
		// is recreated.
		classHistory = CourseDao.getClassHistory(database, courseId,
				app.getMemberId());
		questionHistory = CourseDao.getQuestionHistory(database, courseId,
				app.getMemberId());
	}

	/**
	 * Back is consumed and routed to closeWithResult.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The caller receives RESULT_OK, then the activity finishes with a fade-out.
	 */
	final void closeWithResult() {
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(0, R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		courseNameText.setText(courseName);
		menuButton.setVisibility(View.GONE);
		// With a null question history no adapter is set, and the list stays empty.
		if (questionHistory != null) {
			adapter = new ScoreAdapter(this, questionHistory);
			listView.setAdapter(adapter);
		}
		btnBack.setVisibility(View.VISIBLE);
		if (classHistory != null) {
			// When several rows share a code, the last one's values overwrite the earlier text.
			for (int i = 0; i < classHistory.size(); i++) {
				// Each row's getClassId acts as a code. For "1", getLoginTimes fills the count (次) and
				// getStudyTime the minutes. For "4", getStudyTime fills the study time. Other codes are
				// ignored.
				String code = ((LoginInfo) classHistory.get(i)).getClassId();
				if ("1".equals(code)) {
					titlebarList.setText(((LoginInfo) classHistory.get(i))
							.getLoginTimes() + "次");
					titlebarLesson.setText(((LoginInfo) classHistory.get(i))
							.getStudyTime() + "分钟");
				} else if ("4".equals(code)) {
					titlebarStudyTime.setText(((LoginInfo) classHistory.get(i))
							.getStudyTime() + "分钟");
				}
			}
		}

	}

	/**
	 * Created when the object is constructed and given this activity; onCreate attaches it to the
	 * back button.
	 */
	private View.OnClickListener backClickListener = new HistoryClickListener(this);

}
