/*
 * Checks for a newer app version and offers the download. updateActionDeal runs a requestor whose
 * result arrives in refresh. If the server version string differs from the installed version name,
 * a dialog shows the update notes, and its download button fetches the APK into the update folder
 * under app storage. Otherwise, or if no result came back, the NewestDeal callback runs. Both URLs
 * are built from the platform URL and the app guid.
 */
package com.quaralia.frame.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.net.EpointDownloader;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.frame.model.FrmUpdateModel;
import com.quaralia.frame.task.FrmUpdateRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 与更新相关的Action<br>
 * 1. 获取最新的版本<br>
 * 2. 获取是否有更新
 */
public class FrmUpdateAction {

	/**
	 * 获取最新的版本信息
	 * @return String
	 */
	public static String getUpdateUrl() {
		return String.format("%s/mobileconfig/updateclient/%s/update_androidphone.xml", MOABaseInfo.getPlatformURL(), MOABaseInfo.getAppGuid());
	}

	/**
	 * 获取本地程序安装版本
	 * @return String
	 */
	public static String getAppVersion() {
		return PhoneUtil.getVersionName(AppUtil.getApplicationContext());
	}

	/**
	 * 返回APK的下载地址
	 * @return
	 * String
	 */
	public static String getUpdateAPKURL() {
		return String.format("%s/mobileconfig/updateclient/%s/android_phone.apk", MOABaseInfo.getPlatformURL(), MOABaseInfo.getAppGuid());
	}

	/**
	 * 获取下载路径
	 * @param version
	 * @return String
	 */
	public static String getUpdateFilePath(String version) {
		// getName keeps only the text after the last path separator: version "2.1" gives
		// .../update/updateV2.1.apk, while "x/2.1" gives .../update/2.1.apk.
		String fileName = new File("updateV" + version + ".apk").getName();
		return AppUtil.getStoragePath() + "/update/" + fileName;
	}

	/**
	 * 判断是否需要更新<br>
	 * 需要更新则弹出更新对话框，不需要则执行参数回调
	 * @param activity
	 * @param newestDeal void
	 */
	public static void updateActionDeal(final Activity activity, final NewestDeal newestDeal) {
		FrmUpdateRequestor requestor = new FrmUpdateRequestor();
		requestor.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object obj) {

				if (obj != null) {
					final FrmUpdateModel updateModel = (FrmUpdateModel) obj;
					String localVersion = FrmUpdateAction.getAppVersion();
					// Any difference counts as an update, including an older server version,
					// because the versions are only compared as strings for equality.
					if (!localVersion.equals(updateModel.version)) {

						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(updateModel.updateinfo);
						builder.setTitle("新版本V" + updateModel.version);
						builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// The download starts only when the user taps this button;
								// cancelling just closes the dialog.
								new EpointDownloader(activity, FrmUpdateAction.getUpdateAPKURL(), FrmUpdateAction.getUpdateFilePath(updateModel.version)).start();

							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});

						builder.create().show();
					}
					else if (newestDeal != null) {
						newestDeal.deal();
					}
				}
				else if (newestDeal != null) {
					newestDeal.deal();
				}
			}
		};
		requestor.start();
	}

	public interface NewestDeal {
		public abstract void deal();
	}
}
