/*
 * Downloads one URL to a local file on a background thread while a horizontal progress dialog
 * shows the percentage. The constructor prepares the HTTP client (which follows redirects), the
 * dialog and the target directory. Calling start() runs run(), which shows the dialog, issues a
 * GET and streams the body to filePath in 1 KB chunks, posting progress after each chunk, then
 * calls the notify callback. Any failure, including a non-200 status, an empty body or a cancel,
 * ends in a toast of the exception message. The dialog is dismissed whatever the outcome.
 */
package com.quaralia.frame.core.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 自定义的文件下载线程
 * 
 */
public class EpointDownloadThread extends Thread {
	/**
	 * Called with the file path once the whole body is written and closed; it runs on the download
	 * thread itself, not through the handler.
	 */
	EpointDownloadNofify inotf;
	private HttpClient httpClient;

	/**
	 * Bound to the looper of the thread that constructs the object, so the dialog and toast work
	 * posted here runs there; build the object on the UI thread.
	 */
	private Handler handler = new Handler();

	private Context con;
	private ProgressDialog progressDialog;

	private String urlStr;
	private String filePath;
	/**
	 * Kept as a field so the posted progress runnables can read it; each one reads the value at
	 * the moment it runs, not when it was posted.
	 */
	private int total;

	public EpointDownloadThread(Context con, String fileUrl, String filepath,
			EpointDownloadNofify inotf) {
		this.urlStr = fileUrl;
		this.filePath = filepath;
		this.con = con;
		this.inotf = inotf;

		progressDialog = new ProgressDialog(con);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCanceledOnTouchOutside(false);
		// Built here, before the dialog can be cancelled. Cancelling shuts down the connection
		// manager, which makes the running (or not yet started) request or read throw, so the
		// thread ends through the catch block.
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				ClientPNames.HANDLE_REDIRECTS, true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				System.out.println("中断下载！");
				httpClient.getConnectionManager().shutdown();
			}
		});

		// filePath must name a parent directory; that directory, with any missing ancestors, is
		// created before the download starts.
		File f = new File(filePath);
		File fdir = new File(f.getParent());
		if (!fdir.exists()) {
			fdir.mkdirs();
		}

	}

	@Override
	public void run() {
		try {
			handler.post(new Runnable() {

				@Override
				public void run() {
					progressDialog.show();
				}
			});
			HttpGet httpGet = new HttpGet(urlStr);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				final long fileLength = entity.getContentLength();
				System.out.println("remote file length:" + fileLength);
				// Only a reported length of exactly zero is rejected; an unknown length of -1
				// passes through.
				if (fileLength == 0) {
					throw new Exception("服务器文件为空");
				}
				InputStream input = entity.getContent();
				OutputStream output = new FileOutputStream(filePath);
				total = 0;
				byte[] data = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					output.write(data, 0, count);
					handler.post(new Runnable() {

						@Override
						public void run() {
							// The 100L makes the product a long, so large files do not overflow
							// int; e.g. 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
							progressDialog.setProgress((int) (total * 100L / fileLength));
						}
					});

				}
				output.flush();
				output.close();
				input.close();
				inotf.doAfterDownloaded(filePath);
			} else {
				throw new Exception("文件下载失败:" + statusCode);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(con, e.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
			});
		} finally {
			// Posted after any error toast, so the dialog closes on success, failure and cancel
			// alike.
			handler.post(new Runnable() {

				@Override
				public void run() {
					progressDialog.dismiss();
				}
			});
		}

	}

	public interface EpointDownloadNofify {
		/**
		 * 下载完成后要回调的方法
		 * @param filepath 文件下载的地址
		 */
		void doAfterDownloaded(String filepath);
	}
}
