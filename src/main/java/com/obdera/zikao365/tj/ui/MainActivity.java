/*
 * Hosts the course, download and history screens as tabs switched through a radio group, and asks
 * for confirmation when the back key would exit. confirmExit is static and uses the static
 * instance and app set in onCreate. When none of the three upload tables has pending rows, a fresh
 * plain exit dialog is built each time; otherwise a reused dialog warns about unsynced records.
 * The static activities list collects screens so LoginActivity can finish them all.
 */
package com.obdera.zikao365.tj.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.data.CourseDao;
import com.obdera.zikao365.tj.data.DatabaseManager;

import java.util.ArrayList;

public class MainActivity extends TabActivity {
	/**
	 * HistoryCoursesActivity adds itself here in onCreate and LoginActivity finishes each entry on
	 * back; nothing shown removes entries.
	 */
	public static ArrayList activities = new ArrayList();
	TabHost tabHost;
	private RadioGroup tabGroup;
	private TabHost.TabSpec courseTab;
	TabHost.TabSpec downloadTab;
	private TabHost.TabSpec historyTab;
	private RadioButton courseRadio;
	private RadioButton downloadRadio;
	private static RadioButton historyRadio;
	/**
	 * Set in onCreate, so confirmExit needs onCreate to have run first.
	 */
	private static ModelApplication app;
	int tabIndex;
	/**
	 * The most recently created instance; confirmExit builds its dialogs on it.
	 */
	public static MainActivity instance = null;
	/**
	 * Static, but reset in onCreate so each new instance builds it once and then only refreshes
	 * its message.
	 */
	static AlertDialog exitSyncDialog;

	private static DialogInterface.OnClickListener syncExitListener = new ExitConfirmListener();
	private static DialogInterface.OnClickListener stayExitListener = new DismissDialogListener();

	public static void confirmExit() {
		boolean hasStudyTime = CourseDao.hasUnsyncedStudyTime(
				DatabaseManager.getDatabase(), app.getMemberId());
		boolean hasLoginTime = CourseDao.hasUnsyncedLogin(
				DatabaseManager.getDatabase(), app.getMemberId());
		boolean hasPointTime = CourseDao.hasUnsyncedExamUpload(
				DatabaseManager.getDatabase(), app.getMemberId());
		// The negative button has a null listener, so it only closes the dialog.
		if ((!hasStudyTime) && (!hasLoginTime) && (!hasPointTime)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(instance);
			builder.setTitle("\u9000\u51fa\u63d0\u793a");
			builder.setMessage("\u60a8\u771f\u7684\u8981\u9000\u51fa\u5417?");
			builder.setPositiveButton("\u9000\u51fa",
					new ExitConfirmListener());
			builder.setNegativeButton("\u53d6\u6d88", null);
			builder.create().show();
		} else {
			if (exitSyncDialog == null) {
				exitSyncDialog = new AlertDialog.Builder(instance).create();
				exitSyncDialog.setTitle("\u9000\u51fa\u63d0\u793a");
				exitSyncDialog
						.setMessage("\u60a8\u6709\u5b66\u4e60\u8bb0\u5f55\u672a\u540c\u6b65,\u786e\u5b9a\u9000\u51fa\u5417?");
				exitSyncDialog
						.setButton(instance.getString(R.string.ok),
								syncExitListener);
				exitSyncDialog.setButton2(
						instance.getString(R.string.cancel),
						stayExitListener);
			} else {
				exitSyncDialog.setMessage("\u60a8\u6709\u5b66\u4e60\u8bb0\u5f55\u672a\u540c\u6b65,\u786e\u5b9a\u9000\u51fa\u5417?");
			}
			exitSyncDialog.show();
		}
	}

	static void resetTabIndex(MainActivity activity) {
		activity.tabIndex = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		instance = this;
		// Reset right after instance is replaced, so the next confirmExit builds this dialog on
		// the current instance.
		exitSyncDialog = null; // built again on this instance when first needed
		app = (ModelApplication) getApplicationContext();
		courseRadio = (RadioButton) findViewById(R.id.radio_button0);
		downloadRadio = (RadioButton) findViewById(R.id.radio_button1);
		historyRadio = (RadioButton) findViewById(R.id.radio_button2);
		tabGroup = (RadioGroup) findViewById(R.id.main_radio);
		tabHost = getTabHost();
		courseTab = tabHost
				.newTabSpec("TS_COURSE")
				.setIndicator("TS_COURSE")
				.setContent(new Intent(this, CoursesActivity.class));
		tabHost.addTab(courseTab);
		downloadTab = tabHost
				.newTabSpec("TS_DOWNLOAD")
				.setIndicator("TS_DOWNLOAD")
				.setContent(
						new Intent(this, DownloadCoursesActivity.class));
		tabHost.addTab(downloadTab);
		historyTab = tabHost
				.newTabSpec("TS_HISTORY")
				.setIndicator("TS_HISTORY")
				.setContent(
						new Intent(this, HistoryCoursesActivity.class));
		tabHost.addTab(historyTab);
		// The listener is installed before the course radio is checked, so it also sees that
		// initial selection.
		tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));

		downloadRadio.setOnClickListener(new MainDownloadClickListener(this));
		// Checked last, after every tab is added.
		courseRadio.setChecked(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so this activity is never finished directly; exit happens only through
		// the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
