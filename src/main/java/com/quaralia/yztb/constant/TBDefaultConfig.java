/*
 * Every H5 page URL is built by joining H5Address and a page path, so changing H5Address moves all
 * of them together. All fields are compile-time constants, including the concatenations, so other
 * classes get the values copied in when they are compiled and must be recompiled after any change
 * here.
 */
package com.quaralia.yztb.constant;

/**
 *	系统默认参数，在未设置地址之前使用的地址
 */
public class TBDefaultConfig {
	
	/**
	 * This base ends with a slash and the page paths below start without one, so the trailing
	 * slash must stay for the joined URLs to be well formed.
	 */
	public static final String H5Address="http://203.0.113.10/TBService/";
	
	/**
	 * Unlike H5Address and defaultInterfaceAddress, this address has no trailing slash, so callers
	 * that append a path must supply the separator.
	 */
	public static final String defaultPlatformAddress = "http://203.0.113.10:8080/MobilePlatform6";
	
	public static final String defaultInterfaceAddress = "http://203.0.113.10/TBService/api/Iphone/";
	
	public static final boolean payStatus = false;
	public static final String defaultAppGuid = "YOUR_APP_GUID";
	/**
	 * For example, this resolves to H5Address immediately followed by
	 * project.dcloud.YNZB/html/YNZB_detail.html, with no separator added.
	 */
	public static final String H5_Information_Url = H5Address+"project.dcloud.YNZB/html/YNZB_detail.html";
	public static final String H5_ZBGG_Detail_Url = H5Address+"project.dcloud.YNZB/html/YNZB_BidNotice.html";
	public static final String H5_Video_Detail_Url = H5Address+"project.dcloud.YNZB/html/YNZB_Movice.html";
	public static final String H5_KBJL_Detail_Url = H5Address+"project.dcloud.YNZB/html/YNZB_OpenBIdDetail.html";
	public static final String H5_Finance_PostDetail_Url = H5Address+"project.dcloud.YNZB/html/YNZB_littleloan.html";
	public static final String H5_Finance_Detail_Url = H5Address+"project.dcloud.YNZB/html/YNZB_littleloan_success.html";
	public static final String H5_TBTX_Detail_Url = H5Address+"project.dcloud.YNZB/html/YNZB_intro.html";
	public static final String H5_VIPCenter_Url = H5Address+"project.dcloud.YNZB/html/YNZB_member.html";
	public static final String H5_VipText_Url = H5Address+"project.dcloud.YNZB/html/YNZB_Vip.html";
	public static final String H5_ServicePage_Url = H5Address+"project.dcloud.YNZB/html/YNZB_Tip.html";
	public static final String H5_MyDeal_Detail_Url = H5Address+"project.dcloud.YNZB/html/YNZB_Businwess.html";
	public static final String H5_msgInfoConmpanyDetail_Url = H5Address+"project.dcloud.YNZB/html/YNZB_reminder.html";
	public static final String H5_BindCompany_Url = H5Address+"project.dcloud.YNZB/html/YNZB_binding.html";

}
