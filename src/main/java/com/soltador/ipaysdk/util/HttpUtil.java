package com.soltador.ipaysdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付网关的HTTP请求
 */
public class HttpUtil {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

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
		HttpURLConnection conn = null;
		try {
			// 参数编码为 a=1&b=2，null 值作为空串
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
			}

			boolean get = method == HttpRequestMethod.GET;
			conn = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (!get) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				DebugLog.log("HttpUtil " + url + " 响应码 " + conn.getResponseCode());
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
