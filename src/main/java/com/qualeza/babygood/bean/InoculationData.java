/*
 * Mutable holder for one inoculation record: time, baby details, hospital, doctor, vaccine name
 * and number. Every field is filled through setters.
 */
package com.qualeza.babygood.bean;

public class InoculationData {
	/**
	 * Written by setRound. The class has no getter for it, so the value can only be read by
	 * reflection.
	 */
	private int round;
	/**
	 * Time and the other text fields are plain Strings, with no format checked here.
	 */
	private String time;
	private String babyDetails;
	private String hospitalName;
	private String doctorName;
	private String vaccineName;
	private String vaccineNumber;

	public void setRound(int round) {
		this.round = round;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBabyDetails() {
		return babyDetails;
	}

	public void setBabyDetails(String babyDetails) {
		this.babyDetails = babyDetails;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getVaccineName() {
		return vaccineName;
	}

	public void setVaccineName(String vaccineName) {
		this.vaccineName = vaccineName;
	}

	public String getVaccineNumber() {
		return vaccineNumber;
	}

	public void setVaccineNumber(String vaccineNumber) {
		this.vaccineNumber = vaccineNumber;
	}
}
