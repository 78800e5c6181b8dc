/*
 * Answers server addresses, switches and the signed-in user from the stored config table. Most
 * getters treat an empty or missing setting as unset and fall back to a built-in default. The
 * Java-frame address, the MQTT address and the two switches use the raw setting instead, and the
 * derived platform URLs are rebuilt from the platform address on every call.
 */
package com.quaralia.mobileoa.utils;

import android.text.TextUtils;

import com.quaralia.frame.action.FrmConfig;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.yztb.constant.TBConfigKeys;
import com.quaralia.yztb.constant.TBDefaultConfig;

/**
 * 基础信息：服务器地址（保存在配置中，未设置时用默认地址）与登录用户信息
 */
public class MOABaseInfo {

	/**
	 * JSON接口（MOACommonAction.request）的默认地址，以/结尾
	 */
	public static final String DEFAULT_INTERFACE_ADDRESS = "http://203.0.113.10/EpointTBServiceios/api/Iphone/";

	/**
	 * 配置值，为空时用默认值
	 */
	private static String getConfig(String key, String defaultValue) {
		String value = FrmDBService.getConfigValue(key);
		// TextUtils.isEmpty is also true for null, so both a missing and an empty value take the
		// default.
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	// ---------- 地址 ----------

	/**
	 * OA（JSON）接口地址，以/结尾：设置MOA_Interface_Address
	 */
	public static String getOAInterfaceURL() {
		return getConfig(MOAConfigKeys.Interface_Address, DEFAULT_INTERFACE_ADDRESS);
	}

	/**
	 * JAVA版框架接口地址：设置MOAConfigKeys_JAVA_Interface_Address
	 */
	public static String getJavaFrameInterfaceURL() {
		return FrmDBService.getConfigValue(MOAConfigKeys.JAVA_Interface_Address);
	}

	/**
	 * 接口是否为JAVA版（设置MOAConfigKeys_WebService_TYPE为"1"），默认否
	 */
	public static boolean isJAVAInterface() {
		// Only the exact string "1" enables it; "true" or " 1" do not.
		return "1".equals(FrmDBService.getConfigValue(MOAConfigKeys.WS_TYPE));
	}

	/**
	 * 是否启用网络硬盘类附件（设置MOAConfigKeys_WXX_TYPE为"1"时为1），默认0
	 */
	public static int isWxxEnable() {
		// Returns an int flag rather than a boolean: 1 when enabled, otherwise 0.
		return "1".equals(FrmDBService.getConfigValue(MOAConfigKeys.WXX_TYPE)) ? 1 : 0;
	}

	/**
	 * 移动平台地址，不以/结尾：设置MOAConfigKeys_SAVED_PLATFORM_ADDRESS
	 */
	public static String getPlatformURL() {
		return getConfig(MOAConfigKeys.SAVED_PLATFORM_ADDRESS, TBDefaultConfig.defaultPlatformAddress);
	}

	/**
	 * 平台上本应用的配置文件（模块列表），图标在同目录的icon/下
	 */
	public static String getAppConfigUrl() {
		// The platform address has no trailing slash, so the format adds one: platform "P" and
		// guid "G" give "P/mobileconfig/modules/G/androidphone.xml".
		return String.format("%s/mobileconfig/modules/%s/androidphone.xml", getPlatformURL(), getAppGuid());
	}

	/**
	 * 平台WebService地址（反馈、错误日志上传）
	 */
	public static String getPlatformWebservice() {
		// Same base, so "P" becomes "P/services/MobileOaManageNew".
		return String.format("%s/services/MobileOaManageNew", getPlatformURL());
	}

	/**
	 * MQTT服务地址（如tcp://127.0.0.1:1883）：设置MOA_MQTT_URI，未设置为""（不连接）
	 */
	public static String getMQTTserverIP() {
		return FrmDBService.getConfigValue(MOAConfigKeys.MQTT_URI);
	}

	// ---------- 应用 ----------

	public static String getAppGuid() {
		// A build constant rather than a stored setting, so changing the config cannot switch the
		// app.
		return TBDefaultConfig.defaultAppGuid;
	}

	/**
	 * 本应用的版本名
	 */
	public static String getMobileVersion() {
		return PhoneUtil.getVersionName(AppUtil.getApplicationContext());
	}

	// ---------- 登录用户（本应用的登录写入的值，没有时取框架登录FrmLoginAction写入的值） ----------

	public static String getUserGuid() {
		// The framework value is read even when the app's own value is set and wins; only an empty
		// app value falls through to it.
		return getConfig(TBConfigKeys.TB_KEY_USERGUID, FrmDBService.getConfigValue(FrmConfig.UserGuid));
	}

	public static String getUserDisplayName() {
		return getConfig(TBConfigKeys.TB_KEY_DisplayName, FrmDBService.getConfigValue(FrmConfig.DisplayName));
	}

	public static String getUserLoginId() {
		return getConfig(TBConfigKeys.TB_KEY_LoginID, FrmDBService.getConfigValue(FrmConfig.LoginId));
	}
}
