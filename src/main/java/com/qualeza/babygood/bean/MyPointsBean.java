/*
 * Response body listing points records. Each record has an int type, an operation time and an
 * integral amount kept as a String.
 */
package com.qualeza.babygood.bean;

import java.util.List;

public class MyPointsBean extends BaseBean {
	private List<HistoryListBean> recordList;

	public List<HistoryListBean> getRecordList() {
		return recordList;
	}

	/**
	 * type is the only field with a setter.
	 */
	public static class HistoryListBean {
		private int type;
		private String optTime;
		private String integral;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getOptTime() {
			return optTime;
		}

		public String getIntegral() {
			return integral;
		}
	}
}
