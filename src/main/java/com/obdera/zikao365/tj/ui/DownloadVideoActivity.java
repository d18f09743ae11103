/*
 * Shows the videos of one courseware with their download state and lets the user queue, cancel,
 * pause and delete downloads or play a video. onCreate wires the views and reads the courseware
 * identifiers from the launching intent. onResume reloads the video list from the database, merges
 * each video's course_download sizes and media type, and seeds downloadIndexMap from the
 * application's pending items. addDownload and cancelDownload keep app.getPendingItems(), the
 * course_download table and downloadIndexMap in step. DownloadReceiver, registered between onStart
 * and onStop, updates the same map and the StudyRecord sizes from "downloadUpdate" broadcasts.
 * bindAdapter must run again after editMode changes, because the adapter receives the mode's value
 * when it is built.
 */
package com.obdera.zikao365.tj.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.device.DeviceInfo;
import com.obdera.device.NetworkUtil;
import com.obdera.device.StorageUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.adapter.DownloadAdapter;
import com.obdera.zikao365.tj.config.PathConfig;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.download.DownloadService;
import com.obdera.zikao365.tj.model.CourseWare;
import com.obdera.zikao365.tj.model.StudyRecord;
import com.obdera.zikao365.tj.player.Player;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadVideoActivity extends BaseActivity {

	/**
	 * Created anew in each onStart and unregistered in onStop, so broadcasts are handled only
	 * while the activity is started.
	 */
	private DownloadReceiver receiver;
	private IntentFilter filter;
	private ListView listView;
	private Button btnBack;
	private TextView titlebarText;
	private Button menuButton;
	private Button progressButton;
	private Button downloadModeButton;
	/**
	 * Clicking it runs deleteAllClickListener; handleBack hides it when edit mode ends.
	 */
	ImageView allSelectedIcon;
	private Button btnSelectAll;
	private Button btnDelete;
	private Button startAllButton;
	private TextView downloadModeText;
	private TextView titlebarCourseName;
	private TextView titleBarProgressText;
	/**
	 * Starts out null. Only "0" and "1" are ever set, and null and "0" both behave as normal mode.
	 */
	String editMode; // 0正常模式 1编辑模式
	/**
	 * Shared by reference with each DownloadAdapter that bindAdapter builds;
	 * deleteAllClickListener clears it.
	 */
	ArrayList selectedList = new ArrayList(); // 选中下载列表
	LinearLayout downloadingLayout;
	LinearLayout editLayout;
	/**
	 * StudyRecord items rebuilt on every onResume; a download's sort index is also used as its
	 * position in this list by addDownload and DownloadReceiver.
	 */
	protected ArrayList videoList;
	/**
	 * The key is a courseware's cwId, as addDownload queues it. The value is an
	 * ArrayList of Integer sort indexes. Entries are removed by value with Integer.valueOf, never
	 * by position.
	 */
	Map<String, ArrayList<Integer>> downloadIndexMap = new HashMap<>(); // 下载序列
	/**
	 * Guards startBatchDownload so that only one DownloadScanThread is started until
	 * resetBatchRunning clears it.
	 */
	boolean batchRunning = false; // 线程运行标识
	ModelApplication app;
	SQLiteDatabase database;
	DownloadAdapter adapter; // 下载适配器
	/**
	 * Sent to Player as "index"; as an int field it is 0 until something assigns it.
	 */
	int currentIndex; // 默认选中第一
	boolean allSelected = false; // 是否全选
	/**
	 * When false, deleteAllClickListener does nothing and cmd 5 progress broadcasts are ignored.
	 */
	boolean downloadEnabled = true;

	// 传递参数
	String cwId;
	String cwareUrl; // 课件地址
	String courseId; // 课程ID
	String classId; // 班级ID
	String forumId; // 讨论区ID
	String activityName; // 跳转的页面
	private String courseName; // 课程名称
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_videolist);
		app = (ModelApplication) getApplicationContext();
		database = DatabaseManager.getDatabase();
		listView = (ListView) findViewById(R.id.dowload_listview);
		btnBack = (Button) findViewById(R.id.titlebar_back);
		titlebarText = (TextView) findViewById(R.id.titlebar_text);
		menuButton = (Button) findViewById(R.id.titlebar_more);
		startAllButton = (Button) findViewById(R.id.download_media_switch);
		allSelectedIcon = (ImageView) findViewById(R.id.download_edit_selectall_icon);
		progressButton = (Button) findViewById(R.id.download_progress_button);
		btnSelectAll = (Button) findViewById(R.id.download_edit_selectall);
		btnDelete = (Button) findViewById(R.id.download_edit_delete);
		downloadModeButton = (Button) findViewById(R.id.download_mode_switch);
		downloadModeText = (TextView) findViewById(R.id.download_titlebar_text);
		titleBarProgressText = (TextView) findViewById(R.id.download_progress_text);
		titlebarCourseName = (TextView) findViewById(R.id.downlaod_course_name);
		downloadingLayout = (LinearLayout) findViewById(R.id.download_downloading_layout);
		editLayout = (LinearLayout) findViewById(R.id.download_edit_layout);
		// The screen starts in the normal layout, which matches editMode being null.
		downloadingLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);
		listView.setOnItemClickListener(new DownloadItemClickListener(this)); // 绑定选中事件
		listView.setOnScrollListener(new ScrollStateListener(this));
		btnBack.setOnClickListener(new DownloadVideoClickListener(this));
		menuButton.setOnClickListener(menuClickListener);
		downloadModeButton.setOnClickListener(downloadModeClickListener);
		allSelectedIcon.setOnClickListener(deleteAllClickListener);
		progressButton.setOnClickListener(new EditModeClickListener(this));
		btnSelectAll.setOnClickListener(new SelectAllClickListener(this)); // 全选事件
		btnDelete.setOnClickListener(new DeleteSelectedClickListener(this)); // 删除事件
		startAllButton.setOnClickListener(new StartAllClickListener(this)); // 续传全部视频
		findViewById(R.id.startDownButton).setOnClickListener(new StartSelectedClickListener(this)); // 续传选中视频
		findViewById(R.id.pauseButton).setOnClickListener(new PauseSelectedClickListener(this)); // 暂停选中视频
		titlebarText.setText("下载管理");
		menuButton.setBackgroundResource(R.drawable.menu_icon);
		// A stored value of 0 means video mode and any other value means audio, the same mapping
		// downloadModeClickListener writes.
		if (PrefsManager.getInstance().getDownloadMediaCheck() == 0)
			downloadModeText.setText("下载模式：视频");
		else
			downloadModeText.setText("下载模式：音频");
		// The launching intent must carry extras; these values identify the courseware for every
		// query here and are forwarded by playVideo and menuClickListener.
		Bundle bundle = this.getIntent().getExtras();
		cwId = bundle.getString("cwID");
		cwareUrl = bundle.getString("cwareUrl");
		courseId = bundle.getString("courseid");
		classId = bundle.getString("classid");
		forumId = bundle.getString("forumID");
		courseName = bundle.getString("cwareName");
		activityName = bundle.getString("activity"); // 哪个页面过来的
	}

	/**
	 * Back is consumed, so in edit mode it leaves edit mode instead of closing the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	
	/**
	 * Leaving edit mode rebuilds the adapter so rows render with editMode "0"; outside edit mode
	 * the activity finishes with a fade-out.
	 */
	final void handleBack() {
		if ("1".equals(editMode)) {
			editMode = "0";
			downloadingLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			allSelectedIcon.setVisibility(View.GONE);
			bindAdapter();
		} else {
			finish();
			overridePendingTransition(0, R.anim.fade_out);
		}
	}

	// 打开播放器播放当前课件的视频
	final void playVideo(int type) {
		// The whole videoList is passed as a Serializable and currentIndex selects the entry in
		// it; type is passed through unchanged.
		Intent intent = new Intent(this, Player.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", currentIndex);
		bundle.putString("cwID", cwId);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putString("courseid", courseId);
		bundle.putString("classid", classId);
		bundle.putString("forumID", forumId);
		bundle.putSerializable("videos", videoList);
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 检查SD卡空间和网络环境是否允许下载
	final boolean canDownload() {
		// The checks run in order: SD card writable, more than 50 MB free at the download path, a
		// network present, then Wi-Fi or mobile data allowed by the preference. Only the last two
		// branches return true.
		boolean result = false;
		if (StorageUtil.isSdCardWritable()) {
			String path = PrefsManager.getInstance().getDownloadPath(
					Environment.getExternalStorageDirectory().getPath()
							+ File.separator + PathConfig.getDownloadDir());
			// A missing download directory counts as 0 MB, so it fails this check. Exactly 50 MB
			// also fails, because the free space must exceed 50.
			if ((new File(path).exists() ? StorageUtil.getAvailableSpaceMb(path) : 0L) <= 50L) {
				ToastUtil.showCenteredToast(this, "SD卡存储空间不足");
			} else if (NetworkUtil.isNetworkAvailable(this)) {
				if (NetworkUtil.isWifiConnected(this)) {
					result = true;
				} else if (!PrefsManager.getInstance().isUse3g()) {
					ToastUtil.showCenteredToast(this, "请修改网络环境");
				} else {
					result = true;
				}
			} else {
				ToastUtil.showCenteredToast(this, "请连接网络");
			}
		} else {
			Toast toast = Toast.makeText(this, R.string.sdcard_unavailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return result;
	}

	/**
	 * Lets the next startBatchDownload call start a new scan thread.
	 */
	final void resetBatchRunning() {
		batchRunning = false;
	}

	public final void startBatchDownload() {
		if (!batchRunning) {
			batchRunning = true;
			DownloadScanThread download = new DownloadScanThread(this);
			download.start();
		}
	}

	/**
	 * If the item being downloaded right now (app.getCurrentDownload()) is this courseware and index, a cmd 6
	 * broadcast asks the download side to stop it. Otherwise the item is only taken out of the
	 * pending queue. In both cases the index is then removed from downloadIndexMap, and a missing
	 * list for cwId is swallowed.
	 */
	public final void cancelDownload(int index) {
		CourseWare current = app.getCurrentDownload();
		if ((current == null)
				|| !current.getCwId().equals(cwId)
				|| (current.getSortIndex() != index)) {
			// The matching item is removed through the list rather than the iterator. The break
			// stops iteration right away, so next() is not called again on the changed list.
			Iterator iterator = app.getPendingItems().iterator();
			while (iterator.hasNext()) {
				CourseWare courseWare = (CourseWare) iterator.next();
				if (courseWare.getCwId().equals(cwId)
						&& (courseWare.getSortIndex() == index)) {
					app.getPendingItems().remove(courseWare);

					break;
				}
			}
		} else {
			// The item is downloading now, so it is not in the pending queue. It is stopped by
			// sending cmd 6 with action "download" instead.
			Intent intent = new Intent();
			intent.putExtra("cmd", 6);
			intent.putExtra("cwID", cwId);
			intent.putExtra("index", index);
			intent.setAction("download");
			sendBroadcast(intent);
		}
		try {
			downloadIndexMap.get(cwId)
					.remove(Integer.valueOf(index));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Redraws the rows so the cancelled index no longer shows as queued.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Queues one video, keyed by cwId and index. A course_download row is inserted only if none
	 * exists yet for (cwId, videoId). The list for cwId in downloadIndexMap must already exist
	 * (onResume creates it), or the final add throws.
	 */
	public final void addDownload(int index, String courseId, String mediaUrl,
			String wareId, int mediaType, String videoId) {
		CourseWare courseWare = new CourseWare();
		courseWare.setCwareUrl(cwareUrl);
		courseWare.setCwId(cwId);
		// The looked-up cwareId is stored on the item and also names the directory in savePath.
		String cwareId = CourseDao.getCwareId(database, cwId); // 查询资源ID
		courseWare.setCwareId(cwareId);
		courseWare.setSortIndex(index);
		courseWare.setMediaType(mediaType);
		courseWare.setVideoId(videoId);
		courseWare.setWareId(wareId);
		courseWare.setMediaUrl(mediaUrl);
		// The item joins the shared pending queue before the row is written and the service is
		// started.
		app.getPendingItems().add(courseWare);
		Cursor cursor = database
				.rawQuery(
						"select * from course_download where cwid =? and videoid = ?",
						new String[] { this.cwId, videoId });
		// The row check keeps a re-queued video from getting a second course_download row.
		boolean state = cursor.getCount() > 0;
		cursor.close();
		if (!state) {
			String defaultPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator
					+ PathConfig.getDownloadDir();
			String path = PrefsManager.getInstance().getDownloadPath(defaultPath);
			// Example: a download path "/sdcard/dl", cwareId "c1" and videoId "v9" give
			// "/sdcard/dl/c1/v9".
			String savePath = path + "/" + cwareId + "/" + videoId;
			String sql = "insert into course_download (courseid,cwid,videoid,mediatype,uid,saveDir) "
					+ "values (?,?,?,?,?,?)";
			String userId = app.getMemberId();
			database.execSQL(sql, new Object[] { courseId, this.cwId,
					videoId, mediaType, userId, savePath });
		}
		// The service is started on every call, whether or not a row was inserted.
		Intent serviceIntent = new Intent(this, DownloadService.class);
		startService(serviceIntent);
		((StudyRecord) videoList.get(index))
				.setDownloadMediaType(mediaType);
		downloadIndexMap.get(this.cwId).add(index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		titlebarText.setText("下载课程");
		titlebarCourseName.setText(courseName);
		// refreshProgress only reads database counts, so it can run before videoList is reloaded.
		refreshProgress();
		videoList = CourseDao.getVideos(database, cwId,
				DeviceInfo.getAndroidId(this)); // 查询出课程涉及的所有视频
		if ((videoList != null) && (videoList.size() > 0)) {
			int i = 0;
			int videoListSize = videoList.size();
			while (i < videoListSize) {
				// Marks a video completed when a saved play position exists for this member.
				boolean state = CourseDao.hasVideoPosition(database,
						((StudyRecord) videoList.get(i)).getVideoId(), cwId,
						app.getMemberId());
				((StudyRecord) videoList.get(i)).setCompleted(state);
				// Column mapping: mediatype goes to DownloadMediaType, downloadsize to DownloadedSize, and
				// size to TotalSize. addDownload writes the media type into mediatype and
				// DownloadMediaType, which keeps the two in step.
				Cursor cursor = database
						.rawQuery(
								"select downloadsize,size,mediatype from course_download "
										+ "where cwid = ? and videoid = ?",
								new String[] {
										cwId,
										((StudyRecord) videoList.get(i))
												.getVideoId() });
				Map videoMap = null;
				// Only the first matching row is read. With no row, the record keeps the values
				// getVideos gave it.
				if (cursor.moveToNext()) {
					videoMap = new HashMap();
					videoMap.put("downloadsize", cursor.getInt(0));
					videoMap.put("size", cursor.getInt(1));
					videoMap.put("mediatype", cursor.getInt(2));
				}
				cursor.close();
				if (videoMap != null) {
					((StudyRecord) videoList.get(i)).setDownloadMediaType(((Integer) videoMap
							.get("mediatype")).intValue());
					((StudyRecord) videoList.get(i)).setDownloadedSize(((Integer) videoMap
							.get("downloadsize")).intValue());
					((StudyRecord) videoList.get(i)).setTotalSize(((Integer) videoMap
							.get("size")).intValue());
				}
				i++;
			}
			// The adapter is rebuilt only when there are videos. With an empty list the earlier
			// adapter, if any, stays in place.
			bindAdapter();
		} else {
			ToastUtil.showToast(this, "没有章节");
		}
		// Seeding happens only while this courseware has no entry. Example: pending items (cw1, 2)
		// and (cw2, 0) with cwId cw1 give {cw1:[2], cw2:[0]}. Later resumes keep the map as it is.
		if ((downloadIndexMap.get(cwId)) == null) {
			downloadIndexMap.put(cwId, new ArrayList());
			if (app.getPendingItems() != null) {
				Iterator iterator = app.getPendingItems().iterator();
				while (iterator.hasNext()) {
					CourseWare courseWare = (CourseWare) iterator.next();
					if (downloadIndexMap.get(courseWare.getCwId()) == null) {
						downloadIndexMap.put(courseWare.getCwId(),
								new ArrayList());
					}
					downloadIndexMap.get(courseWare.getCwId())
							.add(Integer.valueOf(courseWare.getSortIndex()));
				}
			}
		}
	}

	final void bindAdapter() {
		// Each call makes a new adapter that shares videoList, selectedList and downloadIndexMap,
		// and copies the current editMode value.
		adapter = new DownloadAdapter(this, videoList, editMode, selectedList,
				cwId, downloadIndexMap, app);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		receiver = new DownloadReceiver(this);
		filter = new IntentFilter();
		filter.addAction("downloadUpdate");
		registerReceiver(receiver, filter);
		super.onStart();

	}

	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		super.onStop();
	}

	
	//===== 点击监听事件=======================================================================
	
	
	
	final void refreshProgress() {
		// The start-all button shows while some videos are not downloaded. For example, 3/5 shows
		// it and 5/5 hides it.
		final int downloadCount = CourseDao.getDownloadCount(database, cwId); // 已下载多少
		final int videoCount = CourseDao.getVideoCount(database, cwId); // 视频总个数
		titleBarProgressText.setText("已下载：" + downloadCount + "/" + videoCount);
		if (downloadCount != videoCount) {
			startAllButton.setVisibility(View.VISIBLE);
		} else {
			startAllButton.setVisibility(View.GONE);
		}

	}
	
	
	private View.OnClickListener downloadModeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The mode is toggled by comparing the label text. The preference is set to 1 for
			// audio and 0 for video.
			if ("下载模式：视频".equals(downloadModeText.getText().toString())) {
				downloadModeText.setText("下载模式：音频");
				PrefsManager.getInstance().setDownloadMediaCheck(1);
			} else {
				downloadModeText.setText("下载模式：视频");
				PrefsManager.getInstance().setDownloadMediaCheck(0);
			}
		}
	};
	private View.OnClickListener deleteAllClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The selection is cleared whenever downloads are enabled, but the confirmation dialog
			// appears only in edit mode.
			if (downloadEnabled) {
				selectedList.clear();

				if ("1".equals(editMode)) {
					android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface confirmDialog,
								int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								// 遍历副本，cancelDownload 会修改原列表
								Iterator iterator = new ArrayList(downloadIndexMap
										.get(cwId)).iterator();
								while (iterator.hasNext()) {
									int index = ((Integer) iterator.next())
											.intValue();
									cancelDownload(index);
								}
								// After every queued index is cancelled, the courseware gets a
								// fresh empty queue list.
								downloadIndexMap.put(cwId, new ArrayList());
								for (Object obj : videoList) {
									StudyRecord record = (StudyRecord) obj;
									// Files are deleted only for records whose media type is not
									// -1. Every record is then reset to -1 with zero sizes.
									if (record.getDownloadMediaType() != -1)
										FileUtil.deleteFile(CourseDao.getSaveDir(database, cwId, record.getVideoId()));
									record.setDownloadMediaType(-1);
									record.setDownloadedSize(0);
									record.setTotalSize(0);
								}
								adapter.notifyDataSetChanged();
								// Only this member's rows for the current courseware are removed.
								database.execSQL(
										"delete from course_download where uid = ? and cwid =? ",
										new Object[] { app.getMemberId(), cwId });

								refreshProgress();
								confirmDialog.dismiss();
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(
							DownloadVideoActivity.this).setTitle("确定删除全部下载课程？")
							.setPositiveButton("确定", listener).setNegativeButton(
									"取消", null);
					AlertDialog confirmDialog = builder.create();
					confirmDialog.show();
				}
			}
		}
	};
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Forwards to VideoActivity the same extras this screen received, including the
			// originating activity name.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("cwID", cwId);
			bundle.putString("cwareUrl", cwareUrl);
			bundle.putString("courseid", courseId);
			bundle.putString("classid", classId);
			bundle.putString("forumID", forumId);
			bundle.putString("cwareName", courseName);
			bundle.putString("activity", activityName);
			intent.setClass(DownloadVideoActivity.this, VideoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Static, with an explicit reference to the activity. It acts on the "cmd" extra, and any
	 * other value is ignored.
	 */
	public static class DownloadReceiver extends BroadcastReceiver {
		final DownloadVideoActivity activity;

		public DownloadReceiver(
				DownloadVideoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", -1);
			String cwId = intent.getStringExtra("cwID");
			// When the extra is absent, index defaults to 0 and cmd to -1.
			int index = intent.getIntExtra("index", 0);
		
			switch (cmd) {
			// cmd -1 removes the index from its courseware's queue. The list is redrawn only for
			// the shown courseware, and a missing list is swallowed.
			case -1:
				try {
					activity.downloadIndexMap.get(cwId).remove(Integer
							.valueOf(index));
					if (cwId.equals(activity.cwId)) {
						activity.adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break ;
			// cmd 0 empties every queue list but keeps the keys, so onResume will not seed them
			// again from pending items.
			case 0:
				try {
					Iterator iterator = activity.downloadIndexMap.values().iterator();

					while (iterator.hasNext()) {
						((ArrayList) iterator.next()).clear();
					}

					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break ;
			// cmd 4 takes the index out of the queue and, for the shown courseware, sets
			// downloaded size to total size and refreshes the counts.
			case 4:
				try {
					activity.downloadIndexMap.get(cwId).remove(Integer
							.valueOf(index));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cwId.equals(activity.cwId)) {
					((StudyRecord) activity.videoList.get(index))
							.setDownloadedSize(((StudyRecord) activity.videoList
									.get(index)).getTotalSize());
					activity.adapter.notifyDataSetChanged();
					activity.refreshProgress();
				}
				break ;
			case 5:
				if (activity.downloadEnabled) {
					try {
						int downloadSize = intent.getIntExtra("downloadSize", 0);
						int size = intent.getIntExtra("size", 0);

						if (cwId.equals(activity.cwId)) {
							if ((activity.videoList != null)
									&& (index < activity.videoList.size())
									&& (activity.videoList.get(index) != null)) {
								// A progress update for an index that is no longer queued triggers
								// cancelDownload. The break then leaves the switch without
								// recording the sizes.
								if (!activity.downloadIndexMap
										.get(activity.cwId).contains(index)) {
									activity.cancelDownload(index);
									break ;
								}
								((StudyRecord) activity.videoList.get(index))
										.setDownloadedSize(downloadSize);
								// A size of 0 keeps the previous total. For example, downloadSize
								// 1200 with size 0 updates only the downloaded size.
								if (size != 0)
									((StudyRecord) activity.videoList.get(index))
											.setTotalSize(size);
							}
							if (activity.adapter != null) {
								activity.adapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break ;
			default:
				break ;
			}
		}
	}
}
