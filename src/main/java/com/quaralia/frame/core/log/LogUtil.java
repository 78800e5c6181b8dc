/*
 * Writes framework messages to logcat, or appends timestamped lines to a per-day text file under
 * the storage path.
 */
package com.quaralia.frame.core.log;

import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.date.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 日志工具
 */
public class LogUtil {

	/**
	 * 框架日志，输出到logcat，tag为类名
	 */
	public static void frm_log(Class<?> cls, String log) {
		// Null messages are dropped rather than passed to Log.i.
		if (log != null) {
			Log.i(cls.getName(), log);
		}
	}

	/**
	 * 追加一行日志到存储目录 log/yyyy-MM-dd.txt
	 */
	public static synchronized void Log2Storage(String log) {
		// One Date supplies both the file name and the line time, so a line written at midnight
		// lands in the file that matches its own timestamp.
		Date now = new Date();
		File dir = new File(AppUtil.getStoragePath() + "/log");
		// If the directory cannot be created, the line is dropped silently.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		File file = new File(dir, DateUtil.convertDate(now, "yyyy-MM-dd") + ".txt");
		FileOutputStream out = null;
		try {
			// true opens the file in append mode; synchronized keeps lines from different threads
			// in this process from interleaving.
			out = new FileOutputStream(file, true);
			String line = DateUtil.convertDate(now, "HH:mm:ss") + " " + log + "\n";
			out.write(line.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
