/*
 * Sends one gateway request. The parameter map is URL-encoded into a form string, handed to the
 * frame library's GET or POST helper, and a null reply is turned into an empty string, so callers
 * only need to test for "".
 */
package com.soltador.ipaysdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付网关的HTTP请求
 */
public class HttpUtil {

	public enum HttpRequestMethod {
		GET, POST
	}

	/**
	 * 发送请求并返回响应文本（UTF-8）
	 * 
	 * GET 时参数拼在地址后，POST 时以表单形式放在请求体中
	 * 
	 * @return 响应文本，请求失败（异常或非200）时返回""
	 */
	public String getDataObj4Response(String url, Map<String, Object> params, HttpRequestMethod method) {
		try {
			// 参数编码为 a=1&b=2，null 值作为空串
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				// Keys and values are encoded separately, so a value such as "a=b&c" becomes
				// "a%3Db%26c" and cannot split into extra parameters.
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
			}

			// GET always appends '?', so an empty map yields a URL ending in '?'. POST sends the
			// same string as a form body with an explicit UTF-8 content type.
			String reply = method == HttpRequestMethod.GET
					? com.quaralia.frame.core.net.HttpUtil.get(url + "?" + query)
					: com.quaralia.frame.core.net.HttpUtil.post(url,
							"application/x-www-form-urlencoded; charset=UTF-8", query.toString(), null);
			if (reply == null) {
				DebugLog.log("HttpUtil " + url + " 请求失败");
				return "";
			}
			return reply;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
}
