/*
 * Key names under which FrmLoginAction stores the logged-in user's details in the config table.
 */
package com.quaralia.frame.action;

/**
 * 基础通用dbconfig的key值配置类
 */
public class FrmConfig {
	public static final String UserGuid = "UserGuid";

	public static final String DisplayName = "DisplayName";

	public static final String LoginId = "LoginId";

	public static final String Psw = "Psw";
}
