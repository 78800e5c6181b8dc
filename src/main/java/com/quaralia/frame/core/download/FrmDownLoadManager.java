/*
 * Queues and controls file downloads. downLoad fills in the target directory and name, builds a
 * thread with a fresh id, and starts it unless five Frame_DownLoad rows are already loading. A map
 * from id to current thread lets pause raise the thread's cancel flag, and lets resume or the
 * queue replace it with a new thread under the same id. Threads call nextDownloadModel after
 * finishing, pausing or failing, which starts the first waiting row. One shared instance is kept,
 * bound to the first context passed in.
 */
package com.quaralia.frame.core.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;

import java.io.File;
import java.net.URLDecoder;
import java.util.concurrent.ConcurrentHashMap;

public class FrmDownLoadManager {
	private static FrmDownLoadManager downLoadManager;
	/**
	 * Maps a download id to the latest thread made for it; resume replaces entries and this class
	 * never removes them.
	 */
	private ConcurrentHashMap<Long, FrmDownLoadThread> idKeyAndThreadValue;
	Context context;
	public static final String Brocast_Action_Download_Finish = "Brocast_Action_Download_Finish";
	public static final String DownloadId = "DownloadId";
	private static final String Gen_DownloadId = "Gen_DownloadId";
	// 最大下载进程数5
	private static final int MAX_DOWNLOAD_COUNT = 5;

	/**
	 * Creates the shared instance on first call; later calls return it and ignore their context
	 * argument.
	 */
	public static FrmDownLoadManager getInstance(Context ctxt) {
		if (downLoadManager == null) {
			downLoadManager = new FrmDownLoadManager(ctxt);
		}
		return downLoadManager;
	}

	FrmDownLoadManager(Context ctxt) {
		this.context = ctxt;
		this.idKeyAndThreadValue = new ConcurrentHashMap<Long, FrmDownLoadThread>();
	}

	// 设置下载事件监听对象
	public void setDwonLoadListener(FrmDownLoadListener mListener) {
		FrmDownLoadThread.setDownloadListener(mListener);
	}

	/**
	 * 
	 * @param model
	 * @param isKeepBoth
	 *            true 同名文件保留两者
	 */
	public void downLoad(FrmDownLoadModel model,boolean isKeepBoth) {
		if (TextUtils.isEmpty(model.fileDir)) {
			model.fileDir = AppUtil.getStoragePath() + "/attach";
		}
		if(TextUtils.isEmpty(model.Name))
		{
			// Takes the last URL path segment. Only when it has a query is the query cut and the
			// rest URL-decoded, so a URL ending in /d/a%20b.pdf?x=1 gives a b.pdf, while one
			// ending in /d/a%20b.pdf keeps a%20b.pdf.
			model.Name = model.Url.substring(model.Url.lastIndexOf("/") + 1);
			if (model.Name.contains("?")) {
				model.Name = model.Name.substring(0, model.Name.indexOf("?"));
				model.Name=new File(URLDecoder.decode( model.Name)).getName();
			}
		}

		model.LocalPath = model.fileDir + "/" + model.Name;

		// Starts anything only if the directory exists or can be created; otherwise nothing is
		// started and DownLoadId is left as it was.
		if (fileIsExists(model.fileDir)) {
			
			File localFile=new File(model.LocalPath);
			// With isKeepBoth set and the file present, picks a free numbered name instead of
			// overwriting.
			if(isKeepBoth&&localFile.exists()){
				model.Name=reFileName(model);
				model.LocalPath = model.fileDir + "/" + model.Name;		
			}
			// The two-argument constructor takes a new id from genDownloadId.
			FrmDownLoadThread downLoadThread = new FrmDownLoadThread(model.Url,
					model.LocalPath);
			downLoadThread.setContext(context);
			model.DownLoadId = downLoadThread.getDownloadId();
			idKeyAndThreadValue.put(model.DownLoadId, downLoadThread);
			// 控制队列
			if (isDownloadMaxCount()) {
				model.Status = FrmDownLoadModel.DOWN_WAIT;
			} else {
				downLoadThread.start();
			}
		}
	}

	/**
	 * True once the count of Status 0 (DOWN_LOADING) rows reaches MAX_DOWNLOAD_COUNT.
	 */
	boolean isDownloadMaxCount() {
		boolean isMaxCount;
		if (getDownloadCount() >= MAX_DOWNLOAD_COUNT) {
			isMaxCount = true;
		} else {
			isMaxCount = false;
		}
		return isMaxCount;
	}

	/**
	 * Splits the name at its first dot and tries fileName_1, fileName_2 and so on until no such
	 * file exists, so a.tar.gz becomes a_1.tar.gz. Also writes the result into model.Name.
	 */
	private String reFileName(FrmDownLoadModel model) {
		String dotName = "", fileName = model.Name;
		if (fileName.indexOf(".") == -1) {

			fileName = model.Name;

		} else {

			dotName = model.Name.substring(model.Name.indexOf("."));
			fileName = model.Name.substring(0, model.Name.indexOf("."));
		}
		int reNameCount = 0;
		File localFile;
		do {
			reNameCount++;
			model.Name = fileName + "_" + reNameCount + dotName;
			localFile = new File(model.fileDir + "/" + model.Name);
		} while (localFile.exists());
		return model.Name;

	}

	/**
	 * 
	 * @param fileDir
	 * @param reFileName
	 * @return
	 */
	public static String reFileName(String fileDir,String reFileName)
	{
		// Same numbering as the instance version, but it touches no model and only returns the
		// free name.
		String dotName = "", fileName = reFileName;
		if (reFileName.indexOf(".") == -1) {

			fileName = reFileName;

		} else {

			dotName = reFileName.substring(reFileName.indexOf("."));
			fileName = reFileName.substring(0, reFileName.indexOf("."));
		}
		int reNameCount = 0;
		File localFile;
		String localFileName=null;
		do {
			reNameCount++;
			 localFileName = fileName + "_" + reNameCount + dotName;
			localFile = new File(fileDir + "/" + localFileName);
		} while (localFile.exists());
		return localFileName;
		
	}

	// 判断文件夹是否存在
	boolean fileIsExists(String folderName) {

		File folder = new File(folderName);
		// True if the path is already a directory, else whatever mkdirs returns, so a plain file
		// at that path gives false.
		return folder.exists() && folder.isDirectory() ? true : folder.mkdirs();

	}

	// 获取当前下载数量
	int getDownloadCount() {
		// 查询本地数据库，获取正在下载文件数
		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select count(*) from Frame_DownLoad where Status=0",
				null);
		int count = 0;
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	// 暂停下载
	public void pauseDownload(long downloadId) {
		FrmDownLoadThread downLoadThread = idKeyAndThreadValue.get(downloadId);
		if (downLoadThread != null) {
			// Only raises the flag. The thread notices it at its next one-second poll, and its
			// chunk thread after its next read; the row is then marked paused.
			downLoadThread.setCancelDownlaod(true);
		}
	}

	// 继续下载
	public void contineDownlaod(FrmDownLoadModel model) {
		FrmDownLoadThread dt = idKeyAndThreadValue.get(model.DownLoadId);

		// A paused download, or one whose thread has ended (failed), is restarted as a new thread
		// under the same id and path, so it resumes from the current local file length.
		if (dt == null || dt.cancelDownload || dt.getState() == Thread.State.TERMINATED) {
			FrmDownLoadThread downLoadThread = new FrmDownLoadThread(model.Url,
					model.LocalPath, model.DownLoadId);
			downLoadThread.setContext(context);
			downLoadThread.start();
			idKeyAndThreadValue.put(model.DownLoadId, downLoadThread);
		}
	
	}

	/**
	 * Reads the Gen_DownloadId config counter, adds one and stores it back, so an unset counter
	 * yields id 1 and each later call a higher id.
	 */
	public long genDownloadId() {
		String downloadIdStr = FrmDBService.getConfigValue(Gen_DownloadId);
		if (downloadIdStr == null || "".equals(downloadIdStr)) {
			downloadIdStr = "0";
		}
		long downloadId = Long.parseLong(downloadIdStr) + 1;
		FrmDBService.setConfigValue(Gen_DownloadId,
				String.valueOf(downloadId));

		return downloadId;

	}

	
	/**
	 * Starts the first waiting row, if any; the downloadId argument is not used. The row is set to
	 * loading before its thread starts, and one finisher at a time picks, so two downloads finishing
	 * together do not both start it.
	 */
	public synchronized void nextDownloadModel(long downloadId) {
		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery(
				"select * from Frame_DownLoad where Status = ?",
				new String[] { String.valueOf(FrmDownLoadModel.DOWN_WAIT) });
		// 启动下一个线程
		FrmDownLoadModel m = null;
		if (c.moveToNext()) {
			m = FrmDownLoadModel.fromCursor(c);
		}
		c.close();
		if (m != null) {
			ContentValues cv = new ContentValues();
			cv.put("Status", FrmDownLoadModel.DOWN_LOADING);
			db.update("Frame_DownLoad", cv, "DownloadId = ?", new String[] { String.valueOf(m.DownLoadId) });
			FrmDownLoadThread downLoadThread = new FrmDownLoadThread(
					m.Url, m.LocalPath, m.DownLoadId);
			downLoadThread.setContext(context);
			downLoadThread.start();
			idKeyAndThreadValue.put(m.DownLoadId, downLoadThread);
		}
	
	}
	/**
	 * True while the map holds an entry for the id, including threads that have finished, failed
	 * or paused.
	 */
	public boolean hasDownloadInThread(long downloadId)
	{
		boolean containKey=false;
		if (idKeyAndThreadValue.get(downloadId) != null) {
			containKey= true;
		} else 
		{ 
			containKey= false;
		}
		return containKey;
	}
}
