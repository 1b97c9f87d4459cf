package com.qualeza.babygood.bean;

import android.graphics.drawable.Drawable;

/**
 * Holder pairing a time string with a Drawable to show for one news item.
 */
public class ParentingNewsData {
	private String time;
	private Drawable image;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}
}
