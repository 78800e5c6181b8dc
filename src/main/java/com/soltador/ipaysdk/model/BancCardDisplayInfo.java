/*
 * Holds a bank card's icon resource ID and description text.
 */
package com.soltador.ipaysdk.model;

/**
 * 银行卡的展示信息：图标和描述
 */
public class BancCardDisplayInfo {

	private int iconID;
	private String desc;

	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
