/*
 * Keeps user settings in the private "config" SharedPreferences file and reads the login token
 * from a separate PreferenceStore named "LoginInfo". init must run before putValue, because
 * putValue dereferences the static preferences field.
 */
package com.braratia.lite4.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Model.Login;

/**
 * 保存用户偏好设置
 */
public class PrefsStore{
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;
    
	
	@SuppressLint("CommitPrefEdits")
	public static void init(Context ctx) {
		preferences = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The editor field is created here, but putValue takes a fresh editor on each call.
		editor = preferences.edit();
	}
	
	/**
	 * Writes only String, Integer, Boolean, Long and Float values; any other type, including null,
	 * is skipped, and apply then commits an empty edit.
	 */
	public static void putValue(String key, Object value) {
		SharedPreferences.Editor localEditor = preferences.edit();
		if (value instanceof String) {
			localEditor.putString(key, (String)value);
		} else if (value instanceof Integer) {
			localEditor.putInt(key, (Integer)value);
		} else if (value instanceof Boolean) {
			localEditor.putBoolean(key, (Boolean)value);
		} else if (value instanceof Long) {
			localEditor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			localEditor.putFloat(key, (Float) value);
		}
		// apply writes to disk asynchronously, so a read right after still sees the new value in
		// memory.
		localEditor.apply();
	}

	public static String getLoginToken(){
		PreferenceStore ps = new PreferenceStore(ClientApplication.appContext,
				"LoginInfo");
		String contentStr = ps.getContent();
		Gson gson = new Gson();
		// Gson returns null for null or empty content, which yields "" here; malformed JSON throws
		// instead.
		Login login = gson.fromJson(contentStr, Login.class);
		return null != login ? login.getToken() : "";
	}
}
