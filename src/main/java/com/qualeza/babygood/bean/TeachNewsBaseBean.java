package com.qualeza.babygood.bean;

import java.util.List;

public class TeachNewsBaseBean extends BaseBean {
	private List<TeachNewsTitlesBean> categroyList;
	private List<TeachNewsContentsBean> newsList;

	public List<TeachNewsTitlesBean> getCategroyList() {
		return categroyList;
	}

	public void setCategroyList(List<TeachNewsTitlesBean> categroyList) {
		this.categroyList = categroyList;
	}

	public List<TeachNewsContentsBean> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<TeachNewsContentsBean> newsList) {
		this.newsList = newsList;
	}
}
