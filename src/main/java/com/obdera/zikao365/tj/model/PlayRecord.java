package com.obdera.zikao365.tj.model;

/**
 * A course's row in the study records: its name, total study minutes, study seconds kept on the
 * device, login count and last update time. The ints default to 0 until set, so 0 cannot be told
 * apart from "never set".
 */
public final class PlayRecord {

	private int duration;
	private String lastUpdateTime;
	private String loginCount;
	private String name;
	private int totalStudyTime;

	public final int getTotalStudyTime() {
		return totalStudyTime;
	}

	public final void setTotalStudyTime(int totalStudyTime) {
		this.totalStudyTime = totalStudyTime;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public final int getDuration() {
		return duration;
	}

	/**
	 * The stored value is kept as given; no null or empty check is made.
	 */
	public final void setLoginCount(String loginCount) {
		this.loginCount = loginCount;
	}

	public final String getLoginCount() {
		return loginCount;
	}

}
