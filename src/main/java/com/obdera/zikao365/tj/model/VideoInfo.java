package com.obdera.zikao365.tj.model;

/**
 * A knowledge point of a video (table KNOWLEDGE): its id, name, time in the video and the time
 * playback goes back to. Every field is a free string that may be null.
 */
public final class VideoInfo {

	private String videoId;
	private String pointId;
	private String pointTime;
	private String pointName;
	private String backTime;

	public final String getBackTime() {
		return backTime;
	}

	/**
	 * Kept as given; null when the record had no backTime.
	 */
	public final void setBackTime(String backTime) {
		this.backTime = backTime;
	}

	public final String getPointId() {
		return pointId;
	}

	public final void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public final String getVideoId() {
		return videoId;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final String getPointName() {
		return pointName;
	}

	public final void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public final String getPointTime() {
		return pointTime;
	}

	public final void setPointTime(String pointTime) {
		this.pointTime = pointTime;
	}
}
