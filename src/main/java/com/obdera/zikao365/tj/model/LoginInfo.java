package com.obdera.zikao365.tj.model;

import java.io.Serializable;

/**
 * One class of a course in the study records (table history_class): its login times, study
 * minutes and last dates. It is Serializable, so every field must stay serializable for the
 * object to be written or passed as a whole.
 */
public final class LoginInfo implements Serializable {
	
	/**
	 * All fields are plain strings with no checks, so any of them may be null until its setter
	 * runs.
	 */
	private String classId;
	private String userName;
	private String loginTimes;
	private String nickname;
	private String studyTime;
	private String email;
	private String className;
	private String lastLogin;
	private String lastTime;

	public final String getLoginTimes() {
		return loginTimes;
	}

	public final void setLoginTimes(String loginTimes) {
		this.loginTimes = loginTimes;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getStudyTime() {
		return studyTime;
	}

	public final void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getClassId() {
		return classId;
	}

	public final void setClassId(String classId) {
		this.classId = classId;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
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
