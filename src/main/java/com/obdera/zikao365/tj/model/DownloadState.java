package com.obdera.zikao365.tj.model;

/**
 * One answer option of a quiz question: its label ("A" to "Z", or 正确/错误) and its state, 0 plain,
 * 1 correct, 2 chosen wrongly, 3 chosen. Status starts at 0 before any setter runs.
 */
public final class DownloadState {
	private String label;
	private int status = 0;
	private String fileName;
	private int index;

	public final String getLabel() {
		return label;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The option's place in the list; stored as given, no range is enforced.
	 */
	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

}
