/*
 * Holds one date string. MyCalendarAdapter matches it exactly against yyyy-MM-dd.
 */
package com.qualeza.babygood.bean;

public class SchemaData {
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
