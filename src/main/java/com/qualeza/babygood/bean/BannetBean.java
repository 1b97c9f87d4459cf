/*
 * Response body with the banner list. Each entry pairs an image address with a link address.
 */
package com.qualeza.babygood.bean;

import java.util.List;

public class BannetBean extends BaseBean {
	private List<BannetInfo> bannetList;

	public List<BannetInfo> getBannetList() {
		return bannetList;
	}

	/**
	 * Read-only pair: imageurl is what to show, and linkurl is where the banner points.
	 */
	public static class BannetInfo {
		private String imageurl;
		private String linkurl;

		public String getImageurl() {
			return imageurl;
		}

		public String getLinkurl() {
			return linkurl;
		}
	}
}
