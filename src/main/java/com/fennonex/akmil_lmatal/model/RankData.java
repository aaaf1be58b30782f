/*
 * Holds one station row as DatabaseHelper fills it: a sort order, a title, a subtitle and integer
 * counters for score, count, maximum score and tier. Nothing here ties the counters to each other.
 * In the question tests, a station's score reads 1 after the right answer that opens it.
 */
package com.fennonex.akmil_lmatal.model;

/**
 * A station row (table station). DatabaseHelper documents which column goes into which field.
 */
public class RankData {
	private int sortOrder;
	private String title;
	private String subtitle;
	private int score;
	private int count;
	private int maxScore;
	private int tier;

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}

	public int getTier() {
		return tier;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}
}
