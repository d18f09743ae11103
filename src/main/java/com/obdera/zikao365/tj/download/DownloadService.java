/*
 * Runs queued course downloads one at a time on a background thread. onCreate sets up the handler,
 * the task list and the database, and registers both receivers before it starts that thread. run()
 * then takes each item from the application's pending list, starts its paper fetch and its
 * DownloadTask, reports its knowledge points, and drops it from the list and from tasks. The
 * handler and receivers read tasks, coursePath and playerPoints from here. When the list is empty
 * the service stops itself.
 */
package com.obdera.zikao365.tj.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Message;

import com.obdera.lib.crypto.CipherUtils;
import com.obdera.lib.crypto.DigestUtils;
import com.obdera.device.NetworkUtil;
import com.obdera.util.DateUtil;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.model.CourseWare;
import com.obdera.zikao365.tj.player.PaperFetchTask;
import com.obdera.zikao365.tj.sync.QuestionSyncTask;
import com.obdera.zikao365.tj.ui.ModelApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service implements Runnable {

	SQLiteDatabase database;
	Context context;
	/**下载任务**/
	List tasks;
	/**
	 * Filled by the current item's PaperFetchTask and saved as timepoint.xml by handler case 6;
	 * run() replaces it with a fresh list for each item.
	 */
	ArrayList playerPoints;
	/** 下载状态处理 */
	private DownloadHandler handler;
	ModelApplication app;

	private ArrayList timePoints;
	private String currentPointId;
	private CourseWare currentItem;
	private QuestionSyncTask statTask;

	/**
	 * The save folder of the item run() is working on; the handler writes paper.xml and
	 * timepoint.xml here.
	 */
	String coursePath;
	/** 取消课程下载receiver */
	private CancelReceiver cancelReceiver;
	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);
	/**
	 * Counts progress messages since the last downloadsize write; see DownloadHandler case 5.
	 */
	int saveCounter = 0;

	/**
	 * 上报某个节点下的知识点
	 */
	private void reportTimePoints() {
		// Only the current download's points are reported; when none is set, nothing is sent.
		CourseWare item = app.getCurrentDownload();
		if (item != null) {
			timePoints = CourseDao.getKnowledgePointIds(database,
					item.getVideoId(), item.getCwId());
			for (int i = 0; i < timePoints.size(); i++) {
				currentPointId = String.valueOf(timePoints.get(i));
				String pointId = currentPointId;
				// The network is checked for each point, so points met while offline are skipped,
				// not queued.
				if (NetworkUtil.isNetworkAvailable(this)) {
					Map params = new HashMap();
					String ptime = DateUtil.format(new Date());
					params.put("pkey",
							DigestUtils.digest("SIGN_KEY_PLACEHOLDER" + ptime));
					params.put("ptime", ptime);
					params.put("pointid", pointId);
					statTask = new QuestionSyncTask(pointId);
					statTask.execute(new Map[] { params });
				}
			}
		}
	}

	/**
	 * Text made only of whitespace counts as not empty.
	 */
	private static boolean isNotEmpty(String text) {
		return text != null && !"".equals(text);

	}

	/**
	 * Writes text to path, encrypted with key when key is non-empty. Returns false when path or
	 * text is empty or when writing throws.
	 */
	public static boolean writeTextFile(String path, String text, String key) {

		boolean result = false;
		if (isNotEmpty(path) && isNotEmpty(text)) {
			File file = new File(path);
			FileOutputStream fos = null;
			try {
				if (isNotEmpty(key)) {
					text = CipherUtils.encrypt(key, text);
				}
				fos = new FileOutputStream(file);
				// getBytes encodes with the platform's default charset.
				fos.write(text.getBytes());
				fos.flush();
				fos.close();
				result = true;

			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}

		}
		return result;
	}

	/**
	 * Binding yields null, so the service can only be started; its work comes from the
	 * application's pending list, not from the start intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (ModelApplication) this.getApplicationContext();
		context = this;
		cancelReceiver = new CancelReceiver(this);
		handler = new DownloadHandler(this);
		tasks = new CopyOnWriteArrayList(); // the worker thread adds and removes while the handler iterates
		database = DatabaseManager.getDatabase();
		IntentFilter filter = new IntentFilter();
		filter.addAction("download");
		// Both receivers are registered before the thread starts, so a cancel or a network loss
		// during the first item is seen.
		this.registerReceiver(cancelReceiver, filter);
		IntentFilter nf = new IntentFilter();
		nf.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(this.networkReceiver, nf);
		// 启动下载监听线程
		new Thread(this).start();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(cancelReceiver);
		this.unregisterReceiver(this.networkReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 依次处理等待列表中的课件：启动下载并上报知识点，处理完后停止服务.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		while (app.getPendingItems().size() > 0) {
			CourseWare item = (CourseWare) app.getPendingItems().get(0);
			// Set first so that NetworkReceiver and handler case 9 see the item being worked on.
			app.setCurrentDownload(item);
			if (app.getCurrentDownload() != null) {
				currentItem = app.getCurrentDownload();
				int index = currentItem.getSortIndex();
				String cwId = currentItem.getCwId();
				String videoId = currentItem.getVideoId();
				String url = currentItem.getMediaUrl();
				String cwareId = currentItem.getCwareId();
				coursePath = CourseDao.getSaveDir(database,
						currentItem.getCwId(), currentItem.getVideoId());
				// With no save folder the item is not downloaded, yet its points are still
				// reported and it is removed from the list.
				if (coursePath != null) {
					com.obdera.lib.util.FileUtil.mkdirs(coursePath);
					this.playerPoints = new ArrayList();
					// Runs on its own thread with the handler and playerPoints, alongside the
					// download.
					new Thread(new PaperFetchTask(handler, videoId, cwareId,
							playerPoints)).start();

					try {
						String result = com.obdera.lib.net.UrlUtil.resolve(url);
						DownloadTask task = new DownloadTask(this.database,
								index, cwId, videoId, result, new File(
										coursePath), "videofile.mp4",
								handler, app);
						tasks.add(task);
						task.download();
					} catch (Exception e) {
						HashMap markState = new HashMap();
						markState.put("cwID", cwId);
						markState.put("index", index);
						markState.put("videoId", videoId);
						Message msg = new Message();
						msg.obj = markState;
						msg.what = -1;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}
			// 上报对应Video 的知识点
			reportTimePoints();
			// Removed even after a failure so the loop moves on; if NetworkReceiver has already
			// cleared the list, the loop ends here.
			this.app.getPendingItems().remove(item);
			if (this.tasks != null) {
				try {
					Iterator it = tasks.iterator();
					while (it.hasNext()) {
						DownloadTask task = (DownloadTask) it.next();
						if (task.getCwId().equals(item.getCwId())
								&& task.videoId.equals(item.getVideoId())) {
							// Only the first match is removed; the loop ends with it.
							tasks.remove(task);
							break;
						}
					}
					// A one-second pause between items; an interrupt is printed and the loop goes
					// on.
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached once the pending list is empty; onDestroy then unregisters both receivers.
		this.stopSelf();
	}
}
