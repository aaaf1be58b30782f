/*
 * Holds one question row as DatabaseHelper reads it. Text fields hold the question, its letters,
 * help, answer, image and type, and integer fields tie it to a stage, a station and a gift. No
 * setter checks its input, so each value from the row is kept as it is.
 */
package com.fennonex.akmil_lmatal.model;

/**
 * A question row (table question). DatabaseHelper documents which column goes into which field.
 */
public class QuestionData {
	private int id;
	private int stageId;
	private String question;
	private String chars;
	private String help;
	private String answer;
	private String image;
	/**
	 * In the tests this reads 0 on a new install and 1 after markQuestionPassed. It stays 1 when
	 * the start screen runs again, and it goes back to 0 after the database is deleted and copied
	 * again.
	 */
	private int passed;
	private int jokerCoin;
	private int score;
	private int transform;
	private int stationId;
	private int pub;
	private int giftId;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getChars() {
		return chars;
	}

	public void setChars(String chars) {
		this.chars = chars;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getPassed() {
		return passed;
	}

	public void setPassed(int passed) {
		this.passed = passed;
	}

	public int getJokerCoin() {
		return jokerCoin;
	}

	public void setJokerCoin(int jokerCoin) {
		this.jokerCoin = jokerCoin;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getTransform() {
		return transform;
	}

	public void setTransform(int transform) {
		this.transform = transform;
	}

	public int getStationId() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	public int getPub() {
		return pub;
	}

	public void setPub(int pub) {
		this.pub = pub;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
