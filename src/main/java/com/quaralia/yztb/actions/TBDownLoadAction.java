package com.quaralia.yztb.actions;

import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.mobileoa.action.MOADownLoadAction;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 下载
 * 
 * 
 */
public class TBDownLoadAction extends MOADownLoadAction {
	public static final String TAG = "MSBDownLoadAction";

	public TBDownLoadAction(Context ctxt) {
		super(ctxt);
	}

	/**
	 * 加入批量下载
	 * 
	 * @param url
	 *            下载路径
	 * @param fileName
	 *            文件名称
	 * @param type
	 *            存放的文件夹名称
	 * @param download
	 *            是否可以再下载一次
	 * @return
	 */
	public long download(String url, String fileName, String type,
			boolean download) {
		// The type argument becomes the subfolder name, exactly as attachGuid does in
		// downloadInBackground.
		return toDownload(url, fileName, type, false, download);
	}

	/**
	 * 立即下载
	 * 
	 * @param url
	 *            下载路径
	 * @param fileName
	 *            文件名称
	 * @param attachGuid
	 *            存放的文件夹名称
	 * @param download
	 *            是否可以再下载一次
	 * @return
	 */
	public long downloadInBackground(String url, String fileName,
			String attachGuid, boolean download) {
		return toDownload(url, fileName, attachGuid, true, download);
	}

	long toDownload(String url, String fileName, String attachGuid,
			boolean isBackground, boolean download) {
		FrmDownLoadModel model = new FrmDownLoadModel();
		// Same directory that getFilePath uses, so fileIsExists looks where the model is told to
		// save.
		String fileDir = AppUtil.getStoragePath() + "/attach" + "/"
				+ attachGuid;
		model.Name = fileName;
		try {
			// Only the file-name part of the URL is encoded; for example, "a b.pdf" in ".../a
			// b.pdf" becomes "a+b.pdf". String.replace changes every occurrence of fileName in the
			// URL, not just the last one.
			model.Url = url.replace(fileName,
					URLEncoder.encode(fileName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		model.Type = "";
		model.Status = 1;
		model.fileDir = fileDir;
		// The download flag is passed through to the manager; the returned id is whatever
		// DownLoadId the model holds after this call.
		downLoadManager.downLoad(model, download);
		return model.DownLoadId;
	}

	/**
	 * 获取文件Path
	 * 
	 * @param fileName
	 * @param attachGuid
	 * @return
	 */
	public String getFilePath(String fileName, String attachGuid) {
		// Yields storage/attach/attachGuid/fileName with plain concatenation, so a null argument
		// becomes the text "null" in the path.
		return AppUtil.getStoragePath() + "/attach" + "/" + attachGuid + "/"
				+ fileName;
	}

	/**
	 * 获取文件是否存在
	 * 
	 * @param fileName
	 * @param attachGuid
	 * @return true 存在，false 不存在
	 */
	public boolean fileIsExists(String fileName, String attachGuid) {
		boolean exists = false;
		String file = getFilePath(fileName, attachGuid);
		try {
			File f = new File(file);
			// Any exception from building or checking the File is treated as "not present".
			if (f.exists()) {
				exists = true;
			}
		} catch (Exception e) {
			exists = false;
		}
		return exists;
	}
}
