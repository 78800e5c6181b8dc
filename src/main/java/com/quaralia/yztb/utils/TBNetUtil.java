/*
 * Sends a JSON body as a UTF-8 POST through HttpUtil and returns the response text.
 */
package com.quaralia.yztb.utils;

import com.quaralia.frame.core.net.HttpUtil;

/**
 * 接口请求
 */
public class TBNetUtil {

	/**
	 * POST一段JSON（UTF-8），返回响应文本；失败（异常或非200）返回null
	 */
	public static String httpPost(String url, String json) {
		return HttpUtil.post(url, "application/json; charset=utf-8", json, null);
	}
}
