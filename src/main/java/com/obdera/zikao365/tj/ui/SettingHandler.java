package com.obdera.zikao365.tj.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.data.DatabaseManager;

/** 业务处理 */
final class SettingHandler extends Handler {

    SettingHandler(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    /**
     * what 9 closes the database before killing the process. what 10 closes the update-check dialog,
     * then shows a toast. Other values are ignored.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 9:
            DatabaseManager.close();
            android.os.Process.killProcess(android.os.Process.myPid());
            break;

        case 10:
            SettingActivity.dismissProgressDialog(activity);
            ToastUtil.showCenteredToast(activity.context, "\u5DF2\u662F\u6700\u65B0\u7248\u672C");
            break;

        default:
            break;
        }
    }

    final SettingActivity activity;
}
