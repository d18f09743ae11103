/*
 * Mutable bean for a course: setters store values and list references as given, and getters hand
 * back the same objects. A caller who changes a returned list therefore changes this node's list.
 */
package com.obdera.zikao365.tj.model;

import java.io.Serializable;
import java.util.List;

/**
 * A course (table course_course): its id, name, forum id, end date and coursewares (children); the
 * study records add its total study time, classes and points. Serializable, so the list contents
 * must be serializable too.
 */
public final class CourseNode implements Serializable {

	private String courseId;
	private String courseName;
	private String nodeUrl;
	private String nodeType;
	/**
	 * The lists are raw, so any element type is accepted; nothing here checks what children,
	 * videos or exercises hold.
	 */
	private List children;
	private List videos;
	private List exercises;

	/**
	 * sortOrder and totalStudyTime stay 0 until they are set.
	 */
	private int sortOrder;
	private String forumId;
	private String endDate;
	private int totalStudyTime;
	private List classList;
	private List questionList;

	public final int getSortOrder() {
		return sortOrder;
	}

	public final void setExercises(List exercises) {
		this.exercises = exercises;
	}

	public final void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final String getNodeType() {
		return nodeType;
	}

	public final void setVideos(List videos) {
		this.videos = videos;
	}

	public final void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public final String getCourseId() {
		return courseId;
	}

	public final void setChildren(List children) {
		this.children = children;
	}

	public final void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public final String getCourseName() {
		return courseName;
	}

	public final void setNodeUrl(String nodeUrl) {
		this.nodeUrl = nodeUrl;
	}

	public final String getNodeUrl() {
		return nodeUrl;
	}

	public final List getExercises() {
		return exercises;
	}

	public final List getVideos() {
		return videos;
	}

	public final List getChildren() {
		return children;
	}

	public final String getForumId() {
		return forumId;
	}

	public final void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public final String getEndDate() {
		return endDate;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public final int getTotalStudyTime() {
		return totalStudyTime;
	}

	public final void setTotalStudyTime(int totalStudyTime) {
		this.totalStudyTime = totalStudyTime;
	}

	public final List getClassList() {
		return classList;
	}

	/**
	 * setClasses writes classList, which getClassList reads back.
	 */
	public final void setClasses(List classList) {
		this.classList = classList;
	}

	public final List getQuestionList() {
		return questionList;
	}

	/**
	 * setPoints writes questionList, which getQuestionList returns.
	 */
	public final void setPoints(List questionList) {
		this.questionList = questionList;
	}

}
