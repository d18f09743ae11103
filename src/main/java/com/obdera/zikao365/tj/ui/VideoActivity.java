/*
 * Shows the chapter list of one courseware and starts playback or the download screen from it.
 * onCreate reads the courseware ids and name from the launching intent's extras and wires the list
 * and buttons to listener objects built with this activity. onResume refreshes the downloaded
 * count and either fetches the chapter list from the server, when the login type is 1, no chapters
 * are loaded and the network is up, or reads chapters from the local database through
 * loadChapters. playChapter picks a media type, and openPlayer hands the whole chapter list plus
 * the chosen index to the player screen.
 */
package com.obdera.zikao365.tj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.lib.crypto.DigestUtils;
import com.obdera.device.DeviceInfo;
import com.obdera.device.NetworkUtil;
import com.obdera.ui.ProgressDialogUtil;
import com.obdera.ui.ToastUtil;
import com.obdera.util.DateUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.adapter.ExerciseListAdapter;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.model.StudyRecord;
import com.obdera.zikao365.tj.player.Player;
import com.obdera.zikao365.tj.sync.CoursewareListTask;
import com.obdera.zikao365.tj.sync.KnowledgePointSyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VideoActivity extends BaseActivity {
	private Button leftButton, actionButton, downloadButton;
	private ListView listView;
	private TextView headerView, titleView, downloadedView;

	/**
	 * Always this same instance, set in onCreate and used as the Context for toasts and the
	 * progress dialog.
	 */
	VideoActivity activityContext;
	ModelApplication app;
	SQLiteDatabase database;

	CoursewareListTask coursewareTask;
	Handler handler;
	private ExerciseListAdapter adapter;
	protected ArrayList chapters;
	KnowledgePointSyncTask pointSyncTask;

	String cwareName;
	String cwId;
	String cwareUrl;
	String courseId;
	String classId;
	String forumId;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_layout);
		activityContext = this;
		app = (ModelApplication) getApplicationContext();
		database = DatabaseManager.getDatabase();
		dialogBuilder = new AlertDialog.Builder(this);

		MainActivity.activities.add(this);
		titleView = (TextView) this.findViewById(R.id.title);
		listView = (ListView) this.findViewById(R.id.courseware_list);
		leftButton = (Button) this.findViewById(R.id.left_button);

		actionButton = (Button) this.findViewById(R.id.action_button);
		headerView = (TextView) this.findViewById(R.id.video_header);
		downloadButton = (Button) this.findViewById(R.id.download_button);
		downloadedView = (TextView) this.findViewById(R.id.downloaded_text);

		listView.setOnItemClickListener(itemClickListener);
		actionButton.setOnClickListener(actionClickListener);
		leftButton.setOnClickListener(leftClickListener);
		downloadButton.setOnClickListener(downloadClickListener);
		headerView.setText("查看课程");
		actionButton.setVisibility(View.GONE);
		actionButton.setBackgroundResource(R.drawable.notepic);

		// The launching intent must carry extras, since getExtras returns null otherwise and these
		// getString calls would throw; cwId must also be present because onResume and every
		// CourseDao lookup use it.
		Bundle bundle = getIntent().getExtras();
		cwId = bundle.getString("cwID");
		cwareUrl = bundle.getString("cwareUrl");
		courseId = bundle.getString("courseid");
		classId = bundle.getString("classid");
		forumId = bundle.getString("forumID");
		cwareName = bundle.getString("cwareName");
		// Created here so it exists before onResume passes it to CoursewareListTask and before
		// syncKnowledgePoints passes it to KnowledgePointSyncTask.
		handler = new VideoHandler(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the down_out exit animation and returns true so the default Back handling
		// does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(0, R.anim.down_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		titleView.setText(cwareName);
		// Recomputed on each resume; with 3 of 10 videos downloaded the text reads 已下载：3/10.
		downloadedView.setText("已下载：" + CourseDao.getDownloadCount(database, cwId) + "/"
				+ CourseDao.getVideoCount(database, cwId));
		// The server fetch runs only while chapters is null; once chapters holds a list, later
		// resumes take the local path, as do offline devices and any other login type.
		if (app.getLoginType() == 1 && chapters == null) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showToast(activityContext, "正在更新数据...");
				progressDialog = ProgressDialogUtil.createProgressDialog(activityContext, getString(R.string.progress_prompt));
				// Not cancelable, so Back or an outside touch won't close it; cancelProgressDialog
				// closes it.
				progressDialog.setCancelable(false);
				progressDialog.setOnKeyListener(new VideoKeyListener(this));
				progressDialog.show();
				Map params = new HashMap();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date = formatter.format(new Date());
				// The digest input and Ptime share one date string in yyyy-MM-dd HH:mm:ss form, so
				// both must come from the same value.
				params.put("Pkey", DigestUtils.digest("YOUR_API_SALT" + date));
				params.put("Ptime", date);
				// Sends the part after the first dash: "12-345" gives "345", and with no dash
				// indexOf returns -1, so substring(0) sends the whole id.
				params.put("classid", cwId.substring(cwId.indexOf("-") + 1));
				params.put("sid", "123");
				// A new task object is built for each fetch and given the handler.
				coursewareTask = new CoursewareListTask(handler);
				coursewareTask.execute(new Map[] { params });
			} else {
				loadChapters();
			}
		} else {
			loadChapters();
		}
	}
	final void loadChapters() {
		// Replaces chapters with the database rows for cwId, queried with this device's Android
		// id.
		chapters = CourseDao.getVideos(database, cwId, DeviceInfo.getAndroidId(getApplicationContext()));
		if (chapters != null && chapters.size() > 0) {
			setupAdapter();
		} else {
			// Null or empty both end here, leaving any adapter set earlier on the list view.
			ToastUtil.showToast(activityContext, "没有章节");
		}
	}
	final void setupAdapter() {
		// Repeats the guard so a call with no chapters leaves the list view unchanged.
		if (chapters != null && chapters.size() > 0) {
			adapter = new ExerciseListAdapter(this, chapters, cwId, database, app.getMemberId());
			listView.setAdapter(adapter);
		}
	}
	Runnable saveRunnable = new VideoSaveRunnable(this);
	private AdapterView.OnItemClickListener itemClickListener = new VideoItemClickListener(this);
	private View.OnClickListener leftClickListener = new VideoBackClickListener(this);
	private View.OnClickListener actionClickListener = new VideoSettingClickListener(this);
	/**
	 * Assigned in onCreate and reused by showFormatDialog; each show() builds a new dialog from
	 * the builder's current settings.
	 */
	AlertDialog.Builder dialogBuilder;
	private View.OnClickListener downloadClickListener = new VideoModeClickListener(this);

	/**
	 * Set by playChapter just before openPlayer, which sends it as the position within the chapter
	 * list.
	 */
	private int index;
	private void openPlayer(int type) {
		Intent intent = new Intent(this, Player.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("cwID", cwId);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putString("courseid", courseId);
		bundle.putString("classid", classId);
		bundle.putString("forumID", forumId);
		// ArrayList is Serializable, but the bundle can only be written if every chapter element
		// is serializable too.
		bundle.putSerializable("videos", chapters);
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	void showFormatDialog() {
		// Single-choice list with item 0 (视频) preselected; picks go to VideoDialogClickListener,
		// and the negative button has no listener, so it only closes the dialog.
		dialogBuilder.setTitle("请选择下载格式")
				.setSingleChoiceItems(new String[] { "视频", "音频" }, 0, new VideoDialogClickListener(this))
				.setNegativeButton("取消", null).show();
	}
	void openDownloadActivity() {
		// Records this instance in the application object before starting the download screen.
		app.currentActivity = this;
		Intent intent = new Intent(this, DownloadVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cwID", cwId);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putString("courseid", courseId);
		bundle.putString("classid", classId);
		bundle.putString("forumID", forumId);
		bundle.putString("cwareName", cwareName);
		bundle.putString("activity", "video");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}
	void cancelProgressDialog() {
		// The dialog is only created on the online fetch path, so it is null when chapters came
		// from the database.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	void syncKnowledgePoints() {
		// Without a network nothing is sent and no toast is shown.
		if (NetworkUtil.isNetworkAvailable(this)) {
			Map params = new HashMap();
			String date = DateUtil.formatDate(new Date());
			// request signature: digest of the salt and the request time
			params.put("pkey", DigestUtils.digest("YOUR_API_SALT" + date));
			params.put("ptime", date);
			// Same dash-suffix extraction as onResume; the task itself still receives the full
			// cwId.
			String cwareId = cwId.substring(cwId.indexOf("-") + 1);
			params.put("cwid", cwareId);
			pointSyncTask = new KnowledgePointSyncTask(handler, cwId);
			pointSyncTask.execute(new Map[] { params });
		}
	}
	/**
	 * position indexes chapters. A media type stored in the database is used directly. -1 means
	 * none is stored, so the network decides. Wi-Fi uses the preferred type. Mobile plays only
	 * when play3g is on: 2G forces type 1, 3G uses the preference, and any other mobile network
	 * opens nothing.
	 */
	public final void playChapter(int position) {
		index = position;
		// position must be a valid index of a non-null chapters list, or the lookup throws.
		StudyRecord record = (StudyRecord) chapters.get(position);
		int type = CourseDao.getMediaType(database, cwId, record.getVideoId());
		if (type == -1) {
			if (NetworkUtil.isNetworkAvailable(activityContext)) {
				// wifi
				if (NetworkUtil.isWifiConnected(activityContext))
					openPlayer(PrefsManager.getInstance().getMediaCheck());
				else {
					if (PrefsManager.getInstance().isPlay3g()) {
						// 3g判断
						if (NetworkUtil.isNetwork2G(activityContext)) {
							openPlayer(1);
						} else if (NetworkUtil.isNetwork3G(activityContext))
							openPlayer(PrefsManager.getInstance().getMediaCheck());
					} else {
						ToastUtil.showToast(activityContext, "修改播放设置");
					}
				}
			} else {
				ToastUtil.showToast(activityContext, "网络设置错误");
			}
		} else {
			openPlayer(type);
		}
	}
	ArrayList pointSyncMarks;

}
