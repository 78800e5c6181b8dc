/*
 * Sends a blocking HTTP request through HttpURLConnection and returns the response body as UTF-8
 * text, or null on any exception or non-200 status.
 */
package com.quaralia.frame.core.net;

import com.quaralia.frame.core.io.IOHelp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求
 */
public class HttpUtil {

	/**
	 * Timeouts in milliseconds: 15 s to connect and 30 s to read.
	 */
	static final int CONNECT_TIMEOUT = 15000;
	static final int READ_TIMEOUT = 30000;

	/**
	 * GET请求，返回UTF-8文本；失败（异常或非200）返回null
	 */
	public static String get(String url) {
		// A null text makes post skip the body, leaving the connection's default GET method.
		return post(url, null, null, null);
	}

	/**
	 * POST一段UTF-8文本，返回响应文本；失败（异常或非200）返回null。soapAction不为null时带SOAPAction头；
	 * text为null时发GET
	 */
	public static String post(String url, String contentType, String text, String soapAction) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (text != null) {
				byte[] body = text.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				if (soapAction != null) {
					conn.setRequestProperty("SOAPAction", soapAction);
				}
				// The length is the byte count, not the character count: "中" is 3 bytes in UTF-8.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Any status other than 200, including 201 or 204, is reported as null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return IOHelp.readText(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// The connection is released whatever the outcome.
				conn.disconnect();
			}
		}
	}
}
