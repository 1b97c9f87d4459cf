package com.qualeza.babygood.bean;

import java.util.List;

/**
 * Response body listing hospitals, each with an id, a name and a level.
 */
public class HospitalBean extends BaseBean {
	private List<HospitalInfo> hospitalList;

	public List<HospitalInfo> getHospitalList() {
		return hospitalList;
	}

	/**
	 * Only the id has a setter, so name and level stay as they were parsed.
	 */
	public static class HospitalInfo {
		private String hospitalid;
		private String name;
		private String level;

		public String getHospitalid() {
			return hospitalid;
		}

		public void setHospitalid(String hospitalid) {
			this.hospitalid = hospitalid;
		}

		public String getName() {
			return name;
		}

		public String getLevel() {
			return level;
		}
	}
}
