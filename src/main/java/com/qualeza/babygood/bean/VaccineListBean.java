/*
 * Response body with the vaccine list, plus the baby and hospital summary shown above it. Only
 * hospitalName has a setter.
 */
package com.qualeza.babygood.bean;

import java.util.List;

public class VaccineListBean extends BaseBean {
	private List<VaccineDetailBean> vaccineList;
	private String name;
	private String monthCount;
	private String handImage;
	private String sex;
	private String hospitalId;
	private String hospitalName;

	public List<VaccineDetailBean> getVaccineList() {
		return vaccineList;
	}

	public String getName() {
		return name;
	}

	public String getMonthCount() {
		return monthCount;
	}

	public String getHandImage() {
		return handImage;
	}

	public String getSex() {
		return sex;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
}
