/*
 * Downloads one byte range of a remote file over HTTP with a Range header and writes it at the
 * same offset of a shared local file. After each chunk it tells its DownloadTask how many bytes
 * were added and saves its new progress, so a restart can resume. It checks the task's stop flag
 * between chunks. The task reads isFinished and getDownloadLength from its own thread, which is
 * why those fields are volatile.
 */
package com.obdera.zikao365.tj.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One of DownloadTask's three range readers. Thread threadId (1..3) owns bytes
 * [(threadId - 1) * blockSize, threadId * blockSize) of the file, thread 1 from byte 1024 on
 * (the first 1024 bytes are kept in videofile.dat), the last one up to the end of the file.
 * downLength is what this thread already wrote of its block; the thread goes on from there.
 */
public final class DownloadThread extends Thread {

	private final DownloadTask task;
	private final URL url;
	private final File saveFile;
	private final int blockSize;
	private final int threadId;
	/** Bytes of the block written so far; -1 after a failure, so the task restarts the thread. */
	private volatile int downLength;
	private volatile boolean finished = false;

	public DownloadThread(DownloadTask task, URL url, File saveFile, int blockSize, int downLength,
			int threadId) {
		this.task = task;
		this.url = url;
		this.saveFile = saveFile;
		this.blockSize = blockSize;
		this.downLength = downLength;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		// Example: blockSize 1000, threadId 2 and downLength 300 give startPos 1300. For thread 1,
		// downLength counts from byte 1024.
		long startPos = (threadId == 1 ? 1024 : (long) blockSize * (threadId - 1)) + downLength;
		// The local file must already have its full length, because that length caps the last
		// block. endPos is inclusive, so block 2 of size 1000 ends at 1999.
		long endPos = Math.min((long) blockSize * threadId, saveFile.length()) - 1;
		if (startPos > endPos) {
			finished = true;
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Referer", url.toString());
			// bytes=1300-1999 asks for 700 bytes, with both ends included.
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			InputStream in = conn.getInputStream();
			RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
			file.seek(startPos);
			byte[] buffer = new byte[8192];
			int len;
			while (!task.isStopped() && startPos <= endPos
					&& (len = in.read(buffer, 0, (int) Math.min(buffer.length, endPos - startPos + 1))) != -1) {
				file.write(buffer, 0, len);
				startPos += len;
				downLength += len;
				task.addDownloaded(len);
				task.saveProgress(threadId, downLength);
			}
			file.close();
			in.close();
			conn.disconnect();
			if (!task.isStopped() && startPos <= endPos) {
				throw new java.io.IOException("range ended at " + startPos + ", expected " + endPos);
			}
			finished = true;
		} catch (Exception e) {
			e.printStackTrace();
			downLength = -1;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloadLength() {
		return downLength;
	}
}
