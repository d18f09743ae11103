/*
 * Opens SettingActivity from the courses page and sets the zoom-enter and alpha transition on the
 * parent of activity.activity.
 */
package com.obdera.zikao365.tj.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.zikao365.tj.R;

/**
 * 跳转到设置页面的点击事件监听器
 */
final class SettingsClickListener implements android.view.View.OnClickListener {

	final CoursesActivity activity;

	SettingsClickListener(CoursesActivity coursesactivity) {
		activity = coursesactivity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity.activity, SettingActivity.class);
		activity.startActivity(intent);
		activity.activity.getParent()
				.overridePendingTransition(R.anim.zoom_enter, R.anim.my_alpha_action);
	}
}
