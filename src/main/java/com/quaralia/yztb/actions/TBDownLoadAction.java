package com.quaralia.yztb.actions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.frame.core.download.FrmDownLoadModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 下载
 * 
 * 
 */
public class TBDownLoadAction {
	public static final String TAG = "MSBDownLoadAction";

	Context context;
	FrmDBOpenHelper dbHelper;
	private SQLiteDatabase db;
	public FrmDownLoadManager downLoadManager;

	DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

	public TBDownLoadAction(Context ctxt) {
		context = ctxt;
		downLoadManager = FrmDownLoadManager.getInstance(ctxt);
		dbHelper = FrmDBOpenHelper.getInstance();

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
		String fileDir = AppUtil.getStoragePath() + "/attach" + "/"
				+ attachGuid;
		model.Name = fileName;
		try {
			// Every occurrence of fileName in the URL is replaced with its UTF-8 form encoding, so
			// a name with spaces becomes "a+b.pdf". A null url or fileName throws here.
			model.Url = url.replace(fileName,
					URLEncoder.encode(fileName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		model.Type = "";
		model.Status = 1;
		model.fileDir = fileDir;
		downLoadManager.downLoad(model, download);
		// The id is read back from the model after downLoad has been called.
		return model.DownLoadId;
	}

	/**
	 * 获取饼图进度
	 * 
	 * @param downloadSize
	 *            下载文件进度
	 * @param fileSize
	 *            文件大小
	 * @return 文件下载率
	 */
	public String getPercent(int downloadSize, int fileSize) {
		String percent = "0";
		// A zero size returns "0" and avoids NaN. Otherwise, 50 of 200 gives "25.00".
		if (fileSize == 0) {
			percent = "0";
		} else {
			// Ratios above 1 are not clamped, so 300 of 200 gives "200.00".
			float f = ((downloadSize * 1.0f) / (fileSize * 1.0f)) * 100;
			percent = decimalFormat.format(f);
		}
		return percent;
	}

	/**
	 * 获取文件Path
	 * 
	 * @param fileName
	 * @param attachGuid
	 * @return
	 */
	public String getFilePath(String fileName, String attachGuid) {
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
			if (f.exists()) {
				exists = true;
			}
		} catch (Exception e) {
			exists = false;
		}
		return exists;
	}
}
