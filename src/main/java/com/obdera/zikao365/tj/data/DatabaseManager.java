/*
 * Keeps one process-wide SQLiteDatabase whose file sits on external storage and is seeded from a
 * classpath resource on first use. init must run first: it stores the context and builds dbPath
 * from the storage root, dirName and dbFileName. getDatabase copies the resource into place when
 * the file is missing, then opens the file read-write and caches the handle in a static field
 * shared by all callers.
 */
package com.obdera.zikao365.tj.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.lib.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 数据操作类
 */
public final class DatabaseManager {

    private static String                              dirName;
    private static String                              dbFileName;
    private static String                              logDir;
    private static String                              appName;
    private static Context                             context;
    private static SQLiteDatabase                      database;
    private static String                              dbPath;

    public static void close() {
        // The field is left set after closing; the next getDatabase call sees isOpen false and
        // reopens the file.
        if (database != null) {
            database.close();
            Log.debug("close datebase");
        }
    }

    public static void init(Context context, String dirName, String dbFileName,
            String logDir, String appName) {
        DatabaseManager.context = context;
        DatabaseManager.dirName = dirName;
        DatabaseManager.dbFileName = dbFileName;
        DatabaseManager.logDir = logDir;
        DatabaseManager.appName = appName;
        DatabaseManager.dbPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + DatabaseManager.dirName
                + File.separator
                + DatabaseManager.dbFileName;
    }

    public static SQLiteDatabase getDatabase() {
        File file = new File(dbPath);
        // Returns null when the file is absent and the copy fails, so callers must handle a null
        // database.
        if (!file.exists()) {
            if (!copyDbFromAssets()) {
                return null;
            }
        }
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
            Log.debug("open database");
        }
        return database;
    }

    // 从类路径资源中复制数据库文件到存储卡
    private static boolean copyDbFromAssets() {
        try {
            // The resource is found by dbFileName through the context's class loader. If it is
            // missing, in is null, the read throws, and the catch deletes the file.
            InputStream in = context.getClass().getClassLoader()
                    .getResourceAsStream(DatabaseManager.dbFileName);
            // The dirName directory is not created here; if it is missing, opening the stream
            // throws and false is returned.
            FileOutputStream out = new FileOutputStream(dbPath);
            byte[] bytes = new byte[7 * 1024];
            int count = 0;
            while ((count = in.read(bytes)) > 0) {
                out.write(bytes, 0, count);
            }
            out.close();
            in.close();
            Log.debug("copy db file success.");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            new File(dbPath).delete(); // a partial copy is no database; the next open copies again
        }
        return false;
    }
}
