/*
 * Holds one category row as DatabaseHelper fills it: an id, a name, an order and a post count. The
 * post count has only a setter, so this class never hands it back out.
 */
package com.fennonex.akmil_lmatal.model;

/**
 * A category row (table category). DatabaseHelper documents which column goes into which field.
 */
public class PlayerProgress {
	private int id;
	private String name;
	private int order;
	private int postCount;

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

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}
}
