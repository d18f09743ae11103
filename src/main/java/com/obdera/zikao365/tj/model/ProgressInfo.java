package com.obdera.zikao365.tj.model;

/**
 * A time node of a lecture: the node's id and the seconds of the video where it starts and ends.
 * There is no check that the start lies before the end, and the end may be 0.
 */
public final class ProgressInfo {

	private int startTime;
	private int endTime;
	private String nodeId;

	public final String getNodeId() {
		return nodeId;
	}

	public final void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public final void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public final int getStartTime() {
		return startTime;
	}

	public final void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public final int getEndTime() {
		return endTime;
	}

}
