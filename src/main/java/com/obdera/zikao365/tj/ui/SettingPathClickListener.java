/*
 * Opens PathActivity, where the storage directory is picked and checked, through
 * SettingActivity.openActivity when its row is clicked.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

/** 选择路径 */
final class SettingPathClickListener implements android.view.View.OnClickListener {

    SettingPathClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity.openActivity(activity, com.obdera.zikao365.tj.ui.PathActivity.class);
    }

    final SettingActivity activity;
}
