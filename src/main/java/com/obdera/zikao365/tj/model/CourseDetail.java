/*
 * Holds one courseware's descriptive fields as a mutable bean: each setter stores its value as
 * given and each getter returns it unchanged, with no validation. The class does not override
 * equals or hashCode, so two instances with the same ids compare as unequal.
 */
package com.obdera.zikao365.tj.model;

import java.io.Serializable;

/**
 * One courseware of a course (table course_cware). The text fields stay null and the two counts
 * stay 0 until their setters are called. Serializable, so any new field must be serializable too.
 */
public final class CourseDetail implements Serializable {

	private String courseId;
	private String courseName;
	private String description;
	private String cover;
	private String term;
	private String level;
	private String cwareName;
	private String author;
	private String publisher;
	private String subject;
	/**
	 * Nothing ties downloadCount to videoCount; either may be set to any int, negative values
	 * included.
	 */
	private int videoCount;
	private int downloadCount;
	private String remark;
	/**
	 * cwareId and cwId are separate fields set separately, and nothing here derives one from the
	 * other.
	 */
	private String cwareId;
	private String cwId;
	private String cwareTitle;
	private String cwareSubjectId;
	private String cwareClassId;
	private String classId;
	private String cwareUrl;
	private String teacherName;
	/**
	 * isOpen is kept as text, so callers compare strings instead of testing a boolean.
	 */
	private String isOpen;

	public final int getVideoCount() {
		return videoCount;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	public final int getDownloadCount() {
		return downloadCount;
	}

	public final void setTerm(String term) {
		this.term = term;
	}

	public final void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public final String getTerm() {
		return term;
	}

	public final void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public final String getCourseId() {
		return courseId;
	}

	public final void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public final String getCwareName() {
		return cwareName;
	}

	public final void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public final String getSubject() {
		return subject;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getCover() {
		return cover;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getPublisher() {
		return publisher;
	}

	public final void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public final String getCwareId() {
		return cwareId;
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public final String getCwId() {
		return cwId;
	}

	public final void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public final void setCwareTitle(String cwareTitle) {
		this.cwareTitle = cwareTitle;
	}

	public final String getCwareSubjectId() {
		return cwareSubjectId;
	}

	public final void setCwareSubjectId(String cwareSubjectId) {
		this.cwareSubjectId = cwareSubjectId;
	}

	public final String getCwareClassId() {
		return cwareClassId;
	}

	public final void setCwareClassId(String cwareClassId) {
		this.cwareClassId = cwareClassId;
	}

	public final String getClassId() {
		return classId;
	}

	public final void setClassId(String classId) {
		this.classId = classId;
	}

	public final String getCwareUrl() {
		return cwareUrl;
	}

	public final void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public final String getTeacherName() {
		return teacherName;
	}

	public final void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public final String getIsOpen() {
		return isOpen;
	}

	public final void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

}
