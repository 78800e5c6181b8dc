/*
 * Static helpers shared across screens. quitAcount writes the logged-out state into the local
 * config store. The validators, the size formatter and the dp converter are pure functions of
 * their arguments. getAreaString reads a bundled JSON asset and turns any failure into an empty
 * string.
 */
package com.quaralia.yztb.actions;

import android.content.Context;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.utils.DensityUtil;
import com.quaralia.yztb.constant.TBConfigKeys;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 通用方法：注销、输入校验、文件大小、尺寸换算、本地地区数据
 */
public class TBCommonAction {

	/**
	 * 注销本地账号：置为未登录，清除登录信息和保存的用户
	 */
	public static void quitAcount() {
		// The login flag becomes "0", and every stored credential and profile value is blanked
		// rather than removed.
		FrmDBService.setConfigValue(TBConfigKeys.TB_KEY_ISLogin, "0");
		FrmDBService.setConfigValue(TBConfigKeys.TB_KEY_LoginInfo, "");
		FrmDBService.setConfigValue(TBConfigKeys.TB_KEY_USERGUID, "");
		FrmDBService.setConfigValue(TBConfigKeys.TB_KEY_LoginID, "");
		FrmDBService.setConfigValue(TBConfigKeys.TB_KEY_Password, "");
		FrmDBService.setConfigValue(TBConfigKeys.TB_KEY_DisplayName, "");
		FrmDBService.setConfigValue(TBConfigKeys.TB_KEY_PhotoUrl, "");
	}

	/**
	 * 是否有内容（去掉首尾空格后不为空时为true）
	 */
	public static boolean checkEmpty(String text) {
		// Null and whitespace-only text both give false, for example "  " is trimmed to length 0.
		return text != null && text.trim().length() > 0;
	}

	/**
	 * 是否为手机号：1开头的11位数字，第二位3-9
	 */
	public static boolean IsMobilePhone(String phone) {
		// Pattern.matches needs the whole string to match, so "13812345678" passes while
		// "12812345678" or a 12-digit number fails.
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	/**
	 * 字节数转为B、KB、MB、GB，保留两位小数
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Zero is handled on its own and returns "0B" with no decimals, while 1 byte formats as
		// "1.00B".
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			// The thresholds are powers of 1024, so 1536 bytes gives 1536 / 1024 = "1.50KB".
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		} else {
			return df.format((double) size / 1073741824) + "GB";
		}
	}

	/**
	 * dp转px
	 */
	public static int dp2px(int dp, Context context) {
		return DensityUtil.dip2px(context, dp);
	}

	/**
	 * 读取assets中的地区数据area.json，读取失败时为空字符串
	 */
	public static String getAreaString(Context context) {
		// Any exception, including a missing asset, is caught, so callers must handle an empty
		// string instead of JSON.
		try {
			return IOHelp.readText(context.getAssets().open("area.json"));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
