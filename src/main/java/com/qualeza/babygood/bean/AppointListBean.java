/*
 * Response body with a list of appointments in reserveList, plus the shared status and msg.
 */
package com.qualeza.babygood.bean;

import java.util.List;

public class AppointListBean extends BaseBean {
	private List<AppointDetailBean> reserveList;

	public List<AppointDetailBean> getReserveList() {
		return reserveList;
	}
}
