package com.obdera.zikao365.tj.model;

import java.io.Serializable;

/**
 * One video queued for download: its courseware (cwId, cwareId, cwareUrl), its id and place in the
 * list, and the URL and type of the media to fetch. Sort index and media type default to 0.
 * Serializable, so any new field must be serializable too.
 */
public final class CourseWare implements Serializable {

	private int sortIndex;
	private String cwId;
	private String cwareId;
	private String videoId;
	private String cwareUrl;

	private String mediaUrl;

	/**
	 * 0 video, 1 audio.
	 */
	private int mediaType;

	private String wareId;

	public final int getSortIndex() {
		return sortIndex;
	}

	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	/**
	 * Ware id and media type can only be written here; this class has no getters for them.
	 */
	public final void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public final String getMediaUrl() {
		return mediaUrl;
	}

	public final void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public final void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public final String getCwId() {
		return cwId;
	}

	public final void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public final String getVideoId() {
		return videoId;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final String getCwareUrl() {
		return cwareUrl;
	}

	public final void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public final String getCwareId() {
		return cwareId;
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

}
