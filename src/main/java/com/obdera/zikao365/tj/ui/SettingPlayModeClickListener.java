/*
 * Shows the default play-mode dialog with the stored getMediaCheck value preselected, and hands
 * the pick to PlayModeChoiceListener, which stores it and updates the label.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.zikao365.tj.config.PrefsManager;

/**播放模式对话*/
final class SettingPlayModeClickListener implements android.view.View.OnClickListener {

    SettingPlayModeClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        boolean flag = false;
        PrefsManager.getInstance();
        int i = PrefsManager.getMediaCheck();
        // Only a stored 0 preselects the first item, and any other value, such as 1, preselects
        // the second. Cancel just closes the dialog.
        if (i == 0)
            flag = true;
        (new android.app.AlertDialog.Builder(activity.context)).setTitle("请选择默认播放模式").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(new String[] {
            "\u89C6\u9891", "\u97F3\u9891"
        }, flag ? 0 : 1, new PlayModeChoiceListener(this)).setNegativeButton("\u53D6\u6D88", null).show();
    }

    final SettingActivity activity;
}
