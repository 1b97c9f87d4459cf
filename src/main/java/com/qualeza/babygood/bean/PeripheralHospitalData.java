/*
 * Mutable holder for a nearby hospital: content text, name and the hospitalid used to look it up.
 */
package com.qualeza.babygood.bean;

public class PeripheralHospitalData {
	private String content;
	private String name;
	private String hospitalid;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHospitalid() {
		return hospitalid;
	}

	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}
}
