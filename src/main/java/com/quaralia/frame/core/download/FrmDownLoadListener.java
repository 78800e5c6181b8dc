/*
 * Download callbacks keyed by download id: start with total size, pause, finish with the local
 * path, error text, and progress in bytes.
 */
package com.quaralia.frame.core.download;

public interface FrmDownLoadListener {
	public void onStart(long downloadId, int totalSize);

	public void onPanse(long downloadId);

	public void onFinish(long downloadId, String LocalFileName);

	public void onError(long downloadId, String errinfo);

	public void onPercent(long downloadId, int downloadedSize, int totalSize);
}
