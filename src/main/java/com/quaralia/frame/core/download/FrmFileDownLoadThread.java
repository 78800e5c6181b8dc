/*
 * Fetches one inclusive byte range of a URL with an HTTP Range request and writes it into the
 * local file at the same offset. The parent download thread polls isFinished and getDownloadSize,
 * and its cancelDownload flag stops the read loop.
 */
package com.quaralia.frame.core.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件的线程
 */
public class FrmFileDownLoadThread extends Thread {

	private static final int BUFFER_SIZE = 1024;

	// 下载的起始位置
	private int startPosition;
	// 下载的结束位置
	private int endPosition;
	// 当前下载的位置
	private int curPosition;
	// 本地文件
	private File file;
	// 是否结束
	private volatile boolean finished = false;
	// 已经下载的大小
	private volatile int downloadSize = 0;
	// 远程地址
	private URL url;
	public FrmDownLoadThread downLoadThread;
	public FrmFileDownLoadThread(URL url, File file, int startPosition, int endPosition, FrmDownLoadThread ParentThread) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
		downLoadThread=ParentThread;
	}

	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[BUFFER_SIZE];
		try {
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setAllowUserInteraction(true);
			// 设置当前线程下载的起点，终点
			con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			// 使用java中的RandomAccessFile 对文件进行随机读写操作
			fos = new RandomAccessFile(file, "rw");
			// 设置开始写文件的位置

			fos.seek(startPosition);

			bis =new BufferedInputStream( con.getInputStream());

			// 开始循环以流的形式读写文件
			while (curPosition <= endPosition) {
				int len = bis.read(buf, 0, BUFFER_SIZE);

				// End of stream counts as finished even if the range came up short.
				if (len == -1) {
					finished = true;
					break;
				}
				fos.write(buf, 0, len);
				curPosition = curPosition + len;
				// Counts only bytes up to endPosition although the whole buffer is written: with
				// curPosition 1000, end 1023 and 1024 bytes read, it adds 1024 - 1001 + 1 = 24.
				if (curPosition > endPosition)
					downloadSize += len - (curPosition - endPosition) + 1;
				else
					downloadSize += len;
				if (downLoadThread.cancelDownload) {
					con.disconnect();
					break;
				}
			}
			// Also finished when exactly the range length was counted; an early exception leaves
			// it false, and the parent's stall counter then ends the download.
			if (endPosition - startPosition == downloadSize - 1)
				finished = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null)
					bis.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloadSize() {
		return downloadSize;
	}
}
