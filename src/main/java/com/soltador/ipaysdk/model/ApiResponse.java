/*
 * Holds one service reply: a code, a message, a success flag and an untyped data payload; the bind
 * screen branches on isSuccess and shows getMessage in both outcomes.
 */
package com.soltador.ipaysdk.model;

/**
 * 服务接口响应
 */
public class ApiResponse {
	private String code;
	private String message;
	private boolean success;
	private Object data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
