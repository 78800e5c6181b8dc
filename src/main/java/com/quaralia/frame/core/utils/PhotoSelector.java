/*
 * Starts the system camera or gallery from a Fragment and turns the chosen image into a file path.
 * The camera path is picked before launch and kept in the instance, so the same PhotoSelector must
 * be asked through handleCamera once the result arrives. Gallery images not given as file URIs are
 * copied into the photo folder under the app storage path.
 */
package com.quaralia.frame.core.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaralia.frame.core.app.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 从相册选图，结果在onActivityResult中用handleCamera / handlePick取得图片路径
 */
public class PhotoSelector {

	/**
	 * 拍照图片的保存路径
	 */
	private String cameraPath;

	/**
	 * 打开系统相机，照片存入存储目录 photo/
	 */
	public void requestSysCamera(Fragment fragment, int requestCode) {
		File file = newPhotoFile();
		// handleCamera returns this saved path instead of reading the result Intent; each new
		// request replaces it.
		cameraPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开系统相册
	 */
	public void requestPhotoPick(Fragment fragment, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照结果的图片路径
	 */
	public String handleCamera() {
		// Null until requestSysCamera runs on this instance. The file is not checked, so a
		// cancelled capture still returns the planned path.
		return cameraPath;
	}

	/**
	 * 相册结果的图片路径；content://的图片先复制到存储目录 photo/，失败返回null
	 */
	public String handlePick(Activity activity, Intent data) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		// A file URI already names a local file, so its path is returned without copying.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = newPhotoFile();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private File newPhotoFile() {
		File dir = new File(AppUtil.getStoragePath() + "/photo");
		dir.mkdirs();
		// Names the file by the current time in milliseconds; mkdirs creates the photo folder
		// first if needed.
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}
}
