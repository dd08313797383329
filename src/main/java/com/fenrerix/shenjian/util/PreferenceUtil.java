package com.fenrerix.shenjian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 * init must run before any other call. Every write is committed at once.
 */
public class PreferenceUtil {

	private SharedPreferences mSharedPreferences;

	public void init(Context context, String fileName) {
		mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue);
	}

	/**
	 * A null value removes the key.
	 */
	public void putString(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public boolean getBool(String key, boolean defValue) {
		return mSharedPreferences.getBoolean(key, defValue);
	}

	public void putBool(String key, boolean value) {
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}
}
