/*
 * Opens a local file with an app that handles ACTION_VIEW for its MIME type, guessing the type
 * from the file extension. A missing file or a failure to start the activity ends in a short toast
 * rather than an exception.
 */
package com.quaralia.frame.core.io;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.quaralia.frame.core.utils.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * 按文件类型用系统应用打开文件
 */
public class FileOpenUtil {

	public static void doOpenFile(Context context, String path) {
		File file = new File(path);
		if (!file.exists()) {
			ToastUtil.toastShort(context, "文件不存在");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// 没有能打开该类型文件的应用
			e.printStackTrace();
			ToastUtil.toastShort(context, "没有可以打开该文件的应用");
		}
	}

	/**
	 * 由扩展名取mime类型，未知类型为*&#47;*
	 */
	static String getMimeType(String fileName) {
		String mime = null;
		// Uses the last dot, so "a.tar.gz" gives "gz". Locale.US keeps "PDF" becoming "pdf"
		// whatever the device locale.
		int dot = fileName.lastIndexOf('.');
		if (dot >= 0) {
			String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
			// apk is mapped explicitly to the package-archive type instead of going through the
			// MimeTypeMap lookup.
			if ("apk".equals(ext)) {
				mime = "application/vnd.android.package-archive";
			} else {
				mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			}
		}
		return mime == null ? "*/*" : mime;
	}
}
