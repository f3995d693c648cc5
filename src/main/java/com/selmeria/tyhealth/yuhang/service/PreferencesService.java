/*
 * Every method reads or writes the one SharedPreferences file opened in the constructor.
 * saveLoginInfo writes four keys, getLoginInfo reads three of them back and clearLogin removes all
 * four, so those key strings must match in all three methods.
 */
package com.selmeria.tyhealth.yuhang.service;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

/** The stored login and settings (SharedPreferences "login"). */
public class PreferencesService {

	private SharedPreferences sp;

	public PreferencesService(Context context) {
		sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	public void saveLoginInfo(String loginName, String pwd, boolean isLogin, String userId) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginName", loginName);
		editor.putString("pwd", pwd);
		editor.putBoolean("isLogin", isLogin);
		editor.putString("userId", userId);
		// commit writes to storage before it returns, so the call blocks the calling thread for
		// the write.
		editor.commit();
	}

	/** loginName, pwd and userId; "" for what is not stored */
	public Map<String, String> getLoginInfo() {
		// A new map is built on each call, so changing it does not change what is stored.
		Map<String, String> info = new HashMap<String, String>();
		info.put("loginName", sp.getString("loginName", ""));
		info.put("pwd", sp.getString("pwd", ""));
		info.put("userId", sp.getString("userId", ""));
		return info;
	}

	/** forgets the stored login; the settings stay */
	public void clearLogin() {
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("loginName");
		editor.remove("pwd");
		editor.remove("isLogin");
		editor.remove("userId");
		editor.commit();
	}

	/** whether the app checks for a newer version at start (default yes) */
	public boolean getIsAutoUpdate() {
		return sp.getBoolean("isAutoUpdate", true);
	}
}
