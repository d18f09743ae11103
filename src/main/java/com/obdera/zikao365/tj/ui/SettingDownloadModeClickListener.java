/*
 * Shows a single-choice dialog for the default download mode with the stored value preselected,
 * and hands the pick to DownloadModeChoiceListener.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.zikao365.tj.config.PrefsManager;

/** 下载模式对话*/
final class SettingDownloadModeClickListener implements android.view.View.OnClickListener {

    SettingDownloadModeClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        boolean flag = false;
        PrefsManager.getInstance();
        int i = PrefsManager.getDownloadMediaCheck();
        // A stored 0 preselects the first item, and any other stored value, 1 or 5 alike,
        // preselects the second. The negative button has no listener, so it only closes the
        // dialog.
        if (i == 0)
            flag = true;
        (new android.app.AlertDialog.Builder(activity.context)).setTitle("请选择默认下载模式").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(new String[] {
            "\u89C6\u9891", "\u97F3\u9891"
        }, flag ? 0 : 1, new DownloadModeChoiceListener(this)).setNegativeButton("\u53D6\u6D88", null).show();
    }

    final SettingActivity activity;
}
