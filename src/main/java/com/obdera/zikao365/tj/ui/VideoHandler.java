/*
 * Handles VideoActivity's load results on the handler's thread. Code 0 reports a chapter failure
 * and reloads chapters. Code 1 reads the ISDOWN marks for cwId, stores the chapters from
 * message.obj, starts saveRunnable and sets up the adapter. Code 12 records cwId in ISDOWN. Code
 * 13 reports a knowledge-point failure.
 */
package com.obdera.zikao365.tj.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.obdera.ui.ToastUtil;

import java.util.ArrayList;

final class VideoHandler extends Handler {

    VideoHandler(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            ToastUtil.showToast(activity.activityContext, "\u83B7\u53D6\u7AE0\u8282\u5931\u8D25");
            // Progress is cancelled before loadChapters runs again.
            activity.cancelProgressDialog();
            activity.loadChapters();
            break;

        case 1:
        {
            // load the ids of downloaded entries for this courseware
            ArrayList<Integer> list = new ArrayList<>();
            // Each ISDOWN row for this cwId counts as one mark, and the ids of those rows become
            // pointSyncMarks.
            Cursor cursor = activity.database.rawQuery("select _id from ISDOWN where cwID =? ", new String[] { activity.cwId });
            while (cursor.moveToNext())
                list.add(Integer.valueOf(cursor.getInt(0)));
            cursor.close();
            activity.pointSyncMarks = list;
            // An empty list syncs the knowledge points instead of only dismissing progress.
            if (activity.pointSyncMarks.size() != 0)
                activity.cancelProgressDialog();
            else
                activity.syncKnowledgePoints();
            // chapters is set before the thread starts because saveRunnable iterates it.
            // message.obj must therefore be a list of StudyRecord.
            activity.chapters = (ArrayList)message.obj;
            (new Thread(activity.saveRunnable)).start();
            activity.setupAdapter();
            break;
        }

        case 12:
            // Each call inserts one row, so repeated 12 messages add duplicate marks for the same
            // cwId.
            activity.database.execSQL("insert into ISDOWN(cwID) values(?)", new Object[] {
                activity.cwId
            });
            activity.cancelProgressDialog();
            break;

        case 13:
            ToastUtil.showToast(activity.activityContext, "\u83B7\u53D6\u77E5\u8BC6\u70B9\u5931\u8D25");
            activity.cancelProgressDialog();
            break;

        default:
            break;
        }
    }

    final VideoActivity activity;
}
