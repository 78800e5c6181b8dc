/*
 * Serializable record of a bound bank card, carrying its id, card number, bank code, card type and
 * reserved phone number.
 */
package com.soltador.ipaysdk.model;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class BankCard implements Serializable {

	/**
	 * A fixed serialVersionUID keeps a serialized copy readable as long as the fields still fit.
	 */
	private static final long serialVersionUID = 1L;

	// 银行卡Id（解绑、支付时使用）
	private String id;
	// 银行卡号
	private String cardno;
	// 银行代码，如 0102
	private String banktype;
	// 卡类型：1 储蓄卡，2 信用卡
	private String cardtype;
	// 银行预留手机号
	private String phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getBanktype() {
		return banktype;
	}

	public String getCardtype() {
		return cardtype;
	}

	public String getPhone() {
		return phone;
	}
}
