/*
 * On exit confirmation, records the session's usage time, finishes MainActivity and every activity
 * in MainActivity.activities, and then kills the process.
 */
package com.obdera.zikao365.tj.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.obdera.frame.stats.UsageTimeRecorder;

import java.util.ArrayList;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        long now = System.currentTimeMillis();
        ModelApplication.lastSyncTime = now;
        // Usage runs from launchTime to now in milliseconds and is saved in whole seconds, so
        // 90500 ms becomes 90.
        long usedMillis = now - ModelApplication.launchTime;
        new UsageTimeRecorder(MainActivity.instance).saveUsageTime(usedMillis / 1000L);
        MainActivity.instance.finish();
        // Each cleanup step has its own try, so a failure while finishing activities still lets
        // the process kill run.
        try
        {
            for (Activity activity : (ArrayList<Activity>) MainActivity.activities)
                activity.finish();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        try
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    ExitConfirmListener() {
    }
}
