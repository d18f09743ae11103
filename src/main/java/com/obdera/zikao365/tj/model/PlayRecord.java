package com.obdera.zikao365.tj.model;

/**
 * One playback entry. The ints default to 0 until set, so 0 cannot be told apart from "never set".
 */
public final class PlayRecord {

	private int duration;
	private String url;
	private String thumbnail;
	private String name;
	private int position;

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUrl() {
		return url;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getDuration() {
		return duration;
	}

	/**
	 * The stored value is kept as given; no null or empty check is made.
	 */
	public final void setThumbnail(String vcUrl) {
		this.thumbnail = vcUrl;
	}

	public final String getThumbnail() {
		return thumbnail;
	}

}
