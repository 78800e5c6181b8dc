/*
 * Downloads one URL into a local file by splitting the remaining bytes into chunks of up to 5 MB
 * and running one chunk thread at a time, polling it each second. run takes the total size from
 * the headers, may take the name from Content-Disposition, resumes from the local file's length,
 * and writes status and size into the Frame_DownLoad row. One static listener gets progress,
 * pause, error and finish, and the manager is asked to start the next waiting download.
 */
package com.quaralia.frame.core.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.quaralia.frame.core.db.FrmDBOpenHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * 下载一个文件的线程
 */
public class FrmDownLoadThread extends Thread {

	/**
	 * Number of chunks, recomputed in run; chunks run one after another, not in parallel.
	 */
	private int threadNum = 5;
	private int fileSize = 0;
	/**
	 * Bytes already on disk plus bytes of completed chunks, excluding the chunk in progress.
	 */
	private int downloadedSize = 0;
	/**
	 * Static, so one listener serves all downloads; most row updates and next-download calls
	 * happen only when it is set.
	 */
	static FrmDownLoadListener downLoadListener;
	String urlStr;
	String fileName;
	private long downloadId;
	// 下载的目标文件
	File localFile;
	private Context context;
	public volatile boolean cancelDownload;
	// 到目前为止,下载大小
	int lastDownloadSize;
	private static int PerSize = 5;// MB

	/**
	 * Consecutive one-second polls without progress; 30 of them end the download with an error.
	 */
	int waitTimes;
	private static int Wait_Times = 30;
	public FrmDownLoadThread(String urlStr, String fileName) {
		this.urlStr = urlStr;
		this.fileName = fileName;
		this.downloadId = FrmDownLoadManager.getInstance(context).genDownloadId();

	}

	/**
	 * Used to resume, or to start a queued download, under an existing id.
	 */
	public FrmDownLoadThread(String urlStr, String fileName, long downloadId) {
		this.urlStr = urlStr;
		this.fileName = fileName;
		this.downloadId = downloadId;
	}

	public static void setDownloadListener(FrmDownLoadListener mListener) {
		downLoadListener = mListener;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setContext(Context ctxt) {
		context = ctxt;
	}

	@Override
	public void run() {
		waitTimes = 0;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 这样需要客户端和服务端都设置文件大小才能获取到大小
			fileSize = conn.getContentLength();
			Map<String, List<String>> mt = conn.getHeaderFields();
			List<String> lengths = mt.get("Content-Length");
			List<String> rangs = mt.get("Content-Range");
			List<String> fileNameFromUrlList = mt.get("Content-Disposition");
			if (lengths != null) {
				String l = lengths.get(0);
				// 获取文件大小
				fileSize = Integer.parseInt(l);
			} else if (rangs != null) {
				// 根据content-range获取文件大小
				String r = rangs.get(0);
				// bytes 0-2000/250000
				String l = r.substring(r.indexOf("/") + 1);
				fileSize = Integer.parseInt(l);
			}
			// 初始化本地下载文件
			localFile = new File(fileName);
			String localFileName = localFile.getName();
			// For attachment; filename="a b.pdf", keeps the text after the first =, strips the
			// quotes and URL-decodes it; getName drops any directory part, and . or .. are
			// discarded.
			if (fileNameFromUrlList != null) {
				String fileNameFromUrl = fileNameFromUrlList.get(0);
				if (fileNameFromUrl.contains("=")) {
					fileNameFromUrl = fileNameFromUrl.substring(fileNameFromUrl.indexOf("=") + 1);
					if (fileNameFromUrl.startsWith("\"")) {
						fileNameFromUrl = fileNameFromUrl.substring(1);
					}
					if (fileNameFromUrl.endsWith("\"")) {
						fileNameFromUrl = fileNameFromUrl.substring(0, fileNameFromUrl.length() - 1);
					}

				}
				fileNameFromUrl = new File(URLDecoder.decode(fileNameFromUrl)).getName();
				if (".".equals(fileNameFromUrl) || "..".equals(fileNameFromUrl)) {
					fileNameFromUrl = "";
				}
				// Renames only when the local name occurs in the URL and differs from the header
				// name; if the new name is taken, reFileName supplies a numbered free one.
				if (!TextUtils.isEmpty(fileNameFromUrl) && urlStr.contains(localFileName)// 需要考虑url包含文件名的情况
						&& !localFileName.equals(fileNameFromUrl)) {
					fileName = fileName.replace(localFileName, fileNameFromUrl);
					localFile = new File(fileName);
					if (localFile.exists()) {
						fileName = fileName.replace(fileNameFromUrl,
								FrmDownLoadManager.reFileName(localFile.getParent(), fileNameFromUrl));
						localFile = new File(fileName);
					}

				}
			}

			if (downLoadListener != null) {
				updateDownLoadFileSize(fileSize, downloadId);
				updateDownloadStatus(FrmDownLoadModel.DOWN_LOADING, fileSize);
				downLoadListener.onStart(downloadId, fileSize);
			}

			// With a listener set, a local file already at full size counts as done: it is
			// announced and the next waiting download is started without fetching.
			long localFileSize = localFile.length();
			if (localFileSize == fileSize) {
				if (context != null) {
					Intent intent = new Intent(FrmDownLoadManager.Brocast_Action_Download_Finish);
					intent.putExtra(FrmDownLoadManager.DownloadId, downloadId);

					context.sendBroadcast(intent);
				}
				if (downLoadListener != null) {
					downLoadListener.onPercent(downloadId, fileSize, fileSize);
					downLoadListener.onFinish(downloadId, fileName);
					updateDownloadStatus(FrmDownLoadModel.DOWN_COMPLETE, fileSize);
					FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
					return;
				}
			}
			// 分割文件
			else if (localFileSize != 0) {
				// 本地文件不是完整的
				this.threadNum = (int) (fileSize - localFileSize) / (PerSize * 1024 * 1024);
			} else {
				// With 5 MB chunks, a 12 MB file with nothing local gives 12/5 = 2, rounded up to
				// 3 chunks; with 3 MB local, 9/5 = 1, rounded up to 2.
				this.threadNum = fileSize / (PerSize * 1024 * 1024);
			}
			// Rounds up by the remaining size, so the bytes past the last whole chunk are fetched too.
			if ((fileSize - localFileSize) % (PerSize * 1024 * 1024) != 0) {
				this.threadNum++;
			}

			blockSize = PerSize * 1024 * 1024;// 每个线程下载多少数据

			downloadedSize = (int) localFileSize;
			lastDownloadSize = downloadedSize;

			// 如果远程文件是动态生成的，基本没有文件大小信息，则使用单线程下载
			if (fileSize == -1) {
				// 动态生成文件无法断点续传
				localFile.delete();
				this.threadNum = 1;
			}

			// 依次启动各分段的下载线程
			{

				for (int i = 0; i < threadNum; i++) {

					// For 12 MB from scratch the ranges are 0-5242879, 5242880-10485759 and
					// 10485760-12582911 after clipping to fileSize - 1.
					int startPos = (int) (blockSize * (i) + localFileSize);// 开始位置
					int endPos = (int) (blockSize * (i + 1) - 1 + localFileSize);// 结束位置

					// 最后一块要修正
					if (endPos >= fileSize) {
						endPos = fileSize - 1;
					}

					// 如果远程文件是动态生成的，基本没有文件大小信息，则使用单线程下载
					if (fileSize == -1) {
						// 针对动态生成文件
						downloadedSize = 0;
						lastDownloadSize = downloadedSize;
						startPos = 0;
						endPos = PerSize * 1024 * 1024 * 1024;
					}
					// Each chunk thread is awaited in the poll loop below before the next begins.
					FrmFileDownLoadThread fdt = new FrmFileDownLoadThread(url, localFile, startPos, endPos, this);
					fdt.setName("Thread" + i);
					fdt.start();

					while (!fdt.isFinished()) {
						// On pause the row gets DOWN_PAUSE with completed-chunk bytes in FileSize;
						// a later resume starts from the file's length.
						if (cancelDownload) {
							Log.i("tracy", "Thread========cancelDownload");
							if (downLoadListener != null) {
								updateDownloadStatus(FrmDownLoadModel.DOWN_PAUSE, downloadedSize);
								downLoadListener.onPanse(downloadId);
								FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
							}
							return;
						}
						sleep(1000);

						// 如果本地文件被移除或更改，则停止下载，并彻底删除下载信息
						// 当用户手动移除Downloads目录下文件时，下载应该被停止
						if (!localFile.exists()) {
							removeDownloadById(downloadId);
							downLoadListener.onError(downloadId, "本地文件不存在或被更改");
							return;
						}

						if (downLoadListener != null) {
							if (fileSize == -1) {
								// With unknown size the total is reported as 0.
								downLoadListener.onPercent(downloadId, fdt.getDownloadSize() + downloadedSize, 0);
							} else {
								downLoadListener.onPercent(downloadId, fdt.getDownloadSize() + downloadedSize,
										fileSize);
							}

						}
						// Counts polls with no new bytes until all bytes are in; with an unknown size
						// (-1) every such poll counts, so a transfer that failed still stalls out.
						if (fdt.getDownloadSize() + downloadedSize == lastDownloadSize && lastDownloadSize != fileSize)
							waitTimes++;
						else {
							waitTimes = 0;
							lastDownloadSize = fdt.getDownloadSize() + downloadedSize;
						}
						// 当连续Wait_Times次出现没有下载更多的情况,则该下载出错
						if (waitTimes >= Wait_Times) {
							// Thirty stalled polls at one second each give about 30 seconds
							// without progress before failing.
							updateDownloadStatus(FrmDownLoadModel.DOWN_ERROR, downloadedSize);
							if (downLoadListener != null)
								downLoadListener.onError(downloadId, "下载文件失败！");
							FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
							return;
						}
					}
					// Adds the finished chunk's clipped count, so the next chunk's progress builds
					// on it.
					downloadedSize += fdt.getDownloadSize();
				}

				// Completion is recorded only with a listener set, but the broadcast goes out
				// whenever a context is set.
				if (downLoadListener != null) {
					updateDownloadStatus(FrmDownLoadModel.DOWN_COMPLETE, downloadedSize);
					downLoadListener.onFinish(downloadId, fileName);
					FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
				}

				// 通知界面更新,广播
				if (context != null) {
					Intent intent = new Intent(FrmDownLoadManager.Brocast_Action_Download_Finish);
					intent.putExtra(FrmDownLoadManager.DownloadId, downloadId);

					context.sendBroadcast(intent);
				}

			}

		} catch (Exception e) {
			// Any failure marks the row failed, is reported and the next waiting download is started.
			if (downLoadListener != null) {
				e.printStackTrace();
				updateDownloadStatus(FrmDownLoadModel.DOWN_ERROR, downloadedSize);
				downLoadListener.onError(downloadId, e.getMessage());
				FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
			}
		}

	}

	// 更新下载信息
	void updateDownloadStatus(int status, int fileSize) {
		// Writes the given size into FileSize with the status, so after pause or error the column
		// holds bytes fetched, not the total.
		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Status", status);
		cv.put("FileSize", fileSize);
		db.update("Frame_DownLoad", cv, "DownloadId = ?", new String[] { String.valueOf(downloadId) });
	}

	// 更新下载文件总大小
	void updateDownLoadFileSize(int fileSize, long id) {
		// Only FileSize changes; run calls it once the total is known, before writing the loading
		// status.
		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("FileSize", fileSize);
		db.update("Frame_DownLoad", cv, "DownloadId = ?", new String[] { String.valueOf(id) });
	}

	// 删除数据库中的下载信息
	void removeDownloadById(long id) {
		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("Frame_DownLoad", "DownloadId = ?", new String[] { String.valueOf(id) });
	}

	// 更新下载文件百分比
	void updateDownLoadPercent(int fileSize, long id) {
		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("FileSize", fileSize);
		db.update("Frame_DownLoad", cv, "DownloadId = ?", new String[] { String.valueOf(id) });
	}

	// 设置取消下载
	public void setCancelDownlaod(boolean cancel) {
		// Read by this thread's poll loop and by its chunk thread after each read.
		this.cancelDownload = cancel;
	}

	/**
	 * Chunk length, set in run to 5 MB (5242880 bytes).
	 */
	private int blockSize;

}
