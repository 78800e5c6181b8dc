package com.soltador.ipaysdk.model;

/**
 * 卡bin查询结果
 */
public class BankCardBin {

	// 卡类型代码：1 储蓄卡，2 信用卡，3 预付费卡，4 准贷记卡
	private String cardtype;
	// 卡名称，如 牡丹灵通卡
	private String cardname;
	// 发卡行名称
	private String bankcardname;

	/**
	 * The card type is a String code from "1" to "4". Compare it with equals.
	 */
	public String getCardtype() {
		return cardtype;
	}

	public String getCardname() {
		return cardname;
	}

	public String getBankcardname() {
		return bankcardname;
	}
}
