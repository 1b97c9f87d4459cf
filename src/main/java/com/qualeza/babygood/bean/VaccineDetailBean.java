/*
 * One vaccine record. It is Serializable so it can travel in an Intent extra.
 */
package com.qualeza.babygood.bean;

import java.io.Serializable;

public class VaccineDetailBean implements Serializable {
	private String vaccineid;
	private String name;
	private String months;
	private String status;
	/**
	 * The only numeric field. The other values, months included, are Strings.
	 */
	private double localprice;
	private String norms;
	private String effect;
	private String advantage;
	private String note;

	public String getVaccineid() {
		return vaccineid;
	}

	public String getName() {
		return name;
	}

	public String getMonths() {
		return months;
	}

	public String getStatus() {
		return status;
	}

	public double getLocalprice() {
		return localprice;
	}

	public String getNorms() {
		return norms;
	}

	public String getEffect() {
		return effect;
	}

	public String getAdvantage() {
		return advantage;
	}

	public String getNote() {
		return note;
	}
}
