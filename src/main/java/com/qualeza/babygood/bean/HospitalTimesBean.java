/*
 * Holds two int counts and two text values for one time entry, with plain getters and setters.
 */
package com.qualeza.babygood.bean;

public class HospitalTimesBean {
	/**
	 * Both ints read 0 when never set, so an unset entry looks like zero rather than missing.
	 */
	private int resNum;
	private int limitNum;
	private String timeNo;
	private String timeTxt;
	public int getResNum() {
		return resNum;
	}
	public void setResNum(int resNum) {
		this.resNum = resNum;
	}
	public int getLimitNum() {
		return limitNum;
	}
	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}
	public String getTimeNo() {
		return timeNo;
	}
	public void setTimeNo(String timeNo) {
		this.timeNo = timeNo;
	}
	public String getTimeTxt() {
		return timeTxt;
	}
	public void setTimeTxt(String timeTxt) {
		this.timeTxt = timeTxt;
	}
}
