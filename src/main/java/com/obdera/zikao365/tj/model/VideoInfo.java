package com.obdera.zikao365.tj.model;

/**
 * Ties a video to its courseware and to a local file path. Every field is a free string that may
 * be null.
 */
public final class VideoInfo {

	private String cwName;
	private String cwId;
	private String videoName;
	private String videoId;
	private String localPath;

	public final String getLocalPath() {
		return localPath;
	}

	/**
	 * No check is made that the path exists; a null path means none was set.
	 */
	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public final String getCwId() {
		return cwId;
	}

	public final void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public final String getCwName() {
		return cwName;
	}

	public final void setCwName(String cwName) {
		this.cwName = cwName;
	}

	public final String getVideoId() {
		return videoId;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final String getVideoName() {
		return videoName;
	}

	public final void setVideoName(String videoName) {
		this.videoName = videoName;
	}
}
