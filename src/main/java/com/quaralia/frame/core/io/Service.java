/*
 * Checks network connectivity through ConnectivityManager and opens the dialer through an
 * ACTION_DIAL intent.
 */
package com.quaralia.frame.core.io;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 系统服务相关：网络状态、拨打电话
 */
public class Service {

	/**
	 * 当前是否有可用网络
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing service, no active network or a network that is not connected all give false.
		return info != null && info.isConnected();
	}

	/**
	 * 打开拨号界面并填好号码
	 */
	public static void Call(Context context, String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		context.startActivity(intent);
	}
}
