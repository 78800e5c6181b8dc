/*
 * Holds the key strings under which login details, user identity and profile, flags, home
 * advertisement data and version values are stored and read back. Code that writes a value and
 * code that reads it must use the same constant.
 */
package com.quaralia.yztb.constant;

/**
 * 项目常量key
 * 
 */
public class TBConfigKeys {
	
	public static final String TB_KEY_LoginInfo = "TB_KEY_LoginInfo";  //登录信息
	public static final String TB_KEY_Password = "TB_KEY_Password";  //登录密码的摘要（MDUtil.authPassword）
	public static final String TB_KEY_LoginID = "TB_KEY_LoginID";  //登录账号
	public static final String TB_KEY_DisplayName = "TB_KEY_DisplayName";  //显示名称
	/**
	 * The value of this key starts with MOA_KEY_, not TB_KEY_ as the other keys do, so code should
	 * use the constant rather than build the key from the field name.
	 */
	public static final String TB_KEY_USERGUID = "MOA_KEY_UserGuid";	//用户ID
	public static final String TB_KEY_ShenFenType = "TB_KEY_ShenFenType";	//用户身份
	public static final String TB_KEY_HangYeFLCode = "TB_KEY_HangYeFLCode";	//用户行业类型Code
	public static final String TB_KEY_HangYeFLName = "TB_KEY_HangYeFLName";	//用户行业类型Name
	/**
	 * This flag and TB_KEY_ISLogin below are separate keys, so each must be written and read on
	 * its own.
	 */
	public static final String TB_KEY_CanLogin = "TB_KEY_CanLogin";	//是否需要登录操作
	public static final String TB_KEY_ISLogin = "TB_KEY_ISLogin";	//是否已经登录
	public static final String TB_KEY_PhotoUrl = "TB_KEY_PhotoUrl";	//用户头像
	public static final String TB_KEY_MainXml = "TB_KEY_MainXml";	//主界面是否刷新
	public static final String TB_KEY_HomeAdvUrl = "TB_KEY_HomeAdvUrl";  //广告地址
	public static final String TB_KEY_HomeAdvTime = "TB_KEY_HomeAdvTime";  //显示时间
	public static final String TB_KEY_HomeAdvConnentUrl="TB_KEY_HomeAdvConnentUrl";  //连接地址
	public static final String TB_KEY_OAVersion = "TB_KEY_OAVersion";  //光盘版本号
	public static final String TB_KEY_DetailFavourite = "TB_KEY_DetailFavourite"; //是否收藏文章问题
}
