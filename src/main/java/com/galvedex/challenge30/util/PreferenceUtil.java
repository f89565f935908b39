package com.galvedex.challenge30.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file so that every instance sees the same
 * values.
 */
public class PreferenceUtil {

	private static final String PREF_NAME = "challenge30";

	private SharedPreferences mPref;

	public PreferenceUtil(Context context) {
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void put(String key, boolean value) {
		mPref.edit().putBoolean(key, value).commit();
	}

	public void put(String key, String value) {
		mPref.edit().putString(key, value).commit();
	}

	public boolean getValue(String key, boolean defValue) {
		return mPref.getBoolean(key, defValue);
	}

	public String getValue(String key, String defValue) {
		return mPref.getString(key, defValue);
	}
}
