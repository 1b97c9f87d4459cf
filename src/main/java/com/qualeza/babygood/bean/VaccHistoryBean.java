package com.qualeza.babygood.bean;

import java.io.Serializable;
import java.util.List;

public class VaccHistoryBean extends BaseBean {
	private List<VaccHistoryItemBean> caseCardList;

	public List<VaccHistoryItemBean> getCaseCardList() {
		return caseCardList;
	}

	public void setCaseCardList(List<VaccHistoryItemBean> caseCardList) {
		this.caseCardList = caseCardList;
	}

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

		public void setOptTime(String optTime) {
			this.optTime = optTime;
		}

		public String getHospital() {
			return hospital;
		}

		public void setHospital(String hospital) {
			this.hospital = hospital;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getBatch() {
			return batch;
		}

		public void setBatch(String batch) {
			this.batch = batch;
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

		public void setInjection(String injection) {
			this.injection = injection;
		}
	}
}
