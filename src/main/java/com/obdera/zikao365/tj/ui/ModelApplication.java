/*
 * Holds process-wide state for the app: the signed-in member's id, name and province, the login
 * type, the course ware being downloaded, a list of pending items, and static screen metrics and
 * scale factors. onCreate measures the screen once, in portrait terms, and then initialises
 * logging, ContextHolder and DatabaseManager with paths from PathConfig before registering with
 * AppManager. Activities reach the instance fields by casting getApplication(), and they read the
 * static fields directly.
 */
package com.obdera.zikao365.tj.ui;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.obdera.lib.context.ContextHolder;
import com.obdera.lib.log.LogConfig;
import com.obdera.lib.manager.AppManager;
import com.obdera.lib.update.UpdateConfig;
import com.obdera.zikao365.tj.config.PathConfig;
import com.obdera.zikao365.tj.data.DatabaseManager;
import com.obdera.zikao365.tj.model.CourseWare;

import java.util.ArrayList;

public class ModelApplication extends Application {
	public Activity currentActivity;
	private CourseWare currentDownload;
	private String memberId, fullName, province;
	private boolean loggedInOnline;
	private int loginType;// 0为通过本地登录，1为通过网络登录
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static float density;
	public static int densityDpi;
	public static boolean isTablet = false;
	/**
	 * uiScale is fixed at 1 on tablets; otherwise all three scales are ratios against a 480x800
	 * portrait baseline.
	 */
	public static float uiScale, widthScale, heightScale;
	public static long launchTime, lastSyncTime;

	public final String getMemberId() {
		return this.memberId;
	}

	public final void setLoginType(final int loginType) {
		this.loginType = loginType;
	}

	public final void setCurrentDownload(final CourseWare currentDownload) {
		this.currentDownload = currentDownload;
	}

	public final void setMemberId(final String memberId) {
		this.memberId = memberId;
	}

	public final void markLoggedInOnline() {
		loggedInOnline = true;
	}

	public final void setFullName(final String fullName) {
		this.fullName = fullName;
	}

	public final CourseWare getCurrentDownload() {
		return this.currentDownload;
	}

	public final void setProvince(final String province) {
		this.province = province;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new UpdateConfig(this).init();
		final DisplayMetrics metric = getApplicationContext().getResources()
				.getDisplayMetrics();

		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		// Swap so that screenWidth is always the shorter side, which keeps the scales the same
		// whatever orientation the process starts in.
		if (screenWidth > screenHeight) {
			final int holder = screenWidth;
			screenWidth = screenHeight;
			screenHeight = holder;
		}
		density = getApplicationContext().getResources().getDisplayMetrics().density;
		densityDpi = getApplicationContext().getResources().getDisplayMetrics().densityDpi;
		// Diagonal in inches is pixel diagonal / (160 * density); for 1080x1920 at density 3 this
		// is about 2203 / 480 ≈ 4.6, so not a tablet, and for 800x1280 at density 1 it is about
		// 1509 / 160 ≈ 9.4, so a tablet.
		final double x = Math.sqrt(screenWidth * screenWidth + screenHeight
				* screenHeight)
				/ (DisplayMetrics.DENSITY_DEFAULT * density);
		if (x > 6) {
			isTablet = true;
		} else {
			isTablet = false;
		}
		if (isTablet) {
			uiScale = 1f;
		} else {
			// For a phone 720 pixels wide this gives 720 / 480 = 1.5.
			uiScale = (float) screenWidth / 480;
		}

		widthScale = (float) screenWidth / 480;
		// For a 1280-pixel-tall screen this gives 1280 / 800 = 1.6; width and height scales can
		// differ when the aspect ratio is not 3:5.
		heightScale = (float) screenHeight / 800;

		// All three initialisers get the same PathConfig.appName, and the log and database
		// directories come from the same PathConfig getters used elsewhere.
		LogConfig.init(PathConfig.getLogDir(), PathConfig.appName);
		ContextHolder.init(this.getApplicationContext(), PathConfig.appName);
		DatabaseManager.init(this.getApplicationContext(),
				PathConfig.getDatabaseDir(), PathConfig.getDatabaseName(),
				PathConfig.getLogDir(), PathConfig.appName);
		AppManager.getInstance().register(this);
		// Every process starts offline; markLoggedInOnline flips this flag only after a network
		// login.
		this.loggedInOnline = false;
		// The list is created here, so getPendingItems returns null if it is called before
		// onCreate.
		this.pendingItems = new ArrayList();
	}

	private ArrayList pendingItems;

	public final ArrayList getPendingItems() {
		return this.pendingItems;
	}

	public final int getLoginType() {
		return this.loginType;
	}

	public final String getProvince() {
		return this.province;
	}
}
