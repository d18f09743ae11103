/*
 * Runs splash-screen steps on the handler's thread by message code. 9 closes the database and
 * kills the process, 10 starts SplashActivity.autoLogin, and 1 starts the update check.
 */
package com.obdera.zikao365.tj.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.zikao365.tj.data.DatabaseManager;

/** 业务处理*/
final class SplashHandler extends Handler {

    SplashHandler(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 9:
            DatabaseManager.close();
            android.os.Process.killProcess(android.os.Process.myPid());
            break;

        case 10:
            SplashActivity.autoLogin(activity);
            break;

        case 1:
            SplashActivity.checkForUpdate(activity);
            break;
        }
        // Unlisted codes reach only the base Handler, which is also called after each handled
        // code.
        super.handleMessage(message);
    }

    final SplashActivity activity;
}
