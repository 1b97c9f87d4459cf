/*
 * Response body carrying a single appointment in reserve.
 */
package com.qualeza.babygood.bean;

public class MyReserverBean extends BaseBean {
	private AppointDetailBean reserve;

	public AppointDetailBean getReserve() {
		return reserve;
	}
}
