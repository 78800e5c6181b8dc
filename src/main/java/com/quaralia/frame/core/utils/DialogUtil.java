/*
 * Shows system AlertDialogs: a message with a single close button, or a two-button confirm dialog.
 * The short confirm form fills in the default 确定/取消 labels and hands off to the fully custom form.
 */
package com.quaralia.frame.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 系统对话框
 */
public class DialogUtil {

	/**
	 * 只有"关闭"按钮的提示框
	 */
	public static void showMsgClose(Context context, String title, String msg) {
		// The dialog stays cancelable, and the null listener just lets the button close it.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton("关闭", null).show();
	}

	/**
	 * "确定"/"取消"确认框
	 */
	public static void showDialog(Context context, String title, String msg, boolean cancelable,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		// Only the labels differ, so both confirm forms share one builder chain.
		showDialog(context, title, msg, cancelable, "确定", "取消", okListener, cancelListener);
	}

	/**
	 * 自定义按钮文字的确认框，btn1为确定按钮，btn2为取消按钮
	 */
	public static void showDialog(Context context, String title, String msg, boolean cancelable, String btn1,
			String btn2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
		// btn1 becomes the positive and btn2 the negative button. A null listener still lets its
		// button close the dialog, and cancelable false stops the back key and outside touches
		// from closing it.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton(btn1, listener1).setNegativeButton(btn2, listener2).show();
	}
}
