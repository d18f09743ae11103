package com.obdera.zikao365.tj.model;

import java.io.Serializable;

/**
 * A user kept on the device (table user): uid, name, password and province. Uid starts as null
 * explicitly; the other fields are null until set. Serializable.
 */
public final class KeywordInfo implements Serializable {

	private String password;
	private String name;
	private String province;
	private String uid = null;

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getProvince() {
		return province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

}
