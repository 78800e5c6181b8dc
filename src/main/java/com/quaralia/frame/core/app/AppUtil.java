/*
 * Keeps the application context in a static field that getApplicationContext and getStoragePath
 * read, so setApplicationContext must run before either of them.
 */
package com.quaralia.frame.core.app;

import android.content.Context;

import java.io.File;

/**
 * 应用全局信息：Application上下文、文件存储路径
 */
public class AppUtil {

	private static Context applicationContext;

	/**
	 * 由Application在onCreate中设置
	 */
	public static void setApplicationContext(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * 应用的文件存储根目录（应用专属外部存储，不可用时为内部存储），不以/结尾
	 */
	public static String getStoragePath() {
		// getExternalFilesDir returns null when external storage is unavailable, and the internal
		// files directory is used instead.
		File dir = applicationContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = applicationContext.getFilesDir();
		}
		return dir.getAbsolutePath();
	}
}
