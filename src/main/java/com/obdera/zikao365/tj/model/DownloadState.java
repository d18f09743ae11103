package com.obdera.zikao365.tj.model;

/**
 * Download status for one file. Status starts at 0 before any setter runs.
 */
public final class DownloadState {
	private String path;
	private int status = 0;
	private String fileName;
	private int progress;

	public final String getPath() {
		return path;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Progress is stored as given; no range is enforced.
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setPath(String path) {
		this.path = path;
	}

}
