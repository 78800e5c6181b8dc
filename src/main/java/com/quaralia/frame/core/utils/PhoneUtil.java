/*
 * Reads the app's version name and the device's ANDROID_ID setting, and clears the app's
 * notifications; each call goes straight to the system with no caching.
 */
package com.quaralia.frame.core.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

/**
 * 设备与应用信息
 */
public class PhoneUtil {

	/**
	 * 本应用的版本名，取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A missing package and a package without a version name both end as "", so callers
			// never get null here.
			return name == null ? "" : name;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 设备标识（ANDROID_ID），取不到时为null
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 清除本应用的全部通知
	 */
	public static void cancelAllNotify(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes only the notifications posted by this app.
		nm.cancelAll();
	}
}
