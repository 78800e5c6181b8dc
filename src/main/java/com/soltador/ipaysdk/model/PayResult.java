/*
 * Turns a payment reply in JSON into a result whose fields can only be read from outside. The
 * constructor parses the text with Gson into a CallBackModel and copies code, desc, tradeno,
 * payflowno and money through private setters, so the values never change after construction. A
 * null argument skips parsing and leaves the strings null and success false.
 */
package com.soltador.ipaysdk.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 支付返回结果转换为本地对象
 *
 */
public class PayResult implements Serializable {

	private String code;
	private boolean success;
	private String desc;
	private String tradeno;
	private String payflowno;
	private String money;

	public PayResult(String respJson) {

		if (respJson != null) {

			Gson gson = new Gson();
			CallBackModel model = gson.fromJson(respJson, CallBackModel.class);

			setCode(model.getCode());

			// Only the exact lowercase string "true" sets success; "TRUE", "false" or a missing
			// value all give false.
			if ("true".equals(model.getSuccess())) {
				this.setSuccess(true);
			} else {
				this.setSuccess(false);
			}

			setDesc(model.getDesc());
			setTradeno(model.getTradeno());
			setPayflowno(model.getPayflowno());
			setMoney(model.getMoney());
		}
	}

	public String getCode() {
		return code;
	}

	private void setCode(String code) {
		this.code = code;
	}

	public boolean getSuccess() {
		return success;
	}

	private void setSuccess(boolean success) {
		this.success = success;
	}

	public String getDesc() {
		return desc;
	}

	private void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTradeno() {
		return tradeno;
	}

	private void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public String getPayflowno() {
		return payflowno;
	}

	private void setPayflowno(String payflowno) {
		this.payflowno = payflowno;
	}

	public String getMoney() {
		return money;
	}

	private void setMoney(String money) {
		this.money = money;
	}
}
