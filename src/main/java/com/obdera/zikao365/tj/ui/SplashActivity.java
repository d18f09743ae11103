/*
 * Launch screen that shows the app version and creates the app's directories on external storage,
 * then sends message 1 to SplashHandler after two seconds. checkForUpdate runs UpdateChecker only
 * on Wi-Fi, and otherwise goes straight to checkLoginState, which signs in offline from the stored
 * user or opens LoginActivity. autoLogin instead sends the stored credentials for a network login
 * whose reply goes to SplashCallback, and applyOnlineUser writes the returned member into
 * ModelApplication. Every path ends by starting MainActivity or LoginActivity and finishing the
 * splash.
 */
package com.obdera.zikao365.tj.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.TextView;

import com.obdera.lib.crypto.CipherUtils;
import com.obdera.lib.crypto.DigestUtils;
import com.obdera.lib.device.AppInfo;
import com.obdera.device.DeviceInfo;
import com.obdera.device.NetworkUtil;
import com.obdera.device.StorageUtil;
import com.obdera.lib.update.UpdateChecker;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.util.StringUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.config.PathConfig;
import com.obdera.zikao365.tj.config.PrefsManager;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.http.HttpHelper;
import com.obdera.zikao365.tj.http.ResponseCallback;
import com.obdera.zikao365.tj.model.KeywordInfo;
import com.obdera.zikao365.tj.model.HttpRequest;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {
	private Handler splashHandler;
	ResponseCallback loginCallback = new SplashCallback(this);
	Context context;
	ModelApplication app;
	AlertDialog sdCardDialog;
	UpdateChecker updater;
	private SQLiteDatabase database;
	/**
	 * autoLogin sets this to the stored uid just before sending the login request.
	 */
	String currentMemberId = "";
	private TextView versionText;

	// 网络登录成功后保存用户信息
	static void applyOnlineUser(final SplashActivity activity, final Map user) {
		// Sets the online flag and login type 1; a key missing from the map leaves the matching
		// field null.
		activity.app.markLoggedInOnline();
		activity.app.setLoginType(1);
		activity.app.setMemberId((String) user.get("memberid"));
		activity.app.setFullName((String) user.get("fullname"));
		activity.app.setProvince((String) user.get("province"));
	}

	static void checkForUpdate(final SplashActivity activity) {
		// Both a connection and Wi-Fi are required, so on mobile data or offline the update check
		// is skipped and the login check runs at once.
		if (NetworkUtil.isNetworkAvailable(activity.context)
				&& NetworkUtil.isWifiConnected(activity.context)) {
			final String url = AppInfo.getUpdateUrl(activity.context);
			if (StringUtil.isNotEmpty(url)) {
				activity.updater.check(url);
			}
		} else {
			activity.checkLoginState();
		}
	}

	/**
	 * This is the offline login, which uses login type 0. It needs the logged-in preference, a
	 * stored uid, an open database and a user row; if any of them is missing, the login screen
	 * opens.
	 */
	final void checkLoginState() {
		if (!PrefsManager.getInstance().isLoggedIn()) {
			goToLogin();
			return;
		}
		final String uid = PrefsManager.getInstance().getUid();
		// CourseDao.getUser runs twice, once to test for the row and once to read it.
		if ((uid != null) && (database != null)
				&& (CourseDao.getUser(database, uid) != null)) {
			final KeywordInfo user = CourseDao.getUser(database, uid);
			this.app.setLoginType(0);
			this.app.setMemberId(user.getUid());
			this.app.setFullName(user.getName());
			this.app.setProvince(user.getProvince());
			goToMain();
			return;
		}
		goToLogin();
	}

	// 使用本地保存的账号进行网络登录
	static void autoLogin(final SplashActivity activity) {
		// Without a writable SD card no login is attempted; a non-cancelable dialog with only an
		// exit button is built once and shown again on later calls.
		if (StorageUtil.isSdCardWritable()) {
			if (PrefsManager.getInstance().isLoggedIn()
					&& activity.getLocalUser() != null) {
				final KeywordInfo user = activity.getLocalUser();
				final HttpRequest request = new HttpRequest();
				final Map params = new HashMap();
				final String deviceId = DeviceInfo.readImei(activity.context);
				activity.currentMemberId = user.getUid();
				final String time = DateUtil.format(new Date());
				// Pkey is a digest of a fixed prefix, uid, plain password, time, device id and
				// "1"; the same time, device id and "1" are also sent as Ptime, Driverid and
				// Source.
				params.put("Pkey", DigestUtils.digest("YOUR_PKEY_SALT"
						+ user.getUid() + user.getPassword() + time + deviceId
						+ "1"));
				params.put("Province", "tianjin");
				params.put("Memberid", user.getUid());
				params.put("PassWord", user.getPassword());
				params.put("Ptime", time);
				params.put("Source", "1");
				params.put("Driverid", deviceId);
				request.params = params;
				request.url = "http://api.example/MobileApi/UserLogin";
				request.context = activity.context;
				HttpHelper.request(request, activity.loginCallback);
			} else {
				activity.goToLogin();
			}
		} else {
			if (activity.sdCardDialog == null) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						activity);
				builder.setTitle(R.string.sdcard_warning)
						.setCancelable(false)
						.setPositiveButton(R.string.exit,
								new SplashExitDialogListener(activity));
				activity.sdCardDialog = builder.create();
			}
			activity.sdCardDialog.show();
		}
	}

	/**
	 * Returns null when there is no uid, no database or no row. The stored password is decrypted
	 * with the Android id as key; if decryption throws, the error is printed and the user is
	 * returned with the password as stored.
	 */
	final KeywordInfo getLocalUser() {
		final String uid = PrefsManager.getInstance().getUid();
		KeywordInfo user = null;
		if ((uid != null) && (database != null)
				&& (CourseDao.getUser(database, uid) != null)) {
			user = CourseDao.getUser(database, uid);
			try {
				user.setPassword(CipherUtils.decrypt(
						DeviceInfo.getAndroidId(context), user.getPassword()));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * Returns "" if the package lookup throws; String.valueOf turns a null versionName into
	 * "null".
	 */
	private String getVersionName() {
		String version = "";
		try {
			final PackageManager packageManager = getPackageManager();
			final PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = String.valueOf(packInfo.versionName);

		} catch (final Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Finishing keeps back navigation from returning to the splash.
	 */
	public final void goToLogin() {
		final Intent localIntent = new Intent();
		localIntent.setClass(this, LoginActivity.class);
		this.startActivity(localIntent);
		this.finish();
	}

	public final void goToMain() {
		final Intent localIntent = new Intent();
		localIntent.setClass(this, MainActivity.class);
		this.startActivity(localIntent);
		this.finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// This records the start time in the static launchTime field of ModelApplication.
		ModelApplication.launchTime = System.currentTimeMillis();
		this.splashHandler = new SplashHandler(this);
		this.context = this;
		this.updater = new UpdateChecker(this, this.splashHandler);
		this.app = (ModelApplication) getApplication();
		// The database can be null; both checkLoginState and getLocalUser test for that before
		// querying.
		this.database = DatabaseManager.getDatabase();
		versionText = (TextView) findViewById(R.id.splash_version_text);
		versionText.setText("版本：V" + getVersionName());

		// The directories are created only when the SD card is writable; otherwise autoLogin later
		// shows the SD card dialog.
		if (StorageUtil.isSdCardWritable()) {
			final String sdPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			FileUtil.mkdirs(sdPath + File.separator + PathConfig.getDatabaseDir());
			FileUtil.mkdirs(sdPath + File.separator + PathConfig.getLogDir());
			FileUtil.mkdirs(sdPath + File.separator + PathConfig.getDownloadDir());
			FileUtil.mkdirs(sdPath + File.separator + PathConfig.getZipDir());
			// .nomedia is created inside the download directory, and the media scanner skips
			// folders that contain such an entry.
			FileUtil.mkdirs(sdPath + File.separator + PathConfig.getDownloadDir()
					+ File.separator + ".nomedia");

			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file://" + sdPath)));
		}

		// Message 1 is sent after 2000 ms, so the splash stays up at least that long before
		// SplashHandler acts.
		this.splashHandler.sendEmptyMessageDelayed(1, 2000L);
	}
}
