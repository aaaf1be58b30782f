/*
 * Holds one gift row as DatabaseHelper fills it, with text fields for title, subtitle, hint and
 * prompt and integer fields for priority, points and time limit. The setters store values as given
 * and enforce no range. In the question tests, getPoints for gift 2 reads 1 once the player has
 * won that gift.
 */
package com.fennonex.akmil_lmatal.model;

/**
 * A gift row (table gift). DatabaseHelper documents which column goes into which field.
 */
public class LevelConfig {
	private int priority;
	private String title;
	private String subtitle;
	private String hint;
	private int points;
	private int timeLimit;
	private String prompt;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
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

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
}
