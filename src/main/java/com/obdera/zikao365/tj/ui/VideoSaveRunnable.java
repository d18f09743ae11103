/*
 * Copies VideoActivity's chapters into the course_video table on a background thread, skipping any
 * whose vid is already stored under the same cwid. Each new row holds the vid, name, cwid, length
 * and the two encrypted media URLs.
 */
package com.obdera.zikao365.tj.ui;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.lib.crypto.CipherUtils;
import com.obdera.device.DeviceInfo;
import com.obdera.zikao365.tj.model.StudyRecord;

import java.util.Iterator;

/** 保存章节 */
final class VideoSaveRunnable implements Runnable {

    VideoSaveRunnable(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public final void run() {
        // One try covers the whole loop, so an exception stops the remaining chapters while rows
        // inserted before it stay.
        try {
            Iterator iterator = activity.chapters.iterator();
            while(iterator.hasNext()){
                StudyRecord record = (StudyRecord)iterator.next();
                Cursor cursor = activity.database.rawQuery(
                        "select _id from course_video where vid = ? and cwid = ?",
                        new String[] { record.getVideoId(), activity.cwId });
                // flag is true when a row for this vid and cwid already exists. The cursor is
                // closed before any insert, whatever the result.
                boolean flag;
                if (cursor.getCount() > 0)
                    flag = true;
                else
                    flag = false;
                cursor.close();
                if (!flag)
                {
                    // Both URLs are encrypted with CipherUtils, which is given the device Android
                    // ID.
                    String audioUrl = CipherUtils.encrypt(DeviceInfo.getAndroidId(activity.activityContext), record
                            .getAudioUrl());
                    String videoUrl = CipherUtils.encrypt(DeviceInfo.getAndroidId(activity.activityContext), record
                            .getVideoUrl());
                    ContentValues values = new ContentValues();
                    values.put("vid", record.getVideoId());
                    values.put("name", record.getName());
                    values.put("cwid", activity.cwId);
                    // length holds getTotalSeconds, the chapter's duration in seconds.
                    values.put("length", Integer.valueOf(record.getTotalSeconds()));
                    values.put("audiourl", audioUrl);
                    values.put("videourl", videoUrl);
                    // The returned row id is not checked, so if an insert fails, that chapter is
                    // simply left out.
                    activity.database.insert("course_video", null, values);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    final VideoActivity activity;
}
