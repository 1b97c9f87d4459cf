/*
 * Response body for news. It holds the category list in categroyList and the articles in newsList.
 */
package com.qualeza.babygood.bean;

import java.util.List;

public class TeachNewsBaseBean extends BaseBean {
	private List<TeachNewsTitlesBean> categroyList;
	private List<TeachNewsContentsBean> newsList;

	public List<TeachNewsTitlesBean> getCategroyList() {
		return categroyList;
	}

	public List<TeachNewsContentsBean> getNewsList() {
		return newsList;
	}
}
