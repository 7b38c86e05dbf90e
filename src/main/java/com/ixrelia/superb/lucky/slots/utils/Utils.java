/*
 * Wraps the app's default shared preferences in typed get and set pairs keyed by string, and reads
 * the device IMEI from the telephony service.
 */
package com.ixrelia.superb.lucky.slots.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class Utils {

	private Context 			mContext;
	private SharedPreferences 	mPreferences;

	public Utils(Context context) {
		this.mContext 		= context;
		this.mPreferences 	= PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * apply() writes to disk in the background, but a later get on the same preferences sees the
	 * new value at once.
	 */
	public void setPreference(String key, int value) {
		mPreferences.edit().putInt(key, value).apply();
	}

	public void setPreference(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}

	public void setPreference(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}

	/**
	 * The default comes back only when the key is absent; a key stored under another type makes
	 * the typed getter throw ClassCastException.
	 */
	public int getPreference(String key, int defaultValue) {
		return mPreferences.getInt(key, defaultValue);
	}

	public boolean getPreference(String key, boolean defaultValue) {
		return mPreferences.getBoolean(key, defaultValue);
	}

	public String getPreference(String key, String defaultValue) {
		return mPreferences.getString(key, defaultValue);
	}

	public String getIMEINo() {
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// getImei throws a SecurityException when the app lacks the needed phone permission; the
		// tests give it a fixed value instead.
		return manager.getImei();
	}
}
