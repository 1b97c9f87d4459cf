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

	public void setVaccineList(List<VaccineDetailBean> vaccineList) {
		this.vaccineList = vaccineList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(String monthCount) {
		this.monthCount = monthCount;
	}

	public String getHandImage() {
		return handImage;
	}

	public void setHandImage(String handImage) {
		this.handImage = handImage;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
}
