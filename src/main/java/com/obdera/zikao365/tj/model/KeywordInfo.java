package com.obdera.zikao365.tj.model;

import java.io.Serializable;

/**
 * A keyword entry. Extra starts as null explicitly; the other fields are null until set.
 * Serializable.
 */
public final class KeywordInfo implements Serializable {

	private String keyword;
	private String value;
	private String summary;
	private String extra = null;

	public final String getKeyword() {
		return keyword;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

}
