/*
 * Response body listing vaccination history entries in caseCardList.
 */
package com.qualeza.babygood.bean;

import java.io.Serializable;
import java.util.List;

public class VaccHistoryBean extends BaseBean {
	private List<VaccHistoryItemBean> caseCardList;

	public List<VaccHistoryItemBean> getCaseCardList() {
		return caseCardList;
	}

	/**
	 * Implements Serializable so an entry can be placed in an Intent extra or a Bundle. Only
	 * vaccineName can be changed after parsing.
	 */
	public static class VaccHistoryItemBean implements Serializable {
		private String optTime;
		private String hospital;
		private String code;
		private String batch;
		private String vaccineName;
		private String injection;

		public String getOptTime() {
			return optTime;
		}

		public String getHospital() {
			return hospital;
		}

		public String getCode() {
			return code;
		}

		public String getBatch() {
			return batch;
		}

		public String getVaccineName() {
			return vaccineName;
		}

		public void setVaccineName(String vaccineName) {
			this.vaccineName = vaccineName;
		}

		public String getInjection() {
			return injection;
		}
	}
}
