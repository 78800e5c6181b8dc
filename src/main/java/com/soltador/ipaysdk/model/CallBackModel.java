/*
 * Mutable bean holding one payment result as six strings. Each getter returns its field as last
 * set, and each setter stores its argument unchanged with no checks, so a field that was never set
 * reads as null.
 */
package com.soltador.ipaysdk.model;

/**
 * 回调给调用方的支付结果，以JSON字符串交给 SoltadorIPay 的监听
 */
public class CallBackModel {

	private String code;
	// "true" / "false"
	private String success;
	private String desc;
	private String tradeno;
	private String payflowno;
	/**
	 * The amount is kept as text, so no parsing or rounding happens here.
	 */
	private String money;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTradeno() {
		return tradeno;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public String getPayflowno() {
		return payflowno;
	}

	public void setPayflowno(String payflowno) {
		this.payflowno = payflowno;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
