/*
 * Stores per-thread download progress in the download_temp table, one row per downpath and
 * threadid pair, holding downlength. Callers insert a full set of rows once, update single rows as
 * threads advance, read them back to resume, and delete them by key.
 */
package com.obdera.zikao365.tj.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DownloadDao{

    private SQLiteDatabase db;

    public DownloadDao(SQLiteDatabase db){
        this.db = db;
    }

    /**
     * Returns a map from threadid to downlength for the key, or an empty map when no row matches.
     * A duplicate threadid keeps the last row read.
     */
    public final Map queryProgress(String progressKey) {
        Cursor cursor = db.rawQuery(
                "select threadid, downlength from download_temp where downpath=?",
                new String[]{progressKey});

        HashMap map = new HashMap();
        while (cursor.moveToNext())
            map.put(Integer.valueOf(cursor.getInt(0)),Integer.valueOf(cursor.getInt(1)));

        cursor.close();
        return map;
    }

    /**
     * Changes an existing row only; when no row matches, nothing is written.
     */
    public final void updateProgress(String progressKey, int threadId, int downLength) {
        this.db.execSQL(
                "update download_temp set downlength=? where downpath=? and threadid=?",
                new Object[]{Integer.valueOf(downLength), progressKey, Integer.valueOf(threadId)});
    }

    public final void insertProgress(String progressKey, Map map) {
        db.beginTransaction();
        try {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                db.execSQL("insert into download_temp(downpath, threadid, downlength) values(?,?,?)",
                        new Object[]{progressKey, entry.getKey(), entry.getValue()});
            }
            // Marks the batch for commit. If any insert throws, endTransaction rolls back every
            // row of the batch.
            db.setTransactionSuccessful();
            return;
        } finally {
            db.endTransaction();
        }
    }

    public final void deleteProgress(String progressKey) {
        db.execSQL("delete from download_temp where downpath=?", new Object[]{progressKey});
    }
}
