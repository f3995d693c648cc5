/*
 * Reads versionName from the PackageManager for the app's own package; AutoUpdateUtil compares
 * this value with the server's version.
 */
package com.selmeria.tyhealth.yuhang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts about the installed app. */
public class DeviceHelper {

	/** versionName of this app, "" when unknown */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			// An empty answer splits into one part that counts as 0 in isNewer, so any server
			// version with a nonzero part counts as newer.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
