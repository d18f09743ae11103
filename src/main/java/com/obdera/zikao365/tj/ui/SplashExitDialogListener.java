/*
 * Exits the app from the splash dialog: the dialog is cancelled, the database is closed, and then
 * the process is killed.
 */
package com.obdera.zikao365.tj.ui;

import android.content.DialogInterface;

import com.obdera.zikao365.tj.data.DatabaseManager;

/** 退出对话 */
final class SplashExitDialogListener implements DialogInterface.OnClickListener {

    SplashExitDialogListener(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        // The database is closed before killProcess because nothing runs after the kill.
        DatabaseManager.close();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    final SplashActivity activity;
}
