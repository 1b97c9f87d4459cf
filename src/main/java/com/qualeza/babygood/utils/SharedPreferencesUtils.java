/*
 * Reads and writes string and boolean values by key in the app's private preferences file named
 * babygood. Each getInstance call makes a new wrapper over the same file, so values written
 * through one are seen by the others.
 */
package com.qualeza.babygood.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户数据
 */
public class SharedPreferencesUtils {

	private static final String NAME = "babygood";
	private SharedPreferences sp;

	private SharedPreferencesUtils(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtils getInstance(Context context) {
		return new SharedPreferencesUtils(context);
	}

	/**
	 * 未保存时返回 null
	 */
	public String getData(String key) {
		return sp.getString(key, null);
	}

	/**
	 * 未保存时返回 defValue
	 */
	public boolean getData(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setData(String key, boolean value) {
		// commit returns only after the write finishes.
		sp.edit().putBoolean(key, value).commit();
	}

	public void setData(String key, int type, String value) {
		sp.edit().putString(key, value).commit();
	}

}
