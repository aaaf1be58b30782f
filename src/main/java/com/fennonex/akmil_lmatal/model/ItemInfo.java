/*
 * Holds one post row as DatabaseHelper fills it: an index, notes, a label, an image location and a
 * count. Each field has a plain getter and setter with no checks, and an unset field keeps Java's
 * zero or null.
 */
package com.fennonex.akmil_lmatal.model;

/**
 * A post row (table post). DatabaseHelper documents which column goes into which field.
 */
public class ItemInfo {
	private int index;
	private String notes;
	private String label;
	private String imageUrl;
	private int count;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
