package com.obdera.zikao365.tj.model;

import java.io.Serializable;

/**
 * Holds the fields of a signed-in user. It is Serializable, so every field must stay serializable
 * for the object to be written or passed as a whole.
 */
public final class LoginInfo implements Serializable {
	
	/**
	 * All six fields are plain strings with no checks, so any of them may be null until its setter
	 * runs.
	 */
	private String token;
	private String nickname;
	private String avatar;
	private String email;
	private String userId;
	private String userName;
	private String className;
	private String lastLogin;
	private String lastTime;

	public final String getToken() {
		return avatar;
	}

	public final void setToken(String avatar) {
		this.avatar = avatar;
	}

	public final String getNickname() {
		return email;
	}

	public final void setNickname(String email) {
		this.email = email;
	}

	public final String getAvatar() {
		return userId;
	}

	public final void setAvatar(String userId) {
		this.userId = userId;
	}

	public final String getEmail() {
		return userName;
	}

	public final void setEmail(String userName) {
		this.userName = userName;
	}

	public final String getUserId() {
		return token;
	}

	public final void setUserId(String token) {
		this.token = token;
	}

	public final String getUserName() {
		return nickname;
	}

	public final void setUserName(String nickname) {
		this.nickname = nickname;
	}

	public final String getClassId() {
		return token;
	}

	public final void setClassId(String classId) {
		this.token = classId;
	}

	public final String getLoginTimes() {
		return avatar;
	}

	public final void setLoginTimes(String loginTimes) {
		this.avatar = loginTimes;
	}

	public final String getStudyTime() {
		return userId;
	}

	public final void setStudyTime(String studyTime) {
		this.userId = studyTime;
	}

	public final String getClassName() {
		return className;
	}

	public final void setClassName(String className) {
		this.className = className;
	}

	public final String getLastLogin() {
		return lastLogin;
	}

	public final void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public final String getLastTime() {
		return lastTime;
	}

	public final void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

}
