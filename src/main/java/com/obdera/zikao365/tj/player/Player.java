/*
 * Plays one course video or audio track at a time, from a decrypted local copy or an online
 * stream, beside a knowledge-point paper and a quiz panel. startPlayback picks the source, loads
 * the paper and time points and prepares the MediaPlayer. onPrepared sets the duration and calls
 * resumePlayback, which seeks to the saved position, records a login and starts playback. The
 * flags prepared, playing, hasPaper and hasTimePoints are shared with the listener classes and the
 * headset receiver. resetState and saveProgress store study time and position on stop, completion
 * and exit. onCompletion moves on to the next entry of videos. Surface creation triggers the first
 * start and any restart after onStop.
 */
package com.obdera.zikao365.tj.player;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Xml;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.ui.BaseActivity;
import com.obdera.zikao365.tj.ui.ModelApplication;
import com.obdera.zikao365.tj.adapter.ProgressStatusAdapter;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.model.DownloadState;
import com.obdera.zikao365.tj.model.PaperInfo;
import com.obdera.zikao365.tj.model.ProgressInfo;
import com.obdera.zikao365.tj.model.StudyRecord;
import com.obdera.zikao365.tj.sync.QuestionSyncTask;
import com.obdera.lib.crypto.CipherUtils;
import com.obdera.lib.crypto.DigestUtils;
import com.obdera.device.DeviceInfo;
import com.obdera.device.NetworkUtil;
import com.obdera.lib.log.Log;
import com.obdera.lib.net.UrlUtil;
import com.obdera.util.DateUtil;
import com.obdera.util.StreamUtil;
import com.obdera.util.TimeUtil;
import com.obdera.ui.ToastUtil;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;

/**
 * Main player
 * 
 */
public class Player extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener, SyncListener {

	/**
	 * Set to this activity in onCreate and used as the Context for toasts.
	 */
	Player context; // main instance
	/**
	 * Null after releasePlayer or onStop; initMediaPlayer creates a new one on demand.
	 */
	MediaPlayer mediaPlayer; // main media player
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Created last in onCreate; startPlayback, showControls, maybeHideControls,
	 * refreshPlayProgress and loadQuestion post numbered messages to it.
	 */
	Handler handler;

	ModelApplication app;
	SQLiteDatabase database;

	LinearLayout bottomBar;

	private RelativeLayout topBar;
	private LinearLayout bottomControls;
	private ImageButton playControl;
	private ImageButton prevControl;
	private ImageButton nextControl;
	private Button backButton;
	private TextView titleText;
	private TextView durationView;
	TextView currentTimeView;
	TextView answerView;
	SeekBar seekBar;
	Button switchButton;
	private Button hideControlsButton;
	Button showControlsButton;

	private TranslateAnimation showTopAnim;
	private TranslateAnimation hideTopAnim;
	private TranslateAnimation showBottomAnim;
	private TranslateAnimation hideBottomAnim;
	private Animation flipInAnim;
	private Animation flipOutAnim;

	/**
	 * Knowledge point times in seconds for the current video, compared once per refresh against
	 * the displayed play time.
	 */
	ArrayList pointTimes;
	private ArrayList pointIds;

	private GestureDetector gestureDetector;
	/**
	 * StudyRecord entries from the intent; index selects the current one.
	 */
	List videos;
	/**
	 * ProgressInfo nodes filled by parseTimePoints, cleared by resetState and also handed to
	 * PaperFetchTask.
	 */
	private List timeNodes;

	// question
	PaperInfo currentQuestion;
	ArrayList<DownloadState> options;
	private ListView optionList;
	ProgressStatusAdapter optionAdapter;
	/**
	 * Maps a question id to the option indexes the user selected; replaced with a new map by each
	 * loadQuestion.
	 */
	HashMap<Integer, ArrayList<Integer>> selectedMap;

	ImageView submitAnswerButton;
	ImageView continueButton;
	ImageView anotherQuestionButton;
	ImageView backToPointButton;
	ImageView listButton;
	ImageView closeButton;
	private TextView questionTypeView;
	private TextView contentView;
	private TextView titleView;
	RelativeLayout panelView;
	TextView timeView;

	Paper paper;
	/**
	 * Last point id passed to paper.syncPaper; an empty value makes the next refresh sync again.
	 */
	String syncedPointId;
	String currentPointId;

	private String classId;
	private String forumId;
	private String localVideoPath;
	ViewFlipper viewFlipper;
	private int screenWidth;
	private int screenHeight;

	private LinearLayout lectureLayer;
	private RelativeLayout loadingLayer;

	private QuestionSyncTask questionSyncTask;
	private LinearLayout paperContainer;
	private TimerTask httpTask;
	private TimerTask progressTask;
	private Timer timer;
	private TelephonyManager telephonyManager;
	private HeadsetPlugReceiver headsetReceiver;
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyguardLock;
	private PhoneStateListener callStateListener;

	String cwareUrl;
	String courseId;
	private String courseTitle;
	String paperXml;
	/**
	 * Position of currentVideo within videos; onCompletion advances it by one.
	 */
	int index;
	/**
	 * Last play position in milliseconds, stored by saveProgress unless the track completed.
	 */
	int position;
	/**
	 * Key into selectedMap for the question being answered.
	 */
	int questionId;
	int defaultType;
	/**
	 * 0 plays the video URL on the surface; any other value plays the audio URL without a display.
	 */
	int videoType;
	int quizSeconds;
	/**
	 * Set to 21 for type 1 and to 0 otherwise each time an online load starts.
	 */
	int unpreparedTicks;
	int tempIndex;
	/**
	 * Reset to 0 after saveProgress inserts it into new_study_time, and again by resetState.
	 */
	int studyTime;
	StudyRecord currentVideo;

	String cwId;
	/**
	 * When false, startPlayback streams online even if a downloaded copy exists; onCompletion sets
	 * it back to true.
	 */
	boolean useLocalCopy;
	boolean controlsVisible;
	/**
	 * While true, maybeHideControls keeps the controls up and checks again 8 seconds later; onSync
	 * and saveProgress clear it.
	 */
	boolean controlsLocked;
	/**
	 * While set, the menu key does nothing, the back key only shows a toast, and surfaceCreated
	 * starts no playback.
	 */
	boolean testMode;
	boolean callRinging;
	boolean prepared;
	boolean playing;
	private boolean completed;
	/**
	 * Set by onStop so that the next surfaceCreated reloads from the start rather than resuming a
	 * player that was released.
	 */
	private boolean wasStopped;
	/**
	 * hasPaper and hasTimePoints decide whether onPrepared starts a PaperFetchTask; saveProgress
	 * sets both to true, and resetState sets both back to false.
	 */
	boolean hasPaper;
	boolean hasTimePoints;
	boolean answered;
	int answerResult;

	// click listener
	private View.OnClickListener playClickListener;
	private View.OnClickListener hideControlsListener;
	private View.OnClickListener showControlsListener;
	private View.OnClickListener switchClickListener;
	private View.OnClickListener prevClickListener;
	private View.OnClickListener nextClickListener;
	private View.OnClickListener exitClickListener;
	private SeekBar.OnSeekBarChangeListener seekBarListener;
	private View.OnTouchListener surfaceTouchListener;
	Runnable lectureLoadTask;
	private AdapterView.OnItemClickListener optionClickListener;
	private View.OnClickListener listClickListener;

	/**
	 * constructor
	 */
	public Player() {
		// Only listener objects are built here, each holding this activity; they are attached to
		// views in onCreate after the layout exists.
		super();
		this.studyTime = 0;
		this.quizSeconds = 0;
		this.unpreparedTicks = 0;
		this.useLocalCopy = true;

		this.playClickListener = new PlayToggleListener(this);
		this.hideControlsListener = new HideControlsListener(this);
		this.showControlsListener = new ShowControlsListener(this);
		this.switchClickListener = new ModeToggleListener(this);
		this.prevClickListener = new PrevSectionListener(this);
		this.nextClickListener = new NextSectionListener(this);
		this.exitClickListener = new ExitClickListener(this);
		this.seekBarListener = new SeekListener(this);
		this.surfaceTouchListener = new ShowControlsTouchListener(this);
		this.lectureLoadTask = new LectureLoadTask(this);
		this.optionClickListener = new ItemClickHandler(this);
		this.listClickListener = new TogglePanelListener(this);
	}

	/**
	 * show the user's answer, the correct answer and the analysis of the current question
	 */
	void showAnswer() {
		// Marks each option with a status: 1 if its key occurs in the answer, 2 if the user chose
		// it but it is not in the answer, otherwise 0. For example, with answer "AC" and B
		// selected, A and C get 1, B gets 2 and D gets 0, and the text shows B as the user's
		// answer.
		this.answered = true;
		StringBuffer buffer = new StringBuffer(getString(R.string.answer_yours));
		for (int i = 0; i < options.size(); i++) {
			DownloadState option = options.get(i);
			String label = option.getLabel();
			// True/false questions store their answer as Y or N, so the two true/false labels are
			// mapped to those keys before the contains test.
			String answerKey = label.equals("正确") ? "Y" : label.equals("错误") ? "N" : label;
			if (currentQuestion.getAnswer().contains(answerKey)) {
				option.setStatus(1);
			} else if (selectedMap.get(questionId) != null && selectedMap.get(questionId).contains(i)) {
				option.setStatus(2);
			} else {
				option.setStatus(0);
			}
			if (selectedMap.get(questionId) != null && selectedMap.get(questionId).contains(i)) {
				buffer.append(option.getLabel());
			}
		}
		optionAdapter.notifyDataSetChanged();
		buffer.append("<br />");
		String correctAnswer = currentQuestion.getAnswer();
		// Converts a stored Y or N back to the true/false label for display; other answers are
		// shown as stored.
		if (currentQuestion.getAnswer().equals("N")) {
			correctAnswer = "错误";
		} else if (currentQuestion.getAnswer().equals("Y")) {
			correctAnswer = "正确";
		}
		buffer.append(getString(R.string.answer_correct) + correctAnswer + "<br />");
		if (currentQuestion.getAnalysis() != null) {
			buffer.append(getString(R.string.answer_analysis) + currentQuestion.getAnalysis());
		}
		// Parsed as HTML because the parts are joined with <br /> tags.
		answerView.setText(Html.fromHtml(buffer.toString()));
		answerView.setVisibility(View.VISIBLE);
	}

	/**
	 * format play times
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime(int time) {
		// Returns mm:ss under one hour and hh:mm:ss up to 99 hours. For example, 125 gives "02:05"
		// and 3725 gives minute 62, hour 1, minute 2, second 5, so "01:02:05". From 360000 seconds
		// on it is capped at "99:59:59".
		String mesgTime = null;
		if (time <= 0) { 
			mesgTime = "00:00";
		} else { 
			int minute = time / 60;
			if (minute < 60) { 
				int second = time % 60;
				mesgTime = padTwo(minute) + ":" + padTwo(second);
			} else { 
				int hour = minute / 60;
				if (hour > 99) {
					mesgTime = "99:59:59";
				} else { 
					minute = minute % 60;
					// Seconds are taken from the full total rather than with % 60, which gives the
					// same result once hours and minutes are removed.
					int second = time - hour * 3600 - minute * 60;
					mesgTime = padTwo(hour) + ":" + padTwo(minute) + ":" + padTwo(second);
				}
			}
		}
		return mesgTime;
	}

	/**
	 * start loading video and parse test paper
	 */
	final void startPlayback() {
		// reset returns the player to the idle state, so setDataSource can be called again for the
		// new track.
		showControls();
		loadingLayer.setVisibility(View.VISIBLE);
		initMediaPlayer();

		mediaPlayer.reset();

		Log.debug("start loading cware. cwID=" + cwId + " vid=" + currentVideo.getVideoId());

		// media type of the local copy, -1 when not stored locally
		int mediaType = CourseDao.getMediaType(database, cwId, currentVideo.getVideoId());

		// get time points lists & point id list
		pointTimes = CourseDao.getKnowledgePointTimes(database, currentVideo.getVideoId(), cwId);
		pointIds = CourseDao.getKnowledgePointIds(database, currentVideo.getVideoId(), cwId);

		// sync the questions of each knowledge point
		for (int j = 0; j < pointIds.size(); j++) {
			currentPointId = String.valueOf(pointIds.get(j));
			String pointId = currentPointId;
			if (NetworkUtil.isNetworkAvailable(this)) {
				Map map = new HashMap();
				String time = DateUtil.format(new Date());
				// The pkey digest covers the same time string that is sent as ptime, so the two
				// must come from one DateUtil.format call.
				map.put("pkey", DigestUtils.digest("YOUR_PKEY_SECRET" + time));
				map.put("ptime", time);
				map.put("pointid", pointId);
				questionSyncTask = new QuestionSyncTask(pointId);
				questionSyncTask.execute(new Map[] { map });
			}
		}

		// The local copy is used only when it exists and useLocalCopy is set. Otherwise playback goes
		// online.
		if (mediaType != -1 && useLocalCopy) { // load local file
			this.videoType = mediaType;
			Log.debug("start loading local video");
			// get local file location
			String saveDir = CourseDao.getSaveDir(database, cwId, currentVideo.getVideoId());
			File paperFile = new File(saveDir, "paper.xml");
			File timeNodeFile = new File(saveDir, "timepoint.xml");
			// If the paper cannot be read, the time point file is not parsed, hasTimePoints stays
			// false, and onPrepared later starts a PaperFetchTask.
			try {
				// parse test paper
				InputStream paperInputStream = new FileInputStream(paperFile);
				String paperString = StreamUtil.readAsString(paperInputStream);
				// The paper file is decrypted with the device's Android ID; a non-null result sets
				// hasPaper and posts message 5 after 3 seconds.
				paperXml = CipherUtils.decrypt(DeviceInfo.getAndroidId(this), paperString);
				if (paperXml != null) { 
					this.handler.sendEmptyMessageDelayed(5, 3000);
					this.hasPaper = true;
				}
				paperInputStream.close();

				// parse knowledge point times
				InputStream timeNodeInputStream = new FileInputStream(timeNodeFile);
				parseTimePoints(timeNodeInputStream);
				this.hasTimePoints = true;
				timeNodeInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			File metaFile = new File(saveDir, "videofile.dat");
			File videoFile = new File(saveDir, "videofile.mp4");
			// video path, pass to MediaPlayer
			this.localVideoPath = videoFile.getAbsolutePath();
			try {
				// decrypt video file
				RandomAccessFile videoAccessFile = new RandomAccessFile(videoFile, "rwd");
				String androidId = DeviceInfo.getAndroidId(this);
				CipherUtils.decryptFile(metaFile, videoAccessFile, DeviceInfo.readImei(this), androidId);
				mediaPlayer.setDataSource(this.localVideoPath);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				if (videoType == 0) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
				mediaPlayer.prepare();
			} catch (Exception e) {
				Log.debug(e.toString());
				e.printStackTrace();
				// A missing mp4 deletes the download record and closes the player. Any other
				// failure only shows a toast and leaves the loading layer visible.
				if (!new File(this.localVideoPath).exists()) {
					Toast.makeText(this.context, "视频丢失，请重新下载!", Toast.LENGTH_LONG).show();
					// remove item from database
					CourseDao.deleteDownload(database, cwId, ((StudyRecord) videos.get(index)).getVideoId());
					exitPlayer();
				} else {
					ToastUtil.showToast(this.context, R.string.local_video_failed);
				}
				if (this.httpTask != null) {
					this.httpTask.cancel();
					this.httpTask = null;
				}
			}
		} else { 
			// Online play needs login type 1 and a network; otherwise the method returns before
			// the lecture/video views below are switched.
			if (app.getLoginType() != 1 || !NetworkUtil.isNetworkAvailable(this.context)) {
				ToastUtil.showToast(this.context, "请连接网络");
				hideProgressLayer();
				return;
			}

			Log.debug("start loading online http video");
			try {
				if (1 == videoType) {
					unpreparedTicks = 21;
				} else {
					unpreparedTicks = 0;
				}
				// The idle task is scheduled only once, every second after a one-second delay, and
				// cancelCancels or a local load failure clear it.
				if (this.httpTask == null) {
					this.httpTask = new IdleTimerTask(this);
					this.timer.schedule(httpTask, 1000L, 1000L);
				}
				// The player is replaced by a fresh instance before the URL is set; its listeners
				// are registered again by initMediaPlayer.
				releasePlayer();
				initMediaPlayer();

				// set media URL
				String url = videoType == 0 ? currentVideo.getVideoUrl() : currentVideo.getAudioUrl();
				String osUrl = UrlUtil.resolve(url);
				mediaPlayer.setDataSource(osUrl);

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				if (videoType == 0) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
				// Asynchronous prepare: playback begins later when onPrepared calls
				// resumePlayback.
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				ToastUtil.showToast(context, R.string.player_media_unknown);
				Log.debug("loading http. e:" + e.toString());
				e.printStackTrace();
			} catch (IllegalStateException e) {
				ToastUtil.showToast(context, R.string.player_error_state);
				Log.debug("loading http. e:" + e.toString());
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				ToastUtil.showToast(context, R.string.player_file_notfound);
				Log.debug("loading http. e:" + e.toString());
				e.printStackTrace();
			} catch (SecurityException e) {
				ToastUtil.showToast(context, R.string.player_permission_denied);
				Log.debug("loading http. e:" + e.toString());
				e.printStackTrace();
			} catch (EOFException e) {
				ToastUtil.showToast(context, R.string.player_eof);
				Log.debug("loading http. e:" + e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				ToastUtil.showToast(context, R.string.player_fetch);
				Log.debug("loading http. e:" + e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				ToastUtil.showToast(context, R.string.local_video_failed);
				Log.debug("loading http. e:" + e.toString());
				e.printStackTrace();
			}
			// This toast is shown whether or not one of the catches above fired.
			ToastUtil.showToast(context, R.string.player_prepare);
		}

		// switchView only moves to the next child, so each branch calls it only when the flipper
		// is on the other child: child 0 for video with the lecture layer, child 1 for audio.
		if (this.videoType == 0) { 
			switchButton.setText("讲义");
			showControlsButton.setVisibility(View.GONE);
			lectureLayer.setVisibility(View.VISIBLE);
			if (viewFlipper.getDisplayedChild() == 1) {
				switchView();
			}
		} else { 
			switchButton.setText("视频");
			if (!controlsVisible) { 
				showControlsButton.setVisibility(View.VISIBLE);
			}
			lectureLayer.setVisibility(View.GONE);
			if (viewFlipper.getDisplayedChild() == 0) {
				switchView();
			}
		}
	}

	/**
	 * sync the paper only when the given point id is not empty
	 */
	void syncPaper(String pointId) {
		// An empty id is ignored, so no sync is sent when no knowledge point was found.
		if (!"".equals(pointId)) {
			this.paper.syncPaper(pointId);
		}
	}

	/**
	 * called from LectureLoadTask's thread after the lecture is built: clears the synced point, so the
	 * next progress refresh moves the lecture to the current point
	 */
	void clearSyncedPoint() {
		this.syncedPointId = "";
	}

	/**
	 * called from LectureLoadTask's thread after the time points are parsed: marks them loaded
	 */
	void markTimePointsLoaded() {
		this.hasTimePoints = true;
	}

	/**
	 * parse time point xml by pull
	 */
	void parseTimePoints(InputStream stream) {

		// Each timeNode start tag begins a new ProgressInfo, its id, timestart and timeEnd
		// children fill it with quotes stripped, and its end tag appends it to timeNodes. A child
		// tag before any timeNode throws inside the try, so parsing stops and keeps the nodes
		// already added. The list is appended to, not cleared; resetState clears it.
		XmlPullParser xmlPullParser = Xml.newPullParser();
		ProgressInfo progressInfo = null;
		try {
			xmlPullParser.setInput(stream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("timeNode")) {
						progressInfo = new ProgressInfo();
					} else if (xmlPullParser.getName().equalsIgnoreCase("id")) {
						progressInfo.setNodeId(xmlPullParser.nextText().replace("\"", ""));
					} else if (xmlPullParser.getName().equalsIgnoreCase("timestart")) {
						progressInfo.setStartTime(TimeUtil.parseDurationSeconds(xmlPullParser.nextText().replace("\"", "")));
					} else if (xmlPullParser.getName().equalsIgnoreCase("timeEnd")) {
						progressInfo.setEndTime(TimeUtil.parseDurationSeconds(xmlPullParser.nextText().replace("\"", "")));
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("timeNode")) {
						this.timeNodes.add(progressInfo);
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * update the progress views, sync the paper and look up the knowledge point at the current time
	 */
	void refreshPlayProgress() {
		// Runs only while prepared and playing; otherwise the player may be null or idle and
		// getCurrentPosition is not called.
		if (this.prepared && this.playing) {
			this.position = mediaPlayer.getCurrentPosition();
			updateProgress(this.position);
			// The point lookup works in whole seconds, so 95400 ms looks up second 95; the paper
			// is synced only when the point id changes.
			String pointId = getPointIdAt(this.position / 1000);
			if (!pointId.equals(this.syncedPointId)) {
				this.syncedPointId = pointId;
				this.paper.syncPaper(pointId);
			}
			// Shows the formatted duration without its first three characters, the same form used
			// for the total time in onPrepared.
			currentTimeView.setText(TimeUtil.formatDuration(this.position / 1000).substring(3));
			if (this.pointTimes != null) {
				// A knowledge point matches when the displayed time text equals its time formatted
				// the same way. Its PointID is then read from KNOWLEDGE, and message 100 is posted
				// 1.1 seconds later.
				for (int i = 0; i < pointTimes.size(); i++) {
					if (currentTimeView.getText()
							.equals(TimeUtil.formatDuration(((Integer) pointTimes.get(i)).intValue()).substring(3))) {
						String knowledgePointId = "";
						Cursor cursor = this.database.rawQuery(
								"select PointID from KNOWLEDGE where VideoID = ? and PointTime = ? and cwID = ?",
								new String[] { currentVideo.getVideoId(), "" + pointTimes.get(i), cwId });
						if (cursor.moveToNext()) {
							knowledgePointId = cursor.getString(cursor.getColumnIndex("PointID"));
						}
						cursor.close();
						this.currentPointId = knowledgePointId;
						this.handler.sendEmptyMessageDelayed(100, 1100L);
					}
				}
			}
		}
	}

	/**
	 * commence/resume playback
	 */
	private void resumePlayback() {
		// Does nothing until onPrepared has set prepared, because getDuration and start need a
		// prepared player.
		if (this.prepared) {

			int lastPosition = 0; // playback position of last session

			// playback position
			try {
				lastPosition = CourseDao.getVideoPosition(this.database, this.currentVideo.getVideoId(), this.cwId,
						this.app.getMemberId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// seek player to last position
			if (lastPosition > 0 && lastPosition < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(lastPosition);
				ToastUtil.showToast(this.context, R.string.player_resume);
			}

			// login time point
			String lastLoginTime = CourseDao.getLastLoginTime(this.database, this.app.getMemberId(), this.courseId);
			String nowTime = DateUtil.format(new Date());
			int minutes = 0;
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// An empty last login time means no record yet, so one is written at once.
				if ("".equals(lastLoginTime)) {
					// store login time
					CourseDao.saveLoginRecord(this.database, this.app.getMemberId(), this.courseId, this.classId, this.forumId,
							this.app.getProvince());
				} else {
					Date d1 = df.parse(lastLoginTime);
					Date d2 = df.parse(nowTime);
					// Whole minutes between the two times; for example, 10:00:00 to 10:45:00 gives
					// 45, which writes a new record, while 10:20:00 gives 20 and writes none.
					minutes = (int) ((d2.getTime() - d1.getTime()) / (60 * 1000));
					if (minutes > 30) { // 30 minutes
						// store login time if the last one is more than 30 minutes old
						CourseDao.saveLoginRecord(this.database, this.app.getMemberId(), this.courseId, this.classId, this.forumId,
								this.app.getProvince());
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			courseTitle = currentVideo.getName();
			titleText.setText(courseTitle);
			// Started right after the seek request; onSeekComplete finds playing already set and
			// only hides the loading layer.
			mediaPlayer.start();
			setPlayingState();
			hideProgressLayer();
			maybeHideControls();

		}
	}

	/**
	 * reset control states
	 */
	final void resetState() {
		// Progress is saved first, while prepared is still true, since saveProgress writes study
		// time and position only for a prepared player. The hasPaper and hasTimePoints values it
		// sets are then overwritten below.
		saveProgress(); // save current media progress
		this.completed = false;
		this.callRinging = false;
		this.prepared = false;
		this.wasStopped = false;
		this.hasPaper = false;
		this.hasTimePoints = false;
		this.timeNodes.clear();
		this.syncedPointId = "";
		this.studyTime = 0;
	}

	/**
	 * update current play progress
	 * 
	 * @param progress
	 *            current position in milliseconds.
	 */
	final void updateProgress(int progress) {
		// 0 and values at or above the bar's maximum are ignored, so the bar is never moved back
		// to 0 by this method.
		if (progress > 0 && progress < seekBar.getMax()) {
			seekBar.setProgress(progress);
		}
	}

	/**
	 * flip to the next view
	 */
	final void switchView() {
		// The flip animations are set again before every switch, so both directions use the same
		// pair.
		viewFlipper.setInAnimation(flipInAnim);
		viewFlipper.setOutAnimation(flipOutAnim);
		viewFlipper.showNext();
	}

	/**
	 * seek player to given position
	 * 
	 * @param progress
	 *            location to seek
	 */
	final void seekTo(int progress) {
		// Same open range as updateProgress: a target of 0 or one at or past the duration does not
		// seek.
		if (progress > 0 && progress < mediaPlayer.getDuration()) {
			mediaPlayer.seekTo(progress);
		}
	}

	/**
	 * get knowledge point id
	 * 
	 * @param second
	 *            play position in seconds
	 * @return knowledge point id
	 */
	final String getPointIdAt(int second) {
		// The first node in list order that contains the second wins, with the start inclusive and
		// the end exclusive. For nodes a 0–60 and b 60–120, second 60 returns b. A node with end 0
		// matches every second and hides all nodes after it. An empty string means no points are
		// loaded or none match.
		if (this.hasTimePoints && this.timeNodes != null) {
			Iterator i = this.timeNodes.iterator();
			ProgressInfo n;
			while (i.hasNext()) {
				n = (ProgressInfo) i.next();
				int startTime = n.getStartTime();
				int endTime = n.getEndTime();
				if ((second >= startTime && second < endTime) || endTime == 0) { // an end time of 0 matches any position
					return n.getNodeId(); // returns current knowledge point id
				}
			}
		}
		return "";
	}

	/**
	 * hide play controllers
	 */
	final void maybeHideControls() {
		// Acts only while the controls are up and playback runs. A locked bar is not hidden;
		// message 1 is posted again for 8 seconds later.
		if (this.controlsVisible && this.playing) {
			if (!controlsLocked) {
				this.controlsVisible = false;
				showControlsButton.setVisibility(View.VISIBLE);
				bottomControls.startAnimation(this.hideBottomAnim);
				topBar.startAnimation(this.hideTopAnim);
			} else {
				this.handler.sendEmptyMessageDelayed(1, 8000);
			}
		}
	}

	/**
	 * pad a number to two digits
	 * 
	 * @param number
	 * @return String
	 */
	private static String padTwo(int number) {
		// Only 0 to 9 get a leading zero: 7 gives "07", 12 gives "12", and -5 stays "-5".
		if (number >= 0 && number < 10) {
			return "0" + Integer.toString(number);
		} else {
			return number + "";
		}
	}

	/**
	 * show play controls
	 */
	final void showControls() {
		// Posting message 1 after 8 seconds follows each show, so the controls come back into the
		// auto-hide path.
		if (!this.controlsVisible) {
			this.controlsVisible = true;
			this.showControlsButton.setVisibility(View.GONE);
			this.bottomControls.startAnimation(this.showBottomAnim);
			this.topBar.startAnimation(this.showTopAnim);
			this.handler.sendEmptyMessageDelayed(1, 8000);
		}
	}

	/**
	 * save cware state
	 */
	private void saveProgress() {
		// wipe the head of the decrypted local video
		if (this.localVideoPath != null) {
			// Zeroes the first 1024 bytes of the decrypted mp4 after use; startPlayback decrypts
			// the file again next time. localVideoPath is cleared only when the write succeeds, so
			// a failed wipe is tried again on the next call.
			try {
				File videoFile = new File(this.localVideoPath);
				if (videoFile.exists() && videoFile.canWrite() && videoFile.isFile()) {
					RandomAccessFile raf = new RandomAccessFile(videoFile, "rw");
					raf.seek(0);
					byte[] end = new byte[1024];
					raf.write(end);
					raf.close();
					this.localVideoPath = null;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A new study time row is inserted on every call while prepared; studyTime is zeroed only
		// after the insert succeeds.
		if (this.prepared && this.currentVideo != null) {
			try {
				this.database.execSQL("insert into new_study_time(videoID,cwID,studyTime,uid,createTime,courseid,classid,forumID,province,isUpdate) values(?,?,?,?,?,?,?,?,?,?)", new Object[] { this.currentVideo.getVideoId(), this.cwId, this.studyTime, this.app.getMemberId(), DateUtil.format(new Date()), this.courseId, this.classId,
						this.forumId, this.app.getProvince(), 0 });
				this.studyTime = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			int pos = 0;
			// A completed track stores position 0, which resumePlayback treats as no saved
			// position.
			if (!this.completed) {
				pos = this.position;
			}
			try {

				// look up repeat data
				if (CourseDao.hasVideoPosition(this.database, this.currentVideo.getVideoId(), this.cwId, this.app.getMemberId())) {
					this.database.execSQL("update COURSE_VIDEO_POSITION set position = ?, createTime = ? where vid = ? and cwId = ? and uid = ? ", new Object[] { pos, DateUtil.format(new Date()), this.currentVideo.getVideoId(), this.cwId, this.app.getMemberId() });
				} else {
					this.database.execSQL("insert into COURSE_VIDEO_POSITION(vid,cwId,position,uid,courseid,createTime) values(?,?,?,?,?,?)", new Object[] { this.currentVideo.getVideoId(), this.cwId, pos, this.app.getMemberId(), this.courseId, DateUtil.format(new Date()) });
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.debug("update COURSE_CWARE position failed. e: " + e.toString());
			}
		}

		// reset controls & flags
		this.controlsVisible = false;
		this.playing = false;
		this.controlsLocked = false;
		this.hasPaper = true; // avoid reparsing
		this.hasTimePoints = true; // avoid reparsing
		hideProgressLayer();
	}

	/**
	 * release player
	 */
	final void releasePlayer() {
		// After stop and release the field is nulled, so a later initMediaPlayer builds a new
		// instance.
		if (mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	/**
	 * safely unload player
	 */
	final void exitPlayer() {
		// resetState saves from the position field before the player is released, then the wake
		// lock is dropped and the activity closed.
		resetState();
		releasePlayer();
		releaseWakeLock();
		finish();
	}

	/**
	 * load currentVideo's info
	 */
	final void loadCurrentVideo() {
		// An index out of range leaves currentVideo as it was.
		if (this.index >= 0 && this.index < this.videos.size()) {
			this.currentVideo = (StudyRecord) videos.get(index);
		}
	}

	/**
	 * initial media player
	 */
	private void initMediaPlayer() {
		// Creates and wires the player only if none exists; all callbacks are routed to this
		// activity.
		if (mediaPlayer == null) { // create if not created yet
			mediaPlayer = new MediaPlayer();

			// register listeners
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
		}
	}

	final void setPlayingState() {
		this.playing = true;
		playControl.setBackgroundResource(R.drawable.pause_selector); // set pause
																		// button
	}

	final void setPausedState() {
		this.playing = false;
		playControl.setBackgroundResource(R.drawable.play_selector); // set play
																		// button
	}

	/**
	 * release device wake lock
	 */
	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * hide progress layer
	 */
	private void hideProgressLayer() {
		loadingLayer.setVisibility(View.GONE);
	}

	/**
	 * cancel all timers
	 */
	final void cancelTimers() {
		if (httpTask != null) {
			httpTask.cancel();
			httpTask = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
		// purge drops the cancelled tasks from the queue; the timer thread itself keeps running
		// until onDestroy cancels the timer.
		if (timer != null) {
			timer.purge();
		}
	}

	/**
	 * seek to given knowledge point
	 * 
	 * @param pointId
	 *            knowledge point id to seek
	 */
	@Override
	public final void onSync(String pointId) { // sync paper trigger
		// Seeks to the start of the given knowledge point. An unknown id leaves second at 0, which
		// seekTo and updateProgress both ignore. For example, a start of 95 seeks to 95000 ms.
		// This unlocks the controls even when the player is not running.
		this.controlsLocked = false;
		int second = 0;
		if (this.prepared && this.playing) {
			try {
				// look up the start time of the knowledge point
				if (this.hasTimePoints && this.timeNodes != null) {
					Iterator i = this.timeNodes.iterator();
					ProgressInfo n;
					while (i.hasNext()) {
						n = (ProgressInfo) i.next();
						if (n.getNodeId().equals(pointId)) {
							second = n.getStartTime();
							break;
						}
					}
				}
				int videoTime = second * 1000; // seek to given
												// knowledge point
				seekTo(videoTime);
				updateProgress(videoTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * load questions
	 */
	public final void loadQuestion(final int paperId) {
		// Resets the quiz timer, the answered flag and the selections before building the new
		// question.
		quizSeconds = 0;
		answered = false;
		answerView.setVisibility(View.GONE);
		selectedMap = new HashMap();

		// SQL查询表格中QUESTIONS中的相关字段.
		String querySQL = "select TID,TClass,TContent,TAnswer,TAnaly,TSelNum,PointTitle,ForumID,PointNum from QUESTIONS where TID ="
				+ paperId;

		// A missing TID leaves the PaperInfo fields unset.
		Cursor cursor = this.database.rawQuery(querySQL, null);

		PaperInfo entity = new PaperInfo();

		if (cursor.moveToNext()) {
			entity.setQuestionId(cursor.getString(0));
			entity.setType(cursor.getString(1));
			entity.setContent(cursor.getString(2));
			entity.setAnswer(cursor.getString(3));
			entity.setAnalysis(cursor.getString(4));
			entity.setOptionCount(cursor.getString(5));
			entity.setPointName(cursor.getString(6));
			entity.setForumId(cursor.getString(7));
			entity.setPointNum(cursor.getString(8));
		}
		cursor.close();
		currentQuestion = entity;

		titleView.setText("“" + currentQuestion.getPointName() + "”知识点测验");
		String questionType = currentQuestion.getType();
		if (questionType.equals("1")) {
			questionTypeView.setText("单选题");
			questionTypeView.invalidate();
		} else if (questionType.equals("2")) {
			questionTypeView.setText("多选题");
			questionTypeView.invalidate();
		} else if (questionType.equals("3")) {
			questionTypeView.setText("判断题");
			questionTypeView.invalidate();
		}
		contentView.setText(android.text.Html.fromHtml(currentQuestion.getContent()));

		DownloadState option = new DownloadState();
		// TSelNum is parsed as an int and picks labels from A onward, so it must be between 0 and
		// 26.
		final String[] optionString = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
				"S", "T", "U", "V", "W", "X", "Y", "Z" };
		final String[] trueFalseLabels = { "正确", "错误" };
		int optionCount = Integer.valueOf(currentQuestion.getOptionCount());

		// Type 3 gets exactly the two true/false options; every other type gets TSelNum lettered
		// options.
		if (!"3".equals(currentQuestion.getType())) {
			for (int i = 0; i < optionCount; i++) {
				option = new DownloadState();
				option.setIndex(i);
				option.setLabel(optionString[i]);
				option.setFileName("");
				option.setStatus(0);
				options.add(option);
			}
		} else {
			for (int i = 0; i < 2; i++) {
				option = new DownloadState();
				option.setIndex(i);
				option.setLabel(trueFalseLabels[i]);
				option.setFileName("");
				option.setStatus(0);
				options.add(option);
			}
		}
		// Option status 3 marks an option the user had selected for this paper id; every other
		// option gets 0.
		for (int i = 0; i < options.size(); i++) {
			DownloadState op = options.get(i);
			if (selectedMap.get(paperId) != null) {
				ArrayList<Integer> selected = selectedMap.get(paperId);
				if (selected.contains(i)) {
					op.setStatus(3);
				} else {
					op.setStatus(0);
				}
			} else {
				op.setStatus(0);
			}
		}
		// A new adapter is built over options for each question, then message 2 is posted.
		optionAdapter = new ProgressStatusAdapter(this, options);

		optionList.setAdapter(optionAdapter);
		this.handler.sendEmptyMessage(2);
	}

	// -------- Media Player Callbacks --------
	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) { // buffer
																		// caching
																		// callback
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// completed is set before resetState, so the position saved for the finished track is 0.
		this.completed = true;
		if (this.prepared) {
			// Moves to the next entry with the default media type and local copy preferred. On the
			// last entry it only shows a toast and stays on the finished track.
			if (this.index < this.videos.size() - 1) {
				resetState();
				this.index++;
				loadCurrentVideo();
				if (this.currentVideo != null) {
					this.videoType = this.defaultType;
					this.useLocalCopy = true;
					startPlayback();
				}
			} else {
				ToastUtil.showCenteredToast(this.context, "已是最后一节");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		Log.debug("player create.");

		// prevent lock
		KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
		// The keyguard is disabled in onResume and re-enabled in onPause through this lock.
		this.keyguardLock = keyguardManager.newKeyguardLock(this.getLocalClassName());

		// handle phone incoming
		this.telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		this.callStateListener = new CallStateListener(this);
		// Incoming call states go to CallStateListener until onDestroy stops listening.
		this.telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// lock and release screen
		if (this.wakeLock == null) {
			PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
			// Keeps the screen bright for the activity's lifetime; releaseWakeLock is called from
			// exitPlayer and onDestroy.
			this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					this.getLocalClassName());
			this.wakeLock.acquire();
		}

		// get data from intent
		Bundle data = getIntent().getExtras();
		// The intent must supply these extras, including a serializable list of StudyRecord under
		// "videos"; a missing bundle throws here.
		this.index = data.getInt("index");
		this.cwId = data.getString("cwID");
		this.cwareUrl = data.getString("cwareUrl");
		this.courseId = data.getString("courseid");
		this.classId = data.getString("classid");
		this.forumId = data.getString("forumID");
		this.defaultType = data.getInt("type");
		this.videos = (List) data.getSerializable("videos");
		this.context = this;
		this.app = (ModelApplication) getApplicationContext();
		this.database = DatabaseManager.getDatabase();
		this.videoType = this.defaultType;
		this.timeNodes = new ArrayList();
		loadCurrentVideo();
		// The progress task runs every second from one second after creation until cancelTimers.
		this.timer = new Timer();
		this.progressTask = new ProgressTimerTask(this);
		this.timer.schedule(progressTask, 1000L, 1000L);

		// screen size
		Display display = getWindowManager().getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		this.paper = new Paper(this.context);
		loadingLayer = (RelativeLayout) findViewById(R.id.layout_prepare);
		lectureLayer = (LinearLayout) findViewById(R.id.layout_lecture);
		topBar = (RelativeLayout) findViewById(R.id.layout_top);
		bottomControls = (LinearLayout) findViewById(R.id.layout_bottom);
		playControl = (ImageButton) findViewById(R.id.button_play);
		titleText = (TextView) findViewById(R.id.text_title);
		durationView = (TextView) findViewById(R.id.text_time_total);
		currentTimeView = (TextView) findViewById(R.id.text_time_played);
		seekBar = (SeekBar) findViewById(R.id.progress);
		backButton = (Button) findViewById(R.id.button_back);
		switchButton = (Button) findViewById(R.id.button_switch);
		hideControlsButton = (Button) findViewById(R.id.button_submit);
		showControlsButton = (Button) findViewById(R.id.button_answer);
		prevControl = (ImageButton) findViewById(R.id.button_prev);
		nextControl = (ImageButton) findViewById(R.id.button_next);
		viewFlipper = (ViewFlipper) findViewById(R.id.flip_views);
		surfaceView = (SurfaceView) findViewById(R.id.video);
		paperContainer = (LinearLayout) findViewById(R.id.paper);

		// knowledge point
		paperContainer.addView(this.paper);
		this.gestureDetector = new GestureDetector(this);

		// control bar animations
		this.showTopAnim = new TranslateAnimation(0, 0, -80, 0);
		this.showTopAnim.setDuration(500);
		this.hideTopAnim = new TranslateAnimation(0, 0, 0, -80);
		this.hideTopAnim.setDuration(500);
		this.showBottomAnim = new TranslateAnimation(0, 0, 80, 0);
		this.showBottomAnim.setDuration(500);
		this.hideBottomAnim = new TranslateAnimation(0, 0, 0, 80);
		this.hideBottomAnim.setDuration(500);

		this.surfaceHolder = surfaceView.getHolder();
		this.surfaceHolder.addCallback(this);
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.flipInAnim = AnimationUtils.loadAnimation(this, R.anim.flip_in);
		this.flipOutAnim = AnimationUtils.loadAnimation(this, R.anim.flip_out);
		this.submitAnswerButton = (ImageView) findViewById(R.id.button_main_switch);
		this.continueButton = (ImageView) findViewById(R.id.button_main_prev);
		this.anotherQuestionButton = (ImageView) findViewById(R.id.button_main_next);
		this.backToPointButton = (ImageView) findViewById(R.id.button_main_more);
		this.titleView = (TextView) findViewById(R.id.paper_title);
		this.answerView = (TextView) findViewById(R.id.answer_view);
		this.questionTypeView = (TextView) findViewById(R.id.question_type);
		this.contentView = (TextView) findViewById(R.id.question);
		this.panelView = (RelativeLayout) findViewById(R.id.layout_main_options);
		this.bottomBar = (LinearLayout) findViewById(R.id.layout_main_bar);
		this.listButton = (ImageView) findViewById(R.id.button_main_list);
		this.closeButton = (ImageView) findViewById(R.id.button_main_close);
		this.optionList = (ListView) this.context.findViewById(R.id.options_main);
		this.timeView = (TextView) findViewById(R.id.text_elapsed);

		// assign listeners
		this.playControl.setOnClickListener(this.playClickListener);
		this.listButton.setOnClickListener(this.listClickListener);
		this.optionList.setOnItemClickListener(this.optionClickListener);
		this.hideControlsButton.setOnClickListener(this.hideControlsListener);
		this.showControlsButton.setOnClickListener(this.showControlsListener);
		this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
		this.backButton.setOnClickListener(this.exitClickListener);
		this.switchButton.setOnClickListener(this.switchClickListener);
		this.prevControl.setOnClickListener(this.prevClickListener);
		this.nextControl.setOnClickListener(this.nextClickListener);
		this.surfaceView.setOnTouchListener(this.surfaceTouchListener);
		// Touches on the flipper go to onTouch and from there to the gesture detector.
		this.viewFlipper.setOnTouchListener(this);
		this.paper.setOnSyncPlayerListener(this);

		this.hideTopAnim.setAnimationListener(new HideOnAnimationEnd(this.topBar));
		this.showTopAnim.setAnimationListener(new ShowOnAnimationEnd(this.topBar));
		this.hideBottomAnim.setAnimationListener(new HideOnAnimationEnd(this.bottomControls));
		this.showBottomAnim.setAnimationListener(new ShowOnAnimationEnd(this.bottomControls));
		this.submitAnswerButton.setOnClickListener(new SubmitAnswerListener(this));
		this.continueButton.setOnClickListener(new ResumeListener(this));
		this.anotherQuestionButton.setOnClickListener(new RandomQuestionListener(this));
		this.backToPointButton.setOnClickListener(new BackToPointListener(this));

		// Created after everything it may touch, so messages posted during playback find the views
		// set.
		this.handler = new PlayerHandler(this);
	}

	@Override
	protected void onDestroy() {
		Log.debug("destory player.");
		// Saves progress, then frees the player, wake lock and timers; timer.cancel ends the timer
		// thread that purge leaves running.
		resetState(); // save current video progress
		releasePlayer(); // release player resources
		releaseWakeLock(); // release device wake lock
		cancelTimers(); // cancel all timers
		this.timer.cancel(); // and end the timer's thread
		this.telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not call onCompletion for it.
	 */
	@Override
	public boolean onError(MediaPlayer player, int whatError, int extra) { // error
																			// callback
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer player, int whatInfo, int extra) { // info
																			// callback
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu shows the controls outside test mode. Back exits the player, or in test mode only
		// asks the user to finish the quiz. Other keys go to the default handling.
		boolean handled = true;
		if (!this.testMode && keyCode == KeyEvent.KEYCODE_MENU) {
			showControls();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.testMode) {
				ToastUtil.showToast(this.context, "请完成测试后点击继续学习！");
			} else {
				exitPlayer();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		this.keyguardLock.reenableKeyguard(); // onResume disables it again
		showControls();
		super.onPause();
	}
	
	@Override
	public void onPrepared(MediaPlayer player) { // prepared callback
		// Duration and seek bar maximum are both in milliseconds, matching getCurrentPosition and
		// updateProgress.
		int total = mediaPlayer.getDuration();
		String durationText = TimeUtil.formatDuration(total / 1000).substring(3);
		durationView.setText(durationText);
		this.seekBar.setMax(total); 
		this.prepared = true;
		resumePlayback();

		String cwareId = CourseDao.getCwareId(this.database, this.cwId);
		// Fetches time points when none are loaded, or the paper when it is missing and the
		// network is up.
		if (!this.hasTimePoints || (!this.hasPaper && NetworkUtil.isNetworkAvailable(this.context))) {
			new Thread(new PaperFetchTask(this.handler, this.currentVideo.getVideoId(), cwareId, this.timeNodes)).start();
		}

	}

	@Override
	protected void onResume() {
		this.keyguardLock.disableKeyguard(); // disable the keyguard (lock screen)
		super.onResume();
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer player) {
		// Any completed seek also resumes a paused player, so dragging the bar while paused starts
		// playback.
		if (!this.playing) {
			mediaPlayer.start();
			this.setPlayingState();
		}
		this.hideProgressLayer();
	}
	
	@Override
	public void onShowPress(MotionEvent e) {

	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStart() { // register headset plugin receiver
		// Registered here and unregistered in onStop, so headset events are handled only while the
		// activity is visible.
		this.headsetReceiver = new HeadsetPlugReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		this.registerReceiver(this.headsetReceiver, filter);
		super.onStart();
	}

	@Override
	protected void onStop() {

		// A prepared player is released at once; saveProgress then keeps prepared set, while an
		// unprepared one goes through resetState.
		if (this.prepared && mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			this.setPausedState();
		}
		if (this.prepared) {
			saveProgress();
		} else {
			resetState();
		}
		// Makes the next surfaceCreated call startPlayback, because the old player no longer
		// exists.
		this.wasStopped = true;
		unregisterReceiver(this.headsetReceiver); // unregister headset plugin
													// receiver
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
		// Scales the video to fit inside the screen while keeping its aspect ratio. For example,
		// on an 800x480 screen (ratio 1.67) a 640x360 video (1.78) is wider, so the width factor
		// 1.25 gives 800x450; a narrower video is scaled by the height factor instead.
		float screenRatio = (float) screenWidth / (float) screenHeight;
		float widthRatio = (float) this.screenWidth / (float) width;
		float heightRatio = (float) this.screenHeight / (float) height;

		int playerWidth;
		int playerHeight;
		float videoRatio = (float) width / (float) height;
		if (screenRatio > videoRatio) {
			playerWidth = (int) (width * heightRatio);
			playerHeight = (int) (height * heightRatio);
		} else {
			playerWidth = (int) (width * widthRatio);
			playerHeight = (int) (height * widthRatio);
		}
		ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
		layoutParams.width = playerWidth;
		layoutParams.height = playerHeight;
		this.surfaceView.setLayoutParams(layoutParams);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Three cases: after onStop the source is reloaded; a prepared player resumes; otherwise
		// state is reset and loading begins. Nothing starts in test mode.
		try {
			if (!this.testMode) {
				if (this.wasStopped) { // reload with new surface
					this.wasStopped = false;
					startPlayback();
				} else if (this.prepared) {
					resumePlayback();
				} else {
					resetState();
					startPlayback();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
