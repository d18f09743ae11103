package com.obdera.zikao365.tj.model;

/**
 * Exam paper data. Scores, duration and times are kept as raw strings, so no parsing or number
 * check happens here.
 */
public final class PaperInfo {

	private String paperId;
	private String paperName;
	private String subjectName;
	/**
	 * The scores stay strings; callers that compare or add them must parse them first and handle
	 * bad or empty text.
	 */
	private String totalScore;
	private String passScore;
	private String duration;
	/**
	 * The start and end times are not checked against each other, so an end before the start is
	 * stored as given.
	 */
	private String startTime;
	private String endTime;
	private String status;
	private String remark;

	public final String getPaperId() {
		return paperId;
	}

	public final void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public final String getPaperName() {
		return paperName;
	}

	public final void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public final String getSubjectName() {
		return subjectName;
	}

	public final void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public final String getTotalScore() {
		return totalScore;
	}

	public final void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public final String getPassScore() {
		return passScore;
	}

	public final void setPassScore(String passScore) {
		this.passScore = passScore;
	}

	public final String getDuration() {
		return duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getPointNum() {
		return subjectName;
	}

	public final void setPointNum(String pointNum) {
		this.subjectName = pointNum;
	}

	public final String getPointName() {
		return paperId;
	}

	public final void setPointName(String pointName) {
		this.paperId = pointName;
	}

	public final String getIsScored() {
		return remark;
	}

	public final void setIsScored(String isScored) {
		this.remark = isScored;
	}

}
