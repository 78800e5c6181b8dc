/*
 * Shows short or long toasts from any thread: calls on the main thread show at once, and calls
 * from other threads are posted to the main looper.
 */
package com.quaralia.frame.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示；在子线程中调用时转到主线程显示
 */
public class ToastUtil {

	public static void toastShort(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void toastLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String msg, final int duration) {
		// On a thread without a looper myLooper() is null, which also takes the posting branch.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, duration).show();
				}
			});
		}
	}
}
