package com.qualeza.babygood.bean;

import java.util.List;

/**
 * One news article: id, title, outline, mark, image list and read flag. TeachNewsAdapter treats
 * hasRead 0 as unread.
 */
public class TeachNewsContentsBean {
	private String id;
	private String title;
	private String outline;
	private String mark;
	private List<String> imgList;
	/**
	 * An int that defaults to 0, so an article without the field counts as unread.
	 */
	private int hasRead;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOutline() {
		return outline;
	}

	public String getMark() {
		return mark;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public int getHasRead() {
		return hasRead;
	}

	public void setHasRead(int hasRead) {
		this.hasRead = hasRead;
	}
}
