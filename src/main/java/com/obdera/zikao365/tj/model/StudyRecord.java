package com.obdera.zikao365.tj.model;

import java.io.Serializable;

/**
 * A student's study record for one course. Progress starts at 0, status at the string "0", and
 * lastPosition at -1.
 */
public final class StudyRecord implements Serializable {
	private String studentId;
	private String courseId;
	private int totalSeconds;
	private int watchedSeconds;
	/**
	 * The completed flag is kept separately from the watched and total seconds; nothing here keeps
	 * the three in line with each other.
	 */
	private boolean isCompleted;
	/**
	 * This class has no setter for progress, so it keeps its start value of 0.
	 */
	private int progress = 0;
	private String status = "0";
	private String startTime;
	private String endTime;
	/**
	 * -1 stands apart from a real position of 0, so a record whose position was never set can be
	 * told apart.
	 */
	private int lastPosition = -1;
	private int watchCount;
	private String cwareId;

	public final void setTotalSeconds(int totalSeconds) {
		this.totalSeconds = totalSeconds;
	}

	public final void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public final void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public final boolean isCompleted() {
		return isCompleted;
	}

	public final String getStudentId() {
		return studentId;
	}

	public final void setWatchedSeconds(int watchedSeconds) {
		this.watchedSeconds = watchedSeconds;
	}

	public final void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public final String getCourseId() {
		return courseId;
	}

	public final void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setWatchCount(int watchCount) {
		this.watchCount = watchCount;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getEndTime() {
		return endTime;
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

	public final int getWatchedSeconds() {
		return watchedSeconds;
	}

	public final int getLastPosition() {
		return lastPosition;
	}

	public final int getWatchCount() {
		return watchCount;
	}

	public final String getMemberId() {
		return studentId;
	}

	public final String getPcUrl() {
		return startTime;
	}

	public final String getMobileUrl() {
		return endTime;
	}

	public final int getDownloadMediaType() {
		return lastPosition;
	}

	public final void setDownloadMediaType(int downloadMediaType) {
		this.lastPosition = downloadMediaType;
	}

	public final int getDownloadedSize() {
		return watchCount;
	}

	public final void setDownloadedSize(int downloadedSize) {
		this.watchCount = downloadedSize;
	}

	public final int getTotalSize() {
		return watchedSeconds;
	}

	public final void setTotalSize(int totalSize) {
		this.watchedSeconds = totalSize;
	}

	public final String getCwareId() {
		return cwareId;
	}

	/**
	 * 1 when the download is finished (downloaded size equals the total size), else 0.
	 */
	public final int getStatus() {
		return watchCount != 0 && watchCount == watchedSeconds ? 1 : 0;
	}

}
