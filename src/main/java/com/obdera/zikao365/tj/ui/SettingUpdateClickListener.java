/*
 * Starts SettingActivity.checkUpdate only when a network is available and it is not a WAP
 * connection. Otherwise a toast reports that the update failed.
 */
package com.obdera.zikao365.tj.ui;

import android.view.View;

import com.obdera.device.NetworkUtil;
import com.obdera.ui.ToastUtil;

/** 更新检查 */
final class SettingUpdateClickListener implements android.view.View.OnClickListener {

    SettingUpdateClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        // A WAP connection is treated the same as having no network, so the check is skipped in
        // that case too.
        if (!NetworkUtil.isNetworkAvailable(activity.context) || NetworkUtil.isWapConnected(activity.context)) {
            ToastUtil.showToast(activity.context, "\u66F4\u65B0\u5931\u8D25,\u8BF7\u8FDE\u63A5\u7F51\u7EDC");
            return;
        } else {
            SettingActivity.checkUpdate(activity);
            return;
        }
    }

    final SettingActivity activity;
}
