/*
 * Serializable bundle of the cardholder, card and merchant details needed to bind a card, filled
 * through its setters and carried between the binding steps. Each field is a plain String with a
 * getter and a setter, and nothing is checked here.
 */
package com.soltador.ipaysdk.model;

import java.io.Serializable;

/**
 * 绑卡请求参数，在绑卡的各页面间传递（"BCReq"）
 */
public class BindCardRequest implements Serializable {

	/**
	 * A fixed serialVersionUID keeps a request that was serialized on one screen readable on the
	 * next, as long as the class fields do not change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	// 持卡人姓名
	private String name;
	// 证件号
	private String identitynum;
	// 银行卡号
	private String cardno;
	// 银行预留手机号
	private String phone;
	// 商户代码
	private String merchantcode;
	// 二级商户代码
	private String secondmerchant;
	// 终端号
	private String termid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentitynum() {
		return identitynum;
	}

	public void setIdentitynum(String identitynum) {
		this.identitynum = identitynum;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMerchantcode() {
		return merchantcode;
	}

	public void setMerchantcode(String merchantcode) {
		this.merchantcode = merchantcode;
	}

	public String getSecondmerchant() {
		return secondmerchant;
	}

	public void setSecondmerchant(String secondmerchant) {
		this.secondmerchant = secondmerchant;
	}

	public String getTermid() {
		return termid;
	}

	public void setTermid(String termid) {
		this.termid = termid;
	}
}
