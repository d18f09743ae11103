package com.obdera.zikao365.tj.model;

import java.io.Serializable;

/**
 * One video of a courseware (table course_video) with its download state (table course_download).
 * Progress starts at 0, status at the string "0", and downloadMediaType at -1.
 */
public final class StudyRecord implements Serializable {
	private String videoId;
	private String name;
	private int totalSeconds;
	private int totalSize;
	/**
	 * Set when the video has a saved play position; the download list shows it as a badge.
	 */
	private boolean isCompleted;
	/**
	 * This class has no setter for progress, so it keeps its start value of 0.
	 */
	private int progress = 0;
	private String status = "0";
	private String videoUrl;
	private String audioUrl;
	/**
	 * The media type queued for download: 0 video, 1 audio; -1 when none is queued.
	 */
	private int downloadMediaType = -1;
	private int downloadedSize;
	private String cwareId;

	public final void setTotalSeconds(int totalSeconds) {
		this.totalSeconds = totalSeconds;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public final boolean isCompleted() {
		return isCompleted;
	}

	public final String getVideoId() {
		return videoId;
	}

	public final void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setDownloadMediaType(int downloadMediaType) {
		this.downloadMediaType = downloadMediaType;
	}

	public final void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public final String getVideoUrl() {
		return videoUrl;
	}

	public final void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public final void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public final String getAudioUrl() {
		return audioUrl;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final int getProgress() {
		return progress;
	}

	public final int getTotalSeconds() {
		return totalSeconds;
	}

	public final int getTotalSize() {
		return totalSize;
	}

	public final int getDownloadMediaType() {
		return downloadMediaType;
	}

	public final int getDownloadedSize() {
		return downloadedSize;
	}

	public final String getCwareId() {
		return cwareId;
	}

	/**
	 * 1 when the download is finished (downloaded size equals the total size), else 0.
	 */
	public final int getStatus() {
		return downloadedSize != 0 && downloadedSize == totalSize ? 1 : 0;
	}

}
