package com.qualeza.babygood.bean;

import java.util.List;

public class BabyBean extends BaseBean {
	private List<BabyInfo> babys;
	private BabyInfo baby;

	public List<BabyInfo> getBabys() {
		return babys;
	}

	public void setBabys(List<BabyInfo> babys) {
		this.babys = babys;
	}

	public BabyInfo getBaby() {
		return baby;
	}

	public void setBaby(BabyInfo baby) {
		this.baby = baby;
	}

	public static class BabyInfo {
		private String name;
		private String sex;
		private String phone;
		private String handimage;
		private String requestid;
		private String babyid;
		private String number;
		private String months;
		private String selecthospitalid;
		private String selecthospitalname;
		private String idcard;
		private String birthday;
		private String bloodtype;
		private String address;
		private String weight;
		private String bronhospital;
		private String hastaboo;
		private String kaba;
		private String istwins;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getHandimage() {
			return handimage;
		}

		public void setHandimage(String handimage) {
			this.handimage = handimage;
		}

		public String getRequestid() {
			return requestid;
		}

		public void setRequestid(String requestid) {
			this.requestid = requestid;
		}

		public String getBabyid() {
			return babyid;
		}

		public void setBabyid(String babyid) {
			this.babyid = babyid;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getMonths() {
			return months;
		}

		public void setMonths(String months) {
			this.months = months;
		}

		public String getSelecthospitalid() {
			return selecthospitalid;
		}

		public void setSelecthospitalid(String selecthospitalid) {
			this.selecthospitalid = selecthospitalid;
		}

		public String getSelecthospitalname() {
			return selecthospitalname;
		}

		public void setSelecthospitalname(String selecthospitalname) {
			this.selecthospitalname = selecthospitalname;
		}

		public String getIdcard() {
			return idcard;
		}

		public void setIdcard(String idcard) {
			this.idcard = idcard;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getBloodtype() {
			return bloodtype;
		}

		public void setBloodtype(String bloodtype) {
			this.bloodtype = bloodtype;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getWeight() {
			return weight;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}

		public String getBronhospital() {
			return bronhospital;
		}

		public void setBronhospital(String bronhospital) {
			this.bronhospital = bronhospital;
		}

		public String getHastaboo() {
			return hastaboo;
		}

		public void setHastaboo(String hastaboo) {
			this.hastaboo = hastaboo;
		}

		public String getKaba() {
			return kaba;
		}

		public void setKaba(String kaba) {
			this.kaba = kaba;
		}

		public String getIstwins() {
			return istwins;
		}

		public void setIstwins(String istwins) {
			this.istwins = istwins;
		}
	}
}
