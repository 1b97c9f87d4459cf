package com.qualeza.babygood.bean;

/**
 * One news category, with an int id and a name.
 */
public class TeachNewsTitlesBean {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
}
