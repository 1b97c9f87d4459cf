/*
 * Checks that a whole string is a mobile number of eleven digits whose first is 1 and second is 3
 * to 9.
 */
package com.qualeza.babygood.utils;

import java.util.regex.Pattern;

public class RegexTools {

	/**
	 * 大陆手机号：1 开头的 11 位数字
	 */
	public static boolean isPhone(String phone) {
		return Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

}
