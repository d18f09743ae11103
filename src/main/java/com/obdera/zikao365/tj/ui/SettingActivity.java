/*
 * Settings screen that shows a greeting for the member, the 3G switches for playing and
 * downloading, the media type for each, and the download path with its free space. onCreate binds
 * the views, fills them from PrefsManager and attaches listener objects that each receive this
 * activity. Static helpers take the activity as an argument, so other classes can open
 * sub-screens, run an update check or dismiss the progress dialog. Choosing a path opens
 * PathActivity for a result, and onActivityResult then rereads the path and free space.
 */
package com.obdera.zikao365.tj.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.lib.device.AppInfo;
import com.obdera.device.StorageUtil;
import com.obdera.lib.update.UpdateChecker;
import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.R;
import com.obdera.zikao365.tj.config.PathConfig;
import com.obdera.zikao365.tj.config.PrefsManager;

import java.io.File;

public class SettingActivity extends BaseActivity {
	Context context;
	private ModelApplication app;
	private Button backButton, logoutButton;
	TextView downloadTypeText, playTypeText;
	private TextView pathText, welcomeText, freeSpaceText;
	private ImageView arrowIcon, playArrowIcon;
	private RelativeLayout pathLayout, updateLayout, feedbackLayout,
			aboutLayout, playLayout, downloadModeLayout;
	private CheckBox playCheckBox, downloadCheckBox;
	private long freeSpace;
	/**
	 * The handler is created at field initialisation, and onCreate passes it to UpdateChecker so
	 * update results reach SettingHandler.
	 */
	private Handler updateHandler = new SettingHandler(this);
	ProgressDialog progressDialog;
	UpdateChecker updateChecker;

	/**
	 * Does nothing when the dialog was never created or is not showing, so it can be called
	 * whatever state the check is in.
	 */
	static void dismissProgressDialog(final SettingActivity activity) {
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	// 打开设置子页面，选择下载路径时需要返回结果
	static void openActivity(final SettingActivity activity, final Class target) {
		final Intent intent = new Intent(activity.context, target);
		if (target == PathActivity.class) {
			intent.putExtra("path", "download");
			activity.startActivityForResult(intent, 0);
		} else {
			activity.startActivity(intent);
		}
		activity.overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}

	/**
	 * Starts from 0 and an empty path on every call, so an unwritable SD card shows "0M" and an
	 * empty path.
	 */
	private void refreshDownloadPath() {
		freeSpace = 0;
		String downloadPath = "";

		if (StorageUtil.isSdCardWritable()) {
			// With no stored path, the default is the external storage root plus the PathConfig
			// download directory.
			downloadPath = PrefsManager.getInstance().getDownloadPath(
					Environment.getExternalStorageDirectory().getPath()
							+ File.separator + PathConfig.getDownloadDir());
			// Free space is read only for an existing directory; otherwise it stays 0, and a value
			// of 2048 shows as "2048M".
			if (new File(downloadPath).exists()) {
				freeSpace = StorageUtil.getAvailableSpaceMb(downloadPath);
			}
		}
		freeSpaceText.setText(freeSpace + "M");
		pathText.setText(getString(R.string.saving_path, downloadPath));
	}

	final void closeActivity() {
		this.finish();
		this.overridePendingTransition(0, R.anim.slide_right);
	}

	/**
	 * Requires onCreate to have run, because progressDialog and updateChecker are created there.
	 */
	static void checkUpdate(final SettingActivity activity) {
		final String url = AppInfo.getUpdateUrl(activity.context);
		// A null or empty update URL only shows a toast; otherwise an indeterminate progress
		// dialog is shown before the check starts.
		if (!TextUtils.isEmpty(url)) {
			activity.progressDialog.setIndeterminate(true);
			activity.progressDialog.setMessage("正在检查更新...");
			activity.progressDialog.show();
			activity.updateChecker.check(url);
		} else {
			ToastUtil.showToast(activity.context, "更新失败...");
		}
	}

	/**
	 * Finishing here keeps back navigation from returning to settings after the login screen
	 * opens.
	 */
	public final void goToLogin() {
		final Intent localIntent = new Intent();
		localIntent.setClass(this, LoginActivity.class);
		this.startActivity(localIntent);
		this.finish();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch is on resultCode, not requestCode; PathActivity returns 0 for a saved
		// download path, and Activity.RESULT_CANCELED is also 0, so leaving with back also
		// refreshes, which only rereads the stored preference.
		switch (resultCode) {
		case 0:
			refreshDownloadPath();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		this.context = this;
		this.app = (ModelApplication) getApplication();
		this.updateChecker = new UpdateChecker(this, this.updateHandler);
		progressDialog = new ProgressDialog(this);
		// The top bar's right button is not used on this screen.
		findViewById(R.id.topbar_right_button).setVisibility(View.GONE);

		backButton = (Button) findViewById(R.id.topbar_back_button);
		welcomeText = (TextView) findViewById(R.id.login_welcome_text);
		logoutButton = (Button) findViewById(R.id.check_update_button);
		freeSpaceText = (TextView) findViewById(R.id.cache_size_text);
		downloadCheckBox = (CheckBox) findViewById(R.id.download_switch);
		downloadTypeText = (TextView) findViewById(R.id.download_type_text);
		arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
		pathText = (TextView) findViewById(R.id.download_path_text);
		pathLayout = (RelativeLayout) findViewById(R.id.download_path_layout);
		downloadModeLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);

		playTypeText = (TextView) findViewById(R.id.play_type_text);
		playArrowIcon = (ImageView) findViewById(R.id.play_arrow_icon);
		playCheckBox = (CheckBox) findViewById(R.id.play_switch);
		playLayout = (RelativeLayout) findViewById(R.id.play_layout);

		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.check_update_layout);
		welcomeText.setText(app.getMemberId() + ",您好");

		// Each switch shows the opposite of its stored flag: if isPlay3g is true, the play switch
		// is unchecked.
		if (PrefsManager.getInstance().isPlay3g()) {
			playCheckBox.setChecked(false);
		} else {
			playCheckBox.setChecked(true);
		}
		if (PrefsManager.getInstance().isUse3g()) {
			downloadCheckBox.setChecked(false);
		} else {
			downloadCheckBox.setChecked(true);
		}

		// A stored media value of 0 shows video; any other value shows audio.
		if (PrefsManager.getInstance().getMediaCheck() == 0) {
			playTypeText.setText("视频");
		} else {
			playTypeText.setText("音频");
		}
		if (PrefsManager.getInstance().getDownloadMediaCheck() == 0) {
			downloadTypeText.setText("视频");
		} else {
			downloadTypeText.setText("音频");
		}

		// Has to run after pathText and freeSpaceText are bound, because it writes to both.
		refreshDownloadPath();

		backButton.setOnClickListener(new SettingBackClickListener(this));

		pathLayout.setOnClickListener(new SettingPathClickListener(this));

		downloadCheckBox
				.setOnCheckedChangeListener(new SettingDownload3gListener(this));
		downloadModeLayout
				.setOnClickListener(new SettingDownloadModeClickListener(this));
		playLayout.setOnClickListener(new SettingPlayModeClickListener(this));
		playCheckBox
				.setOnCheckedChangeListener(new SettingPlay3gListener(this));
		logoutButton
				.setOnClickListener(new SettingLogoutClickListener(this));

		aboutLayout
				.setOnClickListener(new SettingAboutClickListener(this));
		feedbackLayout.setOnClickListener(new SettingFeedbackClickListener(this));
		updateLayout.setOnClickListener(new SettingUpdateClickListener(this));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back leaves through closeActivity so that the slide_right exit animation is used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
