/*
 * Starts attachment downloads through the download manager and keeps one row per download in the
 * Frame_DownLoad table. The query methods read those rows back as FrmDownLoadModel lists, split by
 * completion status, category and file kind. Pause and resume go to the manager by download id,
 * while delete and rename change only the table row. getPercent formats progress for display.
 */
package com.quaralia.mobileoa.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.frame.core.download.FrmDownLoadModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 附件下载：下载交给FrmDownLoadManager，下载记录存于Frame_DownLoad（附件管理界面据此列出）
 */
public class MOADownLoadAction {

	/**
	 * Shared database helper; every read and write here goes through its writable database.
	 */
	FrmDBOpenHelper dbHelper;
	public FrmDownLoadManager downLoadManager;

	DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

	public MOADownLoadAction(Context ctxt) {
		downLoadManager = FrmDownLoadManager.getInstance(ctxt);
		dbHelper = FrmDBOpenHelper.getInstance();
	}

	/**
	 * 后台下载，并记入下载记录
	 * 
	 * @param url
	 *            下载路径
	 * @param fileName
	 *            文件名称，空则取url中的文件名
	 * @param type
	 *            附件分类（TODO、MAIL等）
	 * @param isKeepBoth
	 *            true 同名文件保留两者
	 * @return 下载id
	 */
	public long downloadInBackground(String url, String fileName, String type, boolean isKeepBoth) {
		FrmDownLoadModel model = new FrmDownLoadModel();
		model.Url = url;
		model.Name = fileName;
		model.Type = type;
		model.Status = FrmDownLoadModel.DOWN_LOADING;
		// 下载id、最终文件名和路径在此得出；线程随即启动，它对记录的更新和读取等到本事务提交、记录已在时才进行
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The insert reads the model after this call, so the row and the file kind both use
			// the name the manager settled on rather than the fileName argument.
			downLoadManager.downLoad(model, isKeepBoth);
			model.FileType = getFileType(model.Name);

			ContentValues cv = new ContentValues();
			cv.put("DownLoadId", model.DownLoadId);
			cv.put("Url", model.Url);
			cv.put("Name", model.Name);
			cv.put("FileSize", model.FileSize);
			cv.put("FileDir", model.fileDir);
			cv.put("LocalPath", model.LocalPath);
			cv.put("Type", model.Type);
			cv.put("FileType", model.FileType);
			cv.put("Status", model.Status);
			db.insert("Frame_DownLoad", null, cv);
			// If anything above throws, endTransaction rolls the insert back and the exception
			// reaches the caller.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return model.DownLoadId;
	}

	// 按扩展名归类
	private static String getFileType(String name) {
		// Takes the text after the last dot, lowercased, so "Report.DOCX" gives "docx". A name
		// with no dot is used whole, because lastIndexOf returns -1 and the substring starts at 0.
		String dotName = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		if (FrmDownLoadModel.officeList.contains(dotName)) {
			return FrmDownLoadModel.FILE_TYPE_OFFICE;
		} else if (FrmDownLoadModel.photoList.contains(dotName)) {
			return FrmDownLoadModel.FILE_TYPE_PHOTO;
		} else if (FrmDownLoadModel.musicList.contains(dotName)) {
			return FrmDownLoadModel.FILE_TYPE_MUSIC;
		} else if (FrmDownLoadModel.videoList.contains(dotName)) {
			return FrmDownLoadModel.FILE_TYPE_VIDEO;
		}
		return FrmDownLoadModel.FILE_TYPE_OTHER;
	}

	/**
	 * 未完成的下载
	 */
	public ArrayList<FrmDownLoadModel> getDownloadList() {
		// Returns every row whose status is not DOWN_COMPLETE, whatever other value it holds.
		return query("Status <> ?", String.valueOf(FrmDownLoadModel.DOWN_COMPLETE));
	}

	/**
	 * 某分类下已完成的下载
	 */
	public ArrayList<FrmDownLoadModel> getDownloadListByType(String type) {
		return query("Status = ? and Type = ?", String.valueOf(FrmDownLoadModel.DOWN_COMPLETE), type);
	}

	/**
	 * 某分类下某种文件（FrmDownLoadModel.FILE_TYPE_*）已完成的下载
	 */
	public ArrayList<FrmDownLoadModel> getDownloadListByTypeAndFileType(String type, String fileType) {
		return query("Status = ? and Type = ? and FileType = ?", String.valueOf(FrmDownLoadModel.DOWN_COMPLETE), type,
				fileType);
	}

	public FrmDownLoadModel getDownloadModelById(long downloadId) {
		ArrayList<FrmDownLoadModel> list = query("DownLoadId = ?", String.valueOf(downloadId));
		// Returns the first row with that id, or null when there is none.
		return list.isEmpty() ? null : list.get(0);
	}

	ArrayList<FrmDownLoadModel> query(String where, String... args) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Null columns selects all columns, and the args fill the ? marks in order.
		Cursor c = db.query("Frame_DownLoad", null, where, args, null, null, null);
		ArrayList<FrmDownLoadModel> list = new ArrayList<FrmDownLoadModel>();
		while (c.moveToNext()) {
			list.add(FrmDownLoadModel.fromCursor(c));
		}
		// The cursor is closed only after every row is copied into a model, so the returned list
		// stays usable.
		c.close();
		return list;
	}

	public void pauseDownload(long downloadId) {
		downLoadManager.pauseDownload(downloadId);
	}

	public void contineDownload(long downloadId) {
		// Reads the stored record first so the manager resumes with the saved URL and path; an id
		// with no row passes null.
		downLoadManager.contineDownlaod(getDownloadModelById(downloadId));
	}

	public void delete(long downloadId) {
		// Removes only the table row; neither the manager nor the local file is touched here.
		dbHelper.getWritableDatabase().delete("Frame_DownLoad", "DownLoadId = ?",
				new String[] { String.valueOf(downloadId) });
	}

	/**
	 * 重命名后更新记录中的文件名和路径（model.LocalPath 已是新路径）
	 */
	public void updateDownloadFileName(String name, FrmDownLoadModel model) {
		ContentValues cv = new ContentValues();
		cv.put("Name", name);
		cv.put("LocalPath", model.LocalPath);
		// The row is matched by model.DownLoadId, and only Name and LocalPath change.
		dbHelper.getWritableDatabase().update("Frame_DownLoad", cv, "DownLoadId = ?",
				new String[] { String.valueOf(model.DownLoadId) });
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
		if (fileSize == 0) {
			percent = "0";
		} else {
			// For 1 of 3 bytes this gives 33.333…, formatted as "33.33", and a full download gives
			// "100.00". A zero fileSize gives plain "0" with no decimals.
			float f = ((downloadSize * 1.0f) / (fileSize * 1.0f)) * 100;
			percent = decimalFormat.format(f);
		}
		return percent;
	}
}
