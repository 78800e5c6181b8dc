package com.quaralia.frame.action;

/**
 * 这里将所有的DBConfig表key相关值在此进行统一管理、注册，包括不限于<br>
 * 1. 过渡页切换背景<br>
 * 2. 锁屏开关
 */
public class FrmConfigKeys {
	//1. 过渡页切换背景
	public static final String IsFirstOpenApp = "FrmConfigKeys_IsFirstOpenApp";

	//2. 锁屏开关
	public static final String LockPattern = "FrmConfigKeys_LockPattern";
	
	//3. 切换主题相关
	public static final String ThemeId = "FrmConfigKeys_ThemeId";

	//4. OA WebService地址（为空时用FrmAction中的默认地址）
	public static final String WebserviceUrl = "FrmConfigKeys_WebserviceUrl";
}
