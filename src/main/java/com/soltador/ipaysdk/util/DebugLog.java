package com.soltador.ipaysdk.util;

import android.util.Log;

import com.soltador.ipaysdk.soltador.SoltadorIPay;

/**
 * sdk内部测试时输出日志
 */
public class DebugLog {

	/**
	 * 仅在 initSDK 传入 isDebug 为 true 时输出
	 */
	public static void log(String msg) {
		// The flag is read on each call and not cached here, so a change applies to the next
		// message.
		if (SoltadorIPay.getIsDebug()) {
			Log.d("SEATAG", msg);
		}
	}
}
