/*
 * Holds one user entry for a sortable list: display name, sort letter, a title combined from
 * department and OU title, a raw user map and a photo URL.
 */
package com.quaralia.mobileoa.model;

import java.util.HashMap;

public class MOASortModel {
	public String UserGuid;

	public HashMap<String, Object> userMap;

	private String name; // 显示的数据
	private String sortLetters; // 显示数据拼音的首字母
	private String title;
	public String photoUrl;

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	/**
	 * Gives just the department when OUTitle is null or empty, otherwise "dept:OUTitle"; "Sales"
	 * and "East" give "Sales:East".
	 */
	public void setTitle( String deptName, String OUTitle ) {
		if (OUTitle == null || "".equals(OUTitle)) {
			this.title = deptName;
		} else {
			this.title = deptName + ":" + OUTitle;
		}
	}

	public String getTitle() {
		return this.title;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters( String sortLetters ) {
		this.sortLetters = sortLetters;
	}

}
