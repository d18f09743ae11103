package com.obdera.zikao365.tj.model;

import java.io.Serializable;

/**
 * One downloadable courseware item. Sort index and file size default to 0. Serializable, so any
 * new field must be serializable too.
 */
public final class CourseWare implements Serializable {

	private int sortIndex;
	private String savePath;
	private String cwId;
	private String videoName;
	private String videoId;

	private String wareUrl;

	/**
	 * Size is an int, so it can only hold values up to Integer.MAX_VALUE.
	 */
	private int fileSize;

	private String wareId;

	public final int getSortIndex() {
		return sortIndex;
	}

	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	/**
	 * Ware id and file size can only be written here; this class has no getters for them.
	 */
	public final void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public final String getWareUrl() {
		return wareUrl;
	}

	public final void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public final void setWareUrl(String wareUrl) {
		this.wareUrl = wareUrl;
	}

	public final String getSavePath() {
		return savePath;
	}

	public final void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public final String getVideoName() {
		return videoName;
	}

	public final void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public final String getVideoId() {
		return videoId;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final String getCwId() {
		return cwId;
	}

	public final void setCwId(String cwId) {
		this.cwId = cwId;
	}

}
