/*
 * Numeric result codes for network tasks, with Chinese display text for each.
 */
package com.quaralia.frame.action;

public class FrmTaskCode {

	public static final int NET_SUCCESS = 1;

	public static final int NET_TIMEOUT = -1;

	public static final int NET_INTERFACE_ERROR = -2;

	public static final int NET_REQUEST_FAILURE = -3;

	public static String getDescription(int taskcode) {
		// Codes outside the four constants match no case and return an empty string.
		String description = "";
		switch (taskcode) {
		case NET_SUCCESS:
			description = "成功";
			break;
		case NET_TIMEOUT:
			description = "网络超时";
			break;
		case NET_INTERFACE_ERROR:
			description = "接口请求错误";
			break;
		case NET_REQUEST_FAILURE:
			description = "请求失败";
			break;
		}
		return description;
	}
}
