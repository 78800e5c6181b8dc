/*
 * Static settings shared across the framework: the webservice token, namespace and gateway URL,
 * the platform addresses, a parser that turns a webservice XML reply into an FrmAppTaskResponse,
 * and shared image-loader options. The gateway URL is read from the stored config first, so a
 * value saved under FrmConfigKeys.WebserviceUrl takes the place of the built-in default.
 */
package com.quaralia.frame.action;

import android.graphics.Bitmap;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.EncryptUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 基础配置项，非特殊需要，请勿修改
 */

public class FrmAction {

	/**
	 * webservice调用的安全Token
	 * @return String
	 */
	public static String getToken() {
		return EncryptUtil.getToken("YOUR_TOKEN_USER", "YOUR_TOKEN_SECRET");
	}

	/**
	 * 返回Webservice的命名空间
	 * @return String
	 */
	public static String getNamespace() {
		return "http://tempuri.org/";
	}

	/**
	 * Webservice网关地址配置
	 * @return String
	 */
	public static String getWebserviceUrl() {
		// An empty stored value means none was saved; any non-empty value wins over the default.
		String url = FrmDBService.getConfigValue(FrmConfigKeys.WebserviceUrl);
		return url.length() > 0 ? url : "http://oa.example/OAWebserviceV2/OAWebService.asmx";
	}

	/**
	 * Platform地址配置文件地址
	 * @return String
	 */
	public static String getPlatformAppConfigUrl() {
		// Built on getPlatformHost, so changing the host also moves this config path.
		return String.format("%s/MobilePlatform_jxt/mobileconfig/modules/iphone_sample4.xml", getPlatformHost());
	}

	/**
	 * Platform主机地址
	 * @return
	 * String
	 */
	public static String getPlatformHost() {
		return "http://203.0.113.10:7009";
	}

	/**
	 * 检测移动服务接口的工具方法
	 * @param xml
	 * @return
	 * FrmAppTaskResponse
	 */
	public static FrmAppTaskResponse check(String xml) {
		FrmAppTaskResponse response = new FrmAppTaskResponse();
		// If ReturnInfo is empty, the response keeps its default NET_REQUEST_FAILURE code.
		String ReturnInfo = StringHelp.getXMLAtt(xml, "ReturnInfo");
		if (ReturnInfo.length() > 0) {
			String Status = StringHelp.getXMLAtt(ReturnInfo, "Status");
			// Status is compared case-insensitively; any value other than true or false also
			// leaves the default code.
			if (Status.toLowerCase().equals("true")) {
				response.taskcode = FrmTaskCode.NET_SUCCESS;
			}
			else if (Status.toLowerCase().equals("false")) {

				String description = StringHelp.getXMLAtt(ReturnInfo, "Description");
				response.taskcode = FrmTaskCode.NET_INTERFACE_ERROR;
				response.description = description;
			}
		}
		return response;
	}

	public static String addParentElement(String xml) {
		// Wraps the fragment in one root element, e.g. "<a/><b/>" becomes
		// "<Parent><a/><b/></Parent>".
		return "<Parent>" + xml + "</Parent>";
	}

	/**
	 * 通用的图片加载参数选项
	 * @param drawble
	 * @return
	 * DisplayImageOptions
	 */
	public static DisplayImageOptions getImageLoaderOptions(int drawble) {
		// Passes 0 as the loading image, caches in memory and not on disk.
		return getImageLoaderOptions(0, drawble, true, false);
	}

	/**
	 * 返回图片加载的参数选项，UIL库使用
	 * @param loadPlaceId    加载中的显示填充图片Id
	 * @param failPlaceId    图片为空或加载失败时的显示填充图片Id
	 * @param cacheOnMemory    是否缓存在内存
	 * @param cacheOnDinsk    是否缓存到文件
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions getImageLoaderOptions(int loadPlaceId, int failPlaceId, boolean cacheOnMemory, boolean cacheOnDinsk) {
		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but dropping
		// alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadPlaceId).showImageForEmptyUri(failPlaceId)
				.showImageOnFail(failPlaceId).cacheInMemory(cacheOnMemory).cacheOnDisk(cacheOnDinsk).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}
}
