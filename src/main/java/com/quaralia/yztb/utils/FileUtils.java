/*
 * Writes a Bitmap as a JPEG file into the photo folder under the app's storage path and returns
 * the file's absolute path.
 */
package com.quaralia.yztb.utils;

import android.graphics.Bitmap;

import com.quaralia.frame.core.app.AppUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 把图片以JPEG保存到存储目录的photo下（文件名为fileName.jpg），返回文件路径；
	 * 写入失败时文件不完整，读取时会出错
	 */
	public static String saveBitmap(Bitmap bm, String fileName) {
		File dir = new File(AppUtil.getStoragePath() + "/photo");
		dir.mkdirs();
		File file = new File(dir, fileName + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 on the 0 to 100 JPEG scale trades some detail for a smaller file.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The path is returned even when the write threw, so callers get it whatever happened.
		return file.getAbsolutePath();
	}
}
