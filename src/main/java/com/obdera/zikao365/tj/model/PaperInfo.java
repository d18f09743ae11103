package com.obdera.zikao365.tj.model;

/**
 * A knowledge point's quiz question (table QUESTIONS), or a point's result in the study records
 * (pointNum, pointName, isScored). Every value is kept as the server's string.
 */
public final class PaperInfo {

	private String pointName;
	private String forumId;
	private String pointNum;
	/**
	 * The question's id (TID) and type (TClass): "1" single choice, "2" multiple choice, "3"
	 * true/false.
	 */
	private String questionId;
	private String type;
	private String content;
	/**
	 * The answer holds every correct key ("AC", or "Y"/"N" for true/false); the analysis explains
	 * it. The option count is the number of choices offered.
	 */
	private String answer;
	private String analysis;
	private String optionCount;
	private String isScored;

	public final String getPointName() {
		return pointName;
	}

	public final void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public final String getForumId() {
		return forumId;
	}

	public final void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public final String getPointNum() {
		return pointNum;
	}

	public final void setPointNum(String pointNum) {
		this.pointNum = pointNum;
	}

	public final String getQuestionId() {
		return questionId;
	}

	public final void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getAnswer() {
		return answer;
	}

	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final String getAnalysis() {
		return analysis;
	}

	public final void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public final String getOptionCount() {
		return optionCount;
	}

	public final void setOptionCount(String optionCount) {
		this.optionCount = optionCount;
	}

	public final String getIsScored() {
		return isScored;
	}

	public final void setIsScored(String isScored) {
		this.isScored = isScored;
	}

}
