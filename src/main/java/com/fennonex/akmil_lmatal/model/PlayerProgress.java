package com.fennonex.akmil_lmatal.model;

/**
 * A category row (table category). DatabaseHelper documents which column goes into which field.
 */
public class PlayerProgress {
	private int stage;
	private String name;
	private int level;
	private int score;

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
