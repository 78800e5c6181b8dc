/*
 * Hands the context, URL, target path and a completion callback to EpointDownloadThread; start()
 * launches that thread. Construct first, then call start.
 */
package com.quaralia.frame.core.net;

import android.content.Context;

import com.quaralia.frame.core.io.FileOpenUtil;

/**
 * 带进度框的文件下载，下载完成后用系统应用打开文件（如安装包）；须在主线程创建
 */
public class EpointDownloader {

	private EpointDownloadThread downloadThread;

	public EpointDownloader(final Context con, String fileUrl, String filePath) {
		downloadThread = new EpointDownloadThread(con, fileUrl, filePath,
				new EpointDownloadThread.EpointDownloadNofify() {
					@Override
					public void doAfterDownloaded(String filepath) {
						// Opens the finished file with the same context the downloader was created
						// with.
						FileOpenUtil.doOpenFile(con, filepath);
					}
				});
	}

	public void start() {
		downloadThread.start();
	}
}
