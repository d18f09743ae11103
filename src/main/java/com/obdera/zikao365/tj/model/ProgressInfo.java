package com.obdera.zikao365.tj.model;

/**
 * Current and total counts with a title. There is no check that current stays within total, and
 * total may be 0.
 */
public final class ProgressInfo {

	private int current;
	private int total;
	private String title;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setCurrent(int current) {
		this.current = current;
	}

	public final int getCurrent() {
		return current;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final int getTotal() {
		return total;
	}

}
