/*
 * Response body holding the logged-in user's name, role, roleid, phone and address.
 */
package com.qualeza.babygood.bean;

public class UserBean extends BaseBean {
	private UserInfo user;

	public UserInfo getUser() {
		return user;
	}

	/**
	 * Getters only. Nothing in this class assigns the fields.
	 */
	public static class UserInfo {
		private String userName;
		private String role;
		private String roleid;
		private String phone;
		private String address;

		public String getUserName() {
			return userName;
		}

		public String getRole() {
			return role;
		}

		public String getRoleid() {
			return roleid;
		}

		public String getPhone() {
			return phone;
		}

		public String getAddress() {
			return address;
		}
	}
}
