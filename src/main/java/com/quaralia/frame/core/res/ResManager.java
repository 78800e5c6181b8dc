/*
 * Looks up resource ids by name in the application's package for six resource types using
 * Resources.getIdentifier, which returns 0 for a missing name. AppUtil's context must already be
 * set.
 */
package com.quaralia.frame.core.res;

import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 按名称取资源id（应用包名下），找不到返回0
 */
public class ResManager {

	public static int getIdInt(String name) {
		return getResInt(name, "id");
	}

	public static int getLayoutInt(String name) {
		return getResInt(name, "layout");
	}

	public static int getDrawableInt(String name) {
		return getResInt(name, "drawable");
	}

	public static int getColorInt(String name) {
		return getResInt(name, "color");
	}

	public static int getStringInt(String name) {
		return getResInt(name, "string");
	}

	public static int getStyleInt(String name) {
		return getResInt(name, "style");
	}

	private static int getResInt(String name, String type) {
		Context context = AppUtil.getApplicationContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
