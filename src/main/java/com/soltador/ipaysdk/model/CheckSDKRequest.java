/*
 * Read-only holder for the order details a gateway reply carries: ten private string fields,
 * getters only, and no setters or constructor arguments. Values can therefore only get in by
 * writing the fields directly, such as through reflection. Until that happens, every getter
 * returns null.
 */
package com.soltador.ipaysdk.model;

/**
 * 支付请求校验通过后网关返回的订单信息
 */
public class CheckSDKRequest {

	// 商户代码
	private String merId;
	// 二级商户代码
	private String secondMerId;
	// 交易金额（分）
	private String amount;
	// 商户订单号
	private String paymentNo;
	// 商品名称
	private String itemName;
	// 终端号
	private String termId;
	// 异步通知地址
	private String callBackUrl;
	// 持卡人姓名
	private String certName;
	// 证件号
	private String certNo;
	// 手机号
	private String phone;

	public String getMerId() {
		return merId;
	}

	public String getSecondMerId() {
		return secondMerId;
	}

	public String getAmount() {
		return amount;
	}

	public String getPaymentNo() {
		return paymentNo;
	}

	public String getItemName() {
		return itemName;
	}

	public String getTermId() {
		return termId;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public String getCertName() {
		return certName;
	}

	public String getCertNo() {
		return certNo;
	}

	public String getPhone() {
		return phone;
	}
}
