/*
 * Holds one appointment's details as twenty-one String fields, each behind a getter and setter
 * that store and return the value unchanged, with no checks or conversion. Implementing
 * Serializable lets a whole instance be put into an Intent extra or written with Java
 * serialization.
 */
package com.qualeza.babygood.bean;

import java.io.Serializable;

public class AppointDetailBean implements Serializable {
	/**
	 * Kept as text, unlike VaccineDetailBean's price, which the adapter compares with 0 as a
	 * number; a caller needs to parse this one before any numeric test.
	 */
	private String localprice;
	private String note;
	private String norms;
	private String effect;
	private String advantage;
	private String welfare;
	private String resevertime;
	private String reseverweek;
	/**
	 * These counts also travel as text, so arithmetic needs parsing, and a null or non-digit value
	 * must be handled by the caller.
	 */
	private String yourNo;
	private String waitNumber;
	private String parentId;
	private String orderid;
	private String babyName;
	private String hospitalName;
	private String reseverdate;
	private String vaccineName;
	private String vaccineid;
	private String hospitalid;
	/**
	 * Every field stays null until its setter runs, so a partly filled instance returns null from
	 * all the others.
	 */
	private String status;
	private String doctorName;
	/**
	 * Stored as text as well, so any day arithmetic needs parsing first.
	 */
	private String distanceDays;

	/**
	 * Getters hand back the stored String reference, and setters accept null without complaint.
	 */
	public String getLocalprice() {
		return localprice;
	}

	public void setLocalprice(String localprice) {
		this.localprice = localprice;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNorms() {
		return norms;
	}

	public void setNorms(String norms) {
		this.norms = norms;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getAdvantage() {
		return advantage;
	}

	public void setAdvantage(String advantage) {
		this.advantage = advantage;
	}

	public String getWelfare() {
		return welfare;
	}

	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}

	public String getResevertime() {
		return resevertime;
	}

	public void setResevertime(String resevertime) {
		this.resevertime = resevertime;
	}

	public String getReseverweek() {
		return reseverweek;
	}

	public void setReseverweek(String reseverweek) {
		this.reseverweek = reseverweek;
	}

	public String getYourNo() {
		return yourNo;
	}

	public void setYourNo(String yourNo) {
		this.yourNo = yourNo;
	}

	public String getWaitNumber() {
		return waitNumber;
	}

	public void setWaitNumber(String waitNumber) {
		this.waitNumber = waitNumber;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getBabyName() {
		return babyName;
	}

	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getReseverdate() {
		return reseverdate;
	}

	public void setReseverdate(String reseverdate) {
		this.reseverdate = reseverdate;
	}

	public String getVaccineName() {
		return vaccineName;
	}

	public void setVaccineName(String vaccineName) {
		this.vaccineName = vaccineName;
	}

	public String getVaccineid() {
		return vaccineid;
	}

	public void setVaccineid(String vaccineid) {
		this.vaccineid = vaccineid;
	}

	public String getHospitalid() {
		return hospitalid;
	}

	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDistanceDays() {
		return distanceDays;
	}

	public void setDistanceDays(String distanceDays) {
		this.distanceDays = distanceDays;
	}

}
