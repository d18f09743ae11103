/*
 * Downloads one file over HTTP into a target file with three worker threads, each owning one equal
 * block, and resumes from progress saved through DownloadDao. The constructor probes the URL,
 * records the size in course_download, loads any saved per-thread lengths and computes the block
 * size. download() must be called afterwards, because it relies on targetFile, fileSize and
 * blocksize set there. download() starts or restarts the threads, passes itself to each
 * DownloadThread, polls every 900 ms and posts progress and completion messages to the handler.
 * The synchronized addDownloaded and saveProgress methods update the state that the polling loop
 * reads.
 */
package com.obdera.zikao365.tj.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.obdera.lib.crypto.CipherUtils;
import com.obdera.device.DeviceInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadTask {

    /**
     * Holds one slot per worker. Its length of 3 fixes the thread count, the block size and the
     * ids 1 to 3 used as progress keys. A null slot means that block needed no thread.
     */
    public DownloadThread[] threads;

    public String videoId;

    private String url;

    // Key under which the per-thread progress is stored in download_temp
    private String progressKey;

    private Context context;

    private Handler handler;

    private DownloadDao dao;

    /**
     * Holds the bytes per thread, rounded up so that three blocks cover the whole file.
     */
    private int blocksize;

    /**
     * Holds the total bytes counted so far. It is seeded from saved progress in the constructor
     * and raised through addDownloaded.
     */
    private int downloaded = 0;

    private File targetFile;

    private int fileSize = 0;

    /**
     * Maps a thread id (1 to 3) to the bytes done in that thread's block. It is concurrent because
     * saveProgress writes it while download() reads it.
     */
    private Map threadProgress = new ConcurrentHashMap();

    private SQLiteDatabase db;
    private String cwId;
    private int index;
    /**
     * Volatile, so a stop() called from another thread is seen by the polling loop in download()
     * on its next pass.
     */
    private volatile boolean stopped = false;

    /**
     * Connects once to read the content length. Every failure inside, including a non-200 reply or
     * a non-positive size, ends as a RuntimeException with the same generic message.
     */
    public DownloadTask(SQLiteDatabase db, int index, String cwId, String videoId, String url, File targetDir, String filename, Handler handler, Context context) {
        try {
            this.db = db;
            this.index = index;
            this.cwId = cwId;
            this.videoId = videoId;
            this.context = context;
            this.handler = handler;
            this.url = url;
            this.progressKey = CipherUtils.encrypt(DeviceInfo.getAndroidId(this.context), this.url);
            this.dao = new DownloadDao(db);
            URL downloadUrl = new URL(this.url);
            this.threads = new DownloadThread[3];
            HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setRequestMethod("GET");

            // 设置客户端可以接受的返回数据类型
            conn.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", this.url);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");

            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                this.fileSize = conn.getContentLength();
                if (this.fileSize <= 0) throw new RuntimeException("Unkown file size ");
                this.targetFile = new File(targetDir, filename);
                this.db.execSQL("update course_download set size = ? where cwid = ? and videoid = ?", new Object[]{Integer.valueOf(this.fileSize), this.cwId, this.videoId});

                // When videofile.dat is absent from the target directory, this response body is
                // passed through CipherUtils.decryptToFile into it, keyed by the Android id. The
                // stream is closed either way.
                File tempFile = new File(targetDir, "videofile.dat");
                if (!tempFile.exists()) {
                    InputStream inputStream = conn.getInputStream();
                    if (inputStream != null) {
                        try {
                            CipherUtils.decryptToFile(inputStream, tempFile, DeviceInfo.getAndroidId(this.context));
                        } finally {
                            inputStream.close();
                        }
                    }
                }
                // When the target file does not exist, stale progress rows for this key are
                // dropped, so the query below finds none and the download starts from zero. The
                // handler also gets an initial what=5 message unless one is already queued.
                if (!this.targetFile.exists()) {
                    this.dao.deleteProgress(this.progressKey);
                    if (!this.handler.hasMessages(5)) {
                        Message message = new Message();
                        message.what = 5;

                        Map map = new HashMap();
                        map.put("cwID", this.cwId);
                        map.put("index", this.index);
                        map.put("videoId", this.videoId);
                        map.put("downloadSize", Integer.valueOf(1024));
                        map.put("size", Integer.valueOf(this.fileSize));
                        message.obj = map;
                        this.handler.sendMessage(message);
                    }
                }
                Map progress = this.dao.queryProgress(this.progressKey);
                if (progress.size() > 0) {
                    Iterator iterator = progress.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        this.threadProgress.put(entry.getKey(), entry.getValue());
                    }
                }
                // The saved total is used only when all three thread rows were found. With fewer
                // rows, downloaded stays 0 and download() resets every thread to zero.
                if (this.threadProgress.size() == this.threads.length) {
                    for (int i = 0; i < this.threads.length; i++) {
                        this.downloaded = this.downloaded + ((Integer) this.threadProgress.get(i + 1)).intValue();
                    }
                }
                // Uses ceiling division. A fileSize of 10000 gives 10000 % 3 = 1, so blocksize is
                // 3333 + 1 = 3334, and the three blocks span 10002 bytes.
                this.blocksize = fileSize % this.threads.length == 0? fileSize / this.threads.length : fileSize / this.threads.length + 1;
            }else{
                throw new RuntimeException("server no response ");
            }
        } catch (Exception e) {
            throw new RuntimeException("don't connection this url");
        }
    }

    /**
     * Synchronized, so concurrent callers never lose an increment to the shared total.
     */
    protected final synchronized void addDownloaded(int len) {
        this.downloaded += len;
    }

    /**
     * Updates the in-memory map and the database row together under the task's lock. The row must
     * already exist, which download() ensures before any thread starts.
     */
    protected final synchronized void saveProgress(int threadindex, int downlength) {
        this.threadProgress.put(threadindex, downlength);
        this.dao.updateProgress(this.progressKey, threadindex, downlength);
    }

    public final boolean isStopped(){
        return this.stopped;
    }

    /**
     * Stop task
     */
    public final void stop(){
        this.stopped = true;
    }

    /**
     * Get current task's index
     */
    public final int getIndex(){
        return this.index;
    }

    /**
     * Get current task's cwId
     */
    public final String getCwId(){
        return this.cwId;
    }

    /**
     * Runs the whole download on the calling thread and blocks until the polling loop ends, then
     * returns the byte total counted.
     */
    public final int download() {
        try {
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(this.targetFile, "rw");
                try {
                    // Sizes the file to fileSize before any thread starts, so every block offset
                    // already exists in the file.
                    if (this.fileSize > 0) randomAccessFile.setLength(fileSize);
                } finally {
                    randomAccessFile.close();
                }
                URL url = new URL(this.url);

                // Discards incomplete or absent saved progress: all three ids restart at 0, and so
                // does the total.
                if (this.threadProgress.size() != this.threads.length) {
                    this.threadProgress.clear();

                    for (int i = 0; i < this.threads.length; i++) {
                        this.threadProgress.put(Integer.valueOf(i + 1), Integer.valueOf(0));
                    }
                    this.downloaded = 0;
                }

                for (int i = 0; i < this.threads.length; i++) {
                    // Starts a thread only when its block is unfinished and the total is still
                    // more than 1024 bytes short of fileSize. Otherwise the slot is null and the
                    // polling loop treats that block as done.
                    if ((((Integer) this.threadProgress.get(i + 1)).intValue() < this.blocksize) && downloaded + 1024 < fileSize) {
                        this.threads[i] = new DownloadThread(this, url, this.targetFile, this.blocksize, ((Integer) this.threadProgress.get(i + 1)).intValue(), i + 1);
                        this.threads[i].setPriority(7);
                        this.threads[i].start();
                    } else this.threads[i] = null;

                }
                // Rewrites exactly one row per thread id before polling starts, so every later
                // updateProgress has a row to change.
                this.dao.deleteProgress(this.progressKey);
                this.dao.insertProgress(this.progressKey, this.threadProgress);

                boolean running = true;
                // Last progress percentage that was reported to the handler
                int lastProgress = 0;
                while (running) {
                    Thread.sleep(900);
                    running = false;
                    for (int i = 0; i < this.threads.length; i++) {
                        if (this.threads[i] != null && !threads[i].isFinished()) {
                            // Replaces a thread whose getDownloadLength() returns -1 with a fresh
                            // one that resumes from its last saved length. The loop keeps running
                            // while any slot is still live.
                            if (this.threads[i].getDownloadLength() == -1) {
                                this.threads[i] = new DownloadThread(this, url, this.targetFile, this.blocksize, ((Integer) this.threadProgress.get(i + 1)).intValue(), i + 1);
                                this.threads[i].setPriority(7);
                                this.threads[i].start();
                            }
                            running = true;
                        }
                    }

                    // The reported size is the counted total plus 1024. For example, fileSize
                    // 10000 and downloaded 3976 give downloadnow 5000 and downloadpros 50.
                    int downloadnow = downloaded + 1024;
                    int downloadpros = (int) ((float) downloadnow / this.fileSize * 100);

                    if (!this.stopped){
                        // Sends a what=5 message only when the whole percent grows and no earlier
                        // what=5 is still queued. Otherwise lastProgress is carried forward
                        // unchanged.
                        if(!this.handler.hasMessages(5) && lastProgress < downloadpros) {
                            Message message = new Message();
                            message.what = 5;

                            Map map = new HashMap();
                            map.put("cwID", this.cwId);
                            map.put("index", this.index);
                            map.put("videoId", this.videoId);
                            map.put("downloadSize", downloadnow);
                            map.put("size", Integer.valueOf(this.fileSize));
                            message.obj = map;

                            this.handler.sendMessage(message);
                            System.out.println("下载进度：" + downloadpros);
                        } else downloadpros = lastProgress;
                    } else {
                        // A stop ends polling after this pass, with no further progress message.
                        downloadpros = lastProgress;
                        running = false;
                    }
                    // Completion is recognised only when downloadnow equals fileSize exactly, that
                    // is, when downloaded reaches fileSize minus 1024. The what=4 message carries
                    // just the identifiers and ends the loop.
                    if(downloadnow == this.fileSize && ! this.handler.hasMessages(4)){
                        Message message = new Message();
                        message.what = 4;

                        Map map = new HashMap();
                        map.put("cwID", this.cwId);
                        map.put("index", this.index);
                        map.put("videoId", this.videoId);
                        message.obj = map;

                        this.handler.sendMessage(message);
                        running = false;
                    }
                    lastProgress = downloadpros;
                }
                // Keeps the rows after a stop, so a later task for the same URL on the same device
                // finds them and resumes.
                if (!this.stopped) this.dao.deleteProgress(this.progressKey);
            } catch (Exception e) {
                // Replaces every failure above with this generic exception, which sneakyThrow
                // rethrows unchecked because download() declares none.
                throw new Exception("file download fail");
            }
            return this.downloaded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
