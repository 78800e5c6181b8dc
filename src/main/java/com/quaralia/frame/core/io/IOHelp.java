/*
 * Small IO helpers: open a file, render a stack trace as text, format sizes, sum a directory's
 * size, and read a stream to text.
 */
package com.quaralia.frame.core.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;

/**
 * 文件与IO相关工具
 */
public class IOHelp {

	/**
	 * 用系统中能查看该类型文件的应用打开文件
	 */
	public static void openFile(Context context, File file) {
		FileOpenUtil.doOpenFile(context, file.getAbsolutePath());
	}

	/**
	 * 异常的完整堆栈文本
	 */
	public static String throwException2String(Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// printStackTrace also writes the chained causes.
		throwable.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * 字节数（字符串）转为可读大小，如"2048"为"2.00KB"；不是数字时原样返回
	 */
	public static String getFileSize(String size) {
		long bytes;
		try {
			// Surrounding whitespace is allowed. A null size also ends up in the catch and comes
			// back as null.
			bytes = Long.parseLong(size.trim());
		} catch (Exception e) {
			return size;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// Worked values: "1023" gives 1023B, "1536" gives 1.50KB, "1048576" gives 1.00MB. Negative
		// numbers take the bytes branch.
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return df.format(bytes / 1024.0) + "KB";
		} else if (bytes < 1024 * 1024 * 1024) {
			return df.format(bytes / (1024.0 * 1024)) + "MB";
		} else {
			return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
		}
	}

	/**
	 * 文件夹（含子文件夹）大小，单位KB
	 */
	public static double getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			// Each file adds length/1024, so a 512-byte file adds 0.5 and the total keeps
			// fractions.
			return dir.length() / 1024.0;
		}
		double size = 0;
		// listFiles returns null when the directory cannot be read, and such a directory then adds
		// 0.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File f : children) {
				size += getDirSize(f);
			}
		}
		return size;
	}

	/**
	 * 读完流并按UTF-8转为文本
	 */
	public static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads until end of stream, so the whole body is held in memory.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// The stream is closed here even on failure, so callers must not use it afterwards.
			in.close();
		}
	}
}
