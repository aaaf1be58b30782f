/*
 * Holds one stage row as DatabaseHelper fills it: an id, a display name, three thumbnail file
 * names and a play-order value. StagesActivity picks between the success, active and lock
 * thumbnails by row position. questionCount has only a setter, so nothing in this class reads it
 * back.
 */
package com.fennonex.akmil_lmatal.model;

/**
 * A stage row (table stage). DatabaseHelper documents which column goes into which field.
 */
public class AchievementData {
	private int id;
	private String name;
	private String thumbnailActive;
	private String thumbnailLock;
	private String thumbnailSuccess;
	/**
	 * The stage's play-order value as stored in its row.
	 */
	private int order;
	private int questionCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnailActive() {
		return thumbnailActive;
	}

	public void setThumbnailActive(String thumbnailActive) {
		this.thumbnailActive = thumbnailActive;
	}

	public String getThumbnailLock() {
		return thumbnailLock;
	}

	public void setThumbnailLock(String thumbnailLock) {
		this.thumbnailLock = thumbnailLock;
	}

	public String getThumbnailSuccess() {
		return thumbnailSuccess;
	}

	public void setThumbnailSuccess(String thumbnailSuccess) {
		this.thumbnailSuccess = thumbnailSuccess;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}
}
