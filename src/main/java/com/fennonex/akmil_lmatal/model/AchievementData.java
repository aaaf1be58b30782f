package com.fennonex.akmil_lmatal.model;

/**
 * A stage row (table stage). DatabaseHelper documents which column goes into which field.
 */
public class AchievementData {
	private int rank;
	private String name;
	private String title;
	private String description;
	private String icon;
	private int progress;
	private int flags;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
