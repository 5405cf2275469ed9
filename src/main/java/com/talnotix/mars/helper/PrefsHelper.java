/*
 * Opens SharedPreferences by name and writes single values asynchronously. The name "user" is
 * mapped to a file for the current user; only that name depends on SessionManager state, and any
 * other name is used as the file name directly.
 */
package com.talnotix.mars.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnotix.mars.session.SessionManager;

public class PrefsHelper {

	public static SharedPreferences getPrefs(Context context, String name) {
		return getPrefs(context, name, Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getPrefs(Context context, String name, int mode) {
		SharedPreferences prefs;
		// The user id comes from the session, or from the app config's default when it is 0; for
		// example, user 42 on build type 1 opens "42_D.db".
		if(name.equals("user")) {
			
			int user = SessionManager.getInstance().getSessionState().getUserId();
			if (user == 0) {
				user = SessionManager.getInstance().getAppConfig().getDefaultUserId();
			}
			
			String filePath = null;
			// file name depends on the build type: 0 release, 1 debug, 2 bug
			switch (SessionManager.getInstance().getAppConfig().getBuildType()) {
				case 0:
					filePath = user+".db";
					break;
				case 1:
					filePath = user+"_D.db";
					break;
				case 2:
					filePath = user+"_bug.db";
					break;
			}
			prefs = context.getSharedPreferences(filePath, mode);

		}else {
			prefs = context.getSharedPreferences(name, mode);
		}
		return prefs;
	}
	
	/**
	 * Each put opens its own editor and calls apply, which updates the in-memory values at once
	 * and writes to disk in the background.
	 */
	public static void putInt(SharedPreferences prefs, String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.apply();
	}
	public static void putLong(SharedPreferences prefs, String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}
	public static void putString(SharedPreferences prefs, String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}
	
	public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
}
