package com.qualeza.babygood.bean;

import java.util.List;

/**
 * Response body for babies. It holds a list in babys and a single entry in baby. A given response
 * may fill either field, so the other can be null.
 */
public class BabyBean extends BaseBean {
	private List<BabyInfo> babys;
	private BabyInfo baby;

	public List<BabyInfo> getBabys() {
		return babys;
	}

	public BabyInfo getBaby() {
		return baby;
	}

	/**
	 * One baby record. Every value, weight and months included, is kept as a String, so callers
	 * must parse numbers themselves. The class has getters only, and nothing in it assigns the
	 * fields.
	 */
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

		public String getSex() {
			return sex;
		}

		public String getPhone() {
			return phone;
		}

		public String getHandimage() {
			return handimage;
		}

		public String getRequestid() {
			return requestid;
		}

		public String getBabyid() {
			return babyid;
		}

		public String getNumber() {
			return number;
		}

		public String getMonths() {
			return months;
		}

		public String getSelecthospitalid() {
			return selecthospitalid;
		}

		public String getSelecthospitalname() {
			return selecthospitalname;
		}

		public String getIdcard() {
			return idcard;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getBloodtype() {
			return bloodtype;
		}

		public String getAddress() {
			return address;
		}

		public String getWeight() {
			return weight;
		}

		public String getBronhospital() {
			return bronhospital;
		}

		public String getHastaboo() {
			return hastaboo;
		}

		public String getKaba() {
			return kaba;
		}

		public String getIstwins() {
			return istwins;
		}
	}
}
