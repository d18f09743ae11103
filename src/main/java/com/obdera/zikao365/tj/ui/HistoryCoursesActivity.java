/*
 * Lists the logged-in member's locally stored courses as an expandable list, with one play-record
 * child per course group, and uploads unsynced local records to the server. onResume loads the
 * course groups from the database. If the first course has an empty last-update time, it starts
 * the sync chain (for online logins only); otherwise HistoryBuildRunnable builds the list on a
 * background thread. The chain runs uploadStudyTime, uploadLoginRecords, uploadExamRecords, then
 * fetchOnlineRecords. Each step either posts its rows and leaves the next move to its response
 * callback, or jumps straight to the next step when it has no rows with isUpdate = 0. The
 * shouldReload flag lets a child screen that returns RESULT_OK skip exactly one reload.
 */
package com.obdera.zikao365.tj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.lib.crypto.DigestUtils;
import com.obdera.device.NetworkUtil;
import com.obdera.ui.ProgressDialogUtil;
import com.obdera.ui.ToastUtil;
import com.obdera.util.DateUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.adapter.RecordExpandableAdapter;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.http.HttpHelper;
import com.obdera.zikao365.tj.http.ResponseCallback;
import com.obdera.zikao365.tj.model.CourseNode;
import com.obdera.zikao365.tj.model.HttpMethod;
import com.obdera.zikao365.tj.model.HttpRequest;
import com.obdera.zikao365.tj.model.PlayRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryCoursesActivity extends BaseActivity {
	ModelApplication app;
	SQLiteDatabase database;
	ExpandableListView listView;
	RecordExpandableAdapter historyAdapter;

	/**
	 * Course nodes returned by CourseDao.getCourses for the current member; the adapter uses them
	 * as groups, paired by index with children.
	 */
	List groups;
	/**
	 * Holds one single-element list per course, appended by addCourseRecord in call order, so its
	 * order must follow groups.
	 */
	ArrayList children;
	List classLists;
	List questionLists;

	/**
	 * Read in onResume from the first course only, then copied into every PlayRecord; an empty
	 * value sends onResume down the sync path instead of the build path.
	 */
	String lastUpdateTime;
	boolean syncFailed;
	/**
	 * Static, so it outlives any one activity; showHistoryList builds it once and afterwards only
	 * resets its message before showing it again.
	 */
	static AlertDialog syncDialog;

	private Button backButton;
	private Button actionButton;
	private TextView titleText;
	Handler handler;
	/**
	 * Starts true; onActivityResult clears it for one pass, and onResume always leaves it true
	 * again.
	 */
	private boolean shouldReload = true;
	private ProgressDialog syncProgress;
	private ProgressDialog loadProgress;

	// 回调
	private ResponseCallback studyTimeCallback = new HistorySyncStudyTimeCallback(
			this);
	private ResponseCallback loginCallback = new HistoryLoginSyncCallback(this);
	private ResponseCallback examSyncCallback = new HistoryExamSyncCallback(this);
	private ResponseCallback onlineRecordCallback = new HistoryOnlineRecordCallback(
			this);

	Runnable syncRunnable = new HistorySaveRunnable(this);

	/**
	 * These two listeners are attached to the sync prompt's buttons in showHistoryList.
	 */
	DialogInterface.OnClickListener syncClickListener = new HistoryRetryDialogListener(
			this);
	DialogInterface.OnClickListener cancelClickListener = new HistoryCancelDialogListener(
			this);
	private ExpandableListView.OnGroupClickListener groupClickListener = new HistoryGroupClickListener(
			this);
	private ExpandableListView.OnChildClickListener childClickListener = new HistoryChildClickListener(
			this);
	private View.OnClickListener buttonClickListener = new HistoryRetryClickListener(
			this);

	/**
	 * Builds one PlayRecord per course: total study time and name come from the node, while
	 * duration and login count are queried for this member and course. If a query throws, the
	 * fields after it stay unset but the record is still added, so children stays the same length
	 * as the groups processed.
	 */
	static void addCourseRecord(HistoryCoursesActivity activity,
			CourseNode node) {
		List list = new ArrayList();
		PlayRecord record = new PlayRecord();
		record.setTotalStudyTime(node.getTotalStudyTime());
		record.setName(node.getCourseName());
		try {
			record.setDuration(CourseDao.getStudyTime(activity.database,
					activity.app.getMemberId(), node.getCourseId()));
			record.setLoginCount(String.valueOf(CourseDao.getLoginCount(
					activity.database, activity.app.getMemberId(),
					node.getCourseId())));
			record.setLastUpdateTime(activity.lastUpdateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		list.add(record);
		activity.children.add(list);
	}

	/**
	 * Opens HistoryContentActivity for a result, passing the name and id under the keys
	 * "courseName" and "courseID". The transition is applied through getParent(), the tab host
	 * this screen runs in. On return, RESULT_OK makes the next onResume keep the current list.
	 */
	static void openHistoryContent(HistoryCoursesActivity activity,
			String courseName, String courseId) {
		Intent intent = new Intent(activity, HistoryContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("courseName", courseName);
		bundle.putString("courseID", courseId);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 9528);
		activity.getParent().overridePendingTransition(
				R.anim.anim_left_in, R.anim.anim_left_out);
	}

	// Upload chain: study time, then login records, then exam records, then
	// the score request.
	final void uploadStudyTime() {
		// One non-cancelable dialog covers the whole chain; any step that stops early closes it
		// through dismissSyncDialog.
		syncProgress = ProgressDialogUtil.createProgressDialog(
				this, "\u540c\u6b65\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
		syncProgress.setCancelable(false);
		syncProgress.setOnKeyListener(new HistoryDialogKeyListener(this));
		syncProgress.show();

		// Selects only this member's rows not yet uploaded (isUpdate = 0). The columns are
		// aliased, so the cursor handed to buildCursorXml carries the aliased names.
		String sql = "select videoID as VideoID,studyTime as Time,_id as MobileID,createTime as CreateTime,courseid as CourseID,classid as ClassID,forumID as ForumID,province as Province from new_study_time where uid = ? and isUpdate= 0";
		Cursor cursor = database.rawQuery(
				sql, new String[]{app.getMemberId()});

		// Nothing to send: the cursor is closed and control passes at once to the login-record
		// step, with the sync dialog still showing.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) cursor.close();
			uploadLoginRecords();
			return;
		}

		if (NetworkUtil.isNetworkAvailable(this)) {
			HttpRequest request = new HttpRequest();
			// The body is built from the open cursor, so the cursor can only be closed after this
			// call.
			request.body = HttpHelper.buildCursorXml(cursor,
					this, app.getMemberId(), "StudyTime");
			cursor.close();
			request.url = "http://api.example/mobileApi/SetStudyTime";
			request.method = HttpMethod.POST_STREAM;
			request.context = this;
			// The request is asynchronous; this method never calls the next step itself, which is
			// left to studyTimeCallback.
			HttpHelper.request(request, studyTimeCallback);
		} else {
			// Without a network the chain ends here. Nothing was marked uploaded, so the same rows
			// are picked up by the next sync.
			cursor.close();
			dismissSyncDialog();
			ToastUtil.showToast(this,
					"\u7f51\u7edc\u8bbe\u7f6e\u9519\u8bef");
			return;
		}
	}

	final void fetchOnlineRecords() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// The same time string feeds the digest and is sent as Ptime; province and member id
			// are sent too, so every digest input except the fixed prefix travels with the
			// request.
			String requestTime = DateUtil.formatDate(new Date());
			String pkey = DigestUtils
					.digest("YOUR_PKEY_SALT"
							+ app.getProvince()
							+ app.getMemberId()
							+ requestTime);
			Map map = new HashMap();
			map.put("Pkey", pkey);
			map.put("Ptime", requestTime);
			map.put("Province", app.getProvince());
			map.put("Memberid", app.getMemberId());
			HttpRequest request = new HttpRequest();
			request.params = map;
			request.url = "http://api.example/MobileApi/GetScore";
			request.context = this;
			HttpHelper.request(request, onlineRecordCallback);
		} else {
			dismissSyncDialog();
			ToastUtil.showToast(this,
					"\u8bf7\u8fde\u63a5\u7f51\u7edc");
		}
	}

	/**
	 * loadProgress exists only after onResume's reload branch has run, hence the null check.
	 */
	final void cancelLoadDialog() {
		if (loadProgress != null) {
			loadProgress.cancel();
		}
	}

	/**
	 * Safe to call from any chain step: syncProgress is null until uploadStudyTime first runs, and
	 * a dialog that is not showing is left alone.
	 */
	final void dismissSyncDialog() {
		if (syncProgress != null && syncProgress.isShowing()) {
			syncProgress.cancel();
		}
	}

	/**
	 * Binds a new adapter over groups and children together with the member's last course id. It
	 * then checks the three upload tables and prompts for sync if any of them has pending rows.
	 */
	static void showHistoryList(HistoryCoursesActivity activity) {
		String lastCourseId = CourseDao.getLastCourseId(activity.database,
				activity.app.getMemberId());
		activity.historyAdapter = new RecordExpandableAdapter(activity,
				activity.groups, activity.children, lastCourseId);
		activity.listView.setAdapter(activity.historyAdapter);
		int groupCount = activity.groups.size();
		int childCount = activity.children.size();
		// Only a single group is expanded: with 1 group and 1 child list, group 0 opens; with 3
		// groups, all stay collapsed; with 0 groups, a toast is shown. Groups without children get
		// neither.
		if (groupCount > 0 && childCount > 0) {
			if (groupCount == 1) {
				activity.listView.expandGroup(0);
			}
		} else if (groupCount == 0) {
			ToastUtil.showToast(activity, "no data");
		}
		// These checks read from DatabaseManager.getDatabase(), the same source onCreate assigns
		// to database.
		boolean hasStudyTime = CourseDao.hasUnsyncedStudyTime(
				DatabaseManager.getDatabase(), activity.app.getMemberId());
		boolean hasLoginTime = CourseDao.hasUnsyncedLogin(
				DatabaseManager.getDatabase(), activity.app.getMemberId());
		boolean hasPointTime = CourseDao.hasUnsyncedExamUpload(
				DatabaseManager.getDatabase(), activity.app.getMemberId());
		if (hasStudyTime || hasLoginTime || hasPointTime) {
			if (syncDialog == null) {
				syncDialog = new AlertDialog.Builder(activity)
						.create();
				syncDialog.setTitle("\u540c\u6b65\u63d0\u793a");
				syncDialog
						.setMessage("\u90e8\u5206\u5b66\u4e60\u65f6\u957f\u672a\u540c\u6b65\uff0c\u662f\u5426\u7acb\u5373\u540c\u6b65\uff1f");
				syncDialog.setButton("\u540c\u6b65",
						activity.syncClickListener);
				syncDialog.setButton2("\u53d6\u6d88",
						activity.cancelClickListener);
			} else {
				syncDialog
						.setMessage("\u90e8\u5206\u5b66\u4e60\u65f6\u957f\u672a\u540c\u6b65\uff0c\u662f\u5426\u7acb\u5373\u540c\u6b65\uff1f");
			}
			syncDialog.show();
		}
	}

	/**
	 * Second chain step, following the same pattern as uploadStudyTime but with new_login_num rows
	 * and the "Login" tag. An empty result moves on to uploadExamRecords.
	 */
	public final void uploadLoginRecords() {
		String sql = "select forumID as ForumID, courseid as CourseID, _id as MobileID, classid as ClassID, province as Province, createTime as CreateTime from new_login_num where uid = ? and isUpdate= 0";
		Cursor cursor = database.rawQuery(sql,
				new String[]{app.getMemberId()});
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) cursor.close();
			uploadExamRecords();
			return;
		}

		if (NetworkUtil.isNetworkAvailable(this)) {
			HttpRequest request = new HttpRequest();
			request.body = HttpHelper.buildCursorXml(cursor,
					this, app.getMemberId(), "Login");
			cursor.close();
			request.url = "http://api.example/mobileApi/SetStudyLogin";
			request.method = HttpMethod.POST_STREAM;
			request.context = this;
			HttpHelper.request(request, loginCallback);
		} else {
			cursor.close();
			dismissSyncDialog();
			ToastUtil.showToast(this,
					"\u7f51\u7edc\u8bbe\u7f6e\u9519\u8bef");
			return;
		}
	}

	/**
	 * Third chain step. EXAMUPLOAD columns are selected under their own names with no aliases, and
	 * an empty result moves on to fetchOnlineRecords.
	 */
	public final void uploadExamRecords() {
		String sql = "select ForumID, PointNum, TID, TAnswer, IsTrue, LastTime, CourseID, Province from EXAMUPLOAD where uid = ? and isUpdate= 0";
		Cursor cursor = database.rawQuery(sql,
				new String[]{app.getMemberId()});

		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) cursor.close();
			fetchOnlineRecords();
			return;
		}

		if (NetworkUtil.isNetworkAvailable(this)) {
			HttpRequest request = new HttpRequest();
			request.body = HttpHelper.buildCursorXml(cursor,
					this, app.getMemberId(), "Node");
			cursor.close();
			request.url = "http://api.example/mobileApi/SetPointLogin";
			request.method = HttpMethod.POST_STREAM;
			request.context = this;
			HttpHelper.request(request, examSyncCallback);
		} else {
			cursor.close();
			dismissSyncDialog();
			ToastUtil.showToast(this,
					"\u7f51\u7edc\u8bbe\u7f6e\u9519\u8bef");
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child returning RESULT_OK stops the next
		// onResume from reloading.
		if (resultCode == RESULT_OK) {
			shouldReload = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_course_layout);
		syncDialog = null; // built again on this instance when first needed
		app = ((ModelApplication) getApplicationContext());
		database = DatabaseManager.getDatabase();
		// The registration lets LoginActivity's back key finish this activity along with the
		// others.
		MainActivity.activities.add(this);

		listView = (ExpandableListView) findViewById(R.id.subjectListView);
		backButton = (Button) findViewById(R.id.backButton);
		actionButton = (Button) findViewById(R.id.actionButton);
		titleText = (TextView) findViewById(R.id.titlebarTextView);
		listView.setOnGroupClickListener(groupClickListener);
		listView.setOnChildClickListener(childClickListener);
		actionButton.setOnClickListener(buttonClickListener);

		handler = new HistoryCoursesHandler(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns false without calling super, so this activity's own default back handling
			// does not run.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Early returns inside this block skip the reset below, but the flag is already true
		// whenever the block runs.
		if (shouldReload) {
			backButton.setVisibility(View.GONE);
			titleText.setText(R.string.history_tab);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setBackgroundResource(R.drawable.upload_button);
			loadProgress = ProgressDialogUtil
					.createProgressDialog(this, "\u8bfb\u53d6\u6570\u636e...");
			loadProgress.setCancelable(false);
			loadProgress.setOnKeyListener(new HistoryBackKeyListener(this));
			loadProgress.show();

			groups = CourseDao.getCourses(database,
					app.getMemberId());
			if ((groups == null) || (groups.size() <= 0)) {
				cancelLoadDialog();
				ToastUtil.showToast(this,
						"\u672c\u5730\u6ca1\u6709\u5b66\u4e60\u8bb0\u5f55");
				return;
			}

			lastUpdateTime = CourseDao.getCourseLastUpdateTime(database,
					app.getMemberId(),
					((CourseNode) groups.get(0)).getCourseId());

			if ("".equals(lastUpdateTime)) {
				// Login type 1 is set only by an online login (handleLoginResult); an offline
				// login sets 0 and gets a toast instead of a sync.
				if (app.getLoginType() == 1) {
					cancelLoadDialog();
					syncFailed = false;
					uploadStudyTime();
				} else {
					cancelLoadDialog();
					ToastUtil.showToast(this,
							"\u8bf7\u5728\u7ebf\u767b\u5f55");
				}
				return;
			}
			// The list is built off the main thread; the load dialog is left showing here.
			new Thread(new HistoryBuildRunnable(this)).start();
		}
		shouldReload = true;
	}
}
