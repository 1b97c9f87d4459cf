package com.qualeza.babygood.bean;

/**
 * Fields every answer carries: status ("0" is success) and msg.
 */
public class BaseBean {
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
