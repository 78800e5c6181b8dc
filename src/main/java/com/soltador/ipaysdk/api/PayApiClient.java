/*
 * Client for a payment gateway: each public method puts its arguments into a parameter map, sends
 * it through HttpUtil to a fixed path under getBaseUrl(), and turns the JSON reply into an
 * ApiResponse. Every method follows the same steps: a blank reply only sets a fixed failure
 * message, otherwise success and desc are copied from the reply, and only when success is true is
 * the result object turned into the method's data. A JSONException raised while reading the reply
 * is logged and not rethrown, so the caller gets ar with whatever fields were set before the
 * failure.
 */
package com.soltador.ipaysdk.api;

import android.util.Log;

import com.google.gson.Gson;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.soltador.ipaysdk.model.ApiResponse;
import com.soltador.ipaysdk.model.BankCard;
import com.soltador.ipaysdk.model.BankCardBin;
import com.soltador.ipaysdk.model.CheckSDKRequest;
import com.soltador.ipaysdk.model.DoPaymentResModel;
import com.soltador.ipaysdk.soltador.SoltadorIPay;
import com.soltador.ipaysdk.util.HttpUtil;
import com.soltador.ipaysdk.util.ValidationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付服务器请求接口
 */
public class PayApiClient {
	
	/**
	 * One Gson instance is shared by every method of this client to map result objects onto the
	 * model classes.
	 */
	private Gson gson = new Gson();
	
	/**支付网关地址在 FrmDBService 配置中的key，未配置时用下面的默认地址*/
	public static final String AddressKey = "IPayConfigKeys_GatewayAddress";
	
	/**获取接口基础地址*/
	private String getBaseUrl(){
		
		// The configured value is read on every call, so a change applies to the next request;
		// only when it is empty does SoltadorIPay.getIsDebug() choose between the two built-in
		// addresses.
		String urlString = FrmDBService.getConfigValue(AddressKey);
		if(urlString.length() > 0){	//已配置的地址
			return urlString;
		}
		if(SoltadorIPay.getIsDebug()){	//测试环境
			urlString = "http://203.0.113.10/app/expresspayment";
		} else {	//正式环境
			urlString = "https://pay.example/app/expresspayment";
		}
		
		return urlString;
	}
	
	/**
	 * 校验支付请求信息
	 * 
	 * @param message 本次支付请求报文
	 * @param signature 签名
	 * @param itrusHexEncry 随请求一起传来的标识
	 * @return 支付请求校验结果
	 */
	public ApiResponse checkSdkRequest(String message, String signature, String itrusHexEncry) {
		// Each request URL is a fixed path appended to getBaseUrl(), so the same paths work
		// against whichever gateway was selected.
		String urlString = getBaseUrl() + "/gateway/cheackSdkReq";
		String response = "";	//HTTP请求响应
		ApiResponse ar = new ApiResponse();	//API结果
		
		//参数封装
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("message", message);
		params.put("signature", signature);
		params.put("itrusHexEncry", itrusHexEncry);
		
		//发送HTTP请求
		HttpUtil httpUtil = new HttpUtil();
		response = httpUtil.getDataObj4Response(urlString, params, HttpUtil.HttpRequestMethod.POST);
		
		// A blank reply, however HttpUtil produced it, leaves success as ApiResponse starts it and
		// only sets a fixed message.
		if(ValidationUtil.isBlank(response)){
			ar.setMessage("\u670d\u52a1\u8bf7\u6c42\u5931\u8d25");
		} else {
			JSONObject responseJson = null;
			try {
				
				responseJson = new JSONObject(response);
				// getBoolean and getString throw JSONException when success or desc is missing,
				// and the catch below then leaves ar with only the fields already set, in that
				// order.
				ar.setSuccess(responseJson.getBoolean("success"));
				ar.setMessage(responseJson.getString("desc"));
				
				// result is read only on success, so a failed reply may leave it out without
				// raising an error.
				if(ar.isSuccess()){
					
					//封装
					String jsonResult = responseJson.getJSONObject("result").toString();
					// The whole result object is written back to text and mapped by Gson onto
					// CheckSDKRequest; Gson ignores keys that have no matching field.
					ar.setData(gson.fromJson(jsonResult, CheckSDKRequest.class));
				} 
			} catch (JSONException e) {
				// The error is printed and logged under SEATAG but not rethrown, so the caller
				// still receives ar.
				e.printStackTrace();
				Log.e("SEATAG", "\u652f\u4ed8\u524d\u8bf7\u6c42\u9a8c\u8bc1\u89e3\u6790\u6570\u636e\u5f02\u5e38  " + e.getMessage());
			}
		}
		
		
		return ar;
	}
	
	/**
	 * 获取绑定的银行卡
	 * 
	 * @param cardName 持卡人姓名
	 * @param merchantCode 商户代码
	 * @param certNo 证件号
	 * @return 已经绑定的银行卡
	 */
	public ApiResponse queryBoundCards(String cardName, String merchantCode, String certNo) {
		String urlString = getBaseUrl() + "/appbypay/bindCard";
		String response = "";	//HTTP请求响应
		ApiResponse ar = new ApiResponse();	//API结果
		
		//参数封装
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", cardName);
		params.put("merchantcode", merchantCode);
		params.put("certno", certNo);
		
		//发送HTTP请求（POST：证件号放在请求体中，不出现在地址里）
		HttpUtil httpUtil = new HttpUtil();
		response = httpUtil.getDataObj4Response(urlString, params, HttpUtil.HttpRequestMethod.POST);
		
		if(ValidationUtil.isBlank(response)){
			ar.setMessage("\u670d\u52a1\u8bf7\u6c42\u5931\u8d25");
		} else {
			JSONObject responseJson = null;
			try {
				
				responseJson = new JSONObject(response);
				ar.setSuccess(responseJson.getBoolean("success"));
				ar.setMessage(responseJson.getString("desc"));
				
				if(ar.isSuccess()){
					
					//封装
					JSONArray jsonList = responseJson.getJSONObject("result").getJSONArray("list");
					List<BankCard> cards = new ArrayList<BankCard>();
					// Each element is mapped by Gson to a BankCard in array order; an empty array,
					// for example list [], gives a 0-element ArrayList as data rather than no
					// data.
					for(int i = 0; i < jsonList.length(); i++){
						BankCard bankCard = gson.fromJson(jsonList.getJSONObject(i).toString(), BankCard.class);
						cards.add(bankCard);
					}
					
					ar.setData(cards);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("SEATAG", "\u83b7\u53d6\u7ed1\u5b9a\u7684\u94f6\u884c\u5361\u5217\u8868\u89e3\u6790\u6570\u636e\u5f02\u5e38  " + e.getMessage());
			}
		}
		
		return ar;
	}
	
	/**
	 * 发送短信验证码
	 * 
	 * @param phone 手机号
	 * @param type 验证码类型
	 * @return 短信验证码
	 */
	public ApiResponse sendSmsCode(String phone, String type) {
		String urlString = getBaseUrl() + "/appbypay/paysmscode";
		String response = "";	//HTTP请求响应
		ApiResponse ar = new ApiResponse();	//API结果
		
		//参数封装
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("type", type);
		
		//发送HTTP请求
		HttpUtil httpUtil = new HttpUtil();
		response = httpUtil.getDataObj4Response(urlString, params, HttpUtil.HttpRequestMethod.GET);
		
		if(ValidationUtil.isBlank(response)){
			ar.setMessage("\u670d\u52a1\u8bf7\u6c42\u5931\u8d25");
		} else {
			JSONObject responseJson = null;
			try {
				
				responseJson = new JSONObject(response);
				ar.setSuccess(responseJson.getBoolean("success"));
				ar.setMessage(responseJson.getString("desc"));
				
				if(ar.isSuccess()){
					
					//封装
					ar.setData(responseJson.getJSONObject("result").getString("code"));
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("SEATAG", "\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801\u89e3\u6790\u6570\u636e\u5f02\u5e38  " + e.getMessage());
			}
		}
		
		return ar;
	}
	
	/**
	 * 绑定银行卡
	 * 
	 * @param name 持卡人姓名
	 * @param identifyNum 证件号
	 * @param cardNumber 银行卡号
	 * @param phone 手机号
	 * @param merchantCode 商户代码
	 * @param subMerchant 二级商户代码
	 * @param termId 终端号
	 * @param smsCode 短信验证码
	 */
	public ApiResponse bindBankCard(String name, String identifyNum, String cardNumber, String phone,
			String merchantCode, String subMerchant, String termId, String smsCode) {
		String urlString = getBaseUrl() + "/appbypay/cardbindmerch";
		String response = "";	//HTTP请求响应
		ApiResponse ar = new ApiResponse();	//API结果
		
		//参数封装
		Map<String, Object> params = new HashMap<String, Object>();
		// Parameter names differ from the gateway keys: identifyNum is sent as identitynum,
		// cardNumber as cardno and subMerchant as secondmerchant.
		params.put("name", name);
		params.put("identitynum", identifyNum);
		params.put("cardno", cardNumber);
		params.put("phone", phone);
		params.put("merchantcode", merchantCode);
		params.put("secondmerchant", subMerchant);
		params.put("termid", termId);
		params.put("smscode", smsCode);
		
		//发送HTTP请求（POST：卡号、证件号和验证码放在请求体中，不出现在地址里）
		HttpUtil httpUtil = new HttpUtil();
		response = httpUtil.getDataObj4Response(urlString, params, HttpUtil.HttpRequestMethod.POST);
		
		if(ValidationUtil.isBlank(response)){
			ar.setMessage("\u670d\u52a1\u8bf7\u6c42\u5931\u8d25");
		} else {
			JSONObject responseJson = null;
			try {
				
				responseJson = new JSONObject(response);
				ar.setSuccess(responseJson.getBoolean("success"));
				ar.setMessage(responseJson.getString("desc"));
				
				if(ar.isSuccess()){
					
					//封装
					JSONObject result = responseJson.getJSONObject("result");
					BankCard bankCard = new BankCard();
					bankCard.setCardno(result.getString("cardno"));
					bankCard.setId(result.getString("id"));
					
					ar.setData(bankCard);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("SEATAG", "\u7ed1\u5b9a\u94f6\u884c\u5361\u89e3\u6790\u6570\u636e\u5f02\u5e38  " + e.getMessage());
			}
		}
		
		return ar;
	}
	
	/**
	 * 支付
	 * 
	 * @param merchantCode 商户代码
	 * @param subMerchant 二级商户代码
	 * @param tradeAmount 交易金额
	 * @param orderNumber 商户订单号
	 * @param orderMemo 商户订单描述
	 * @param payType 支付类型
	 * @param termId 终端号
	 * @param notifyUrl 系统异步通知接口
	 * @param cardType 账户类型
	 * @param cardId 银行卡Id
	 * @param termType 设备类型
	 * @param apprecvtype 商户类型
	 * @param smsCode 短信验证码
	 */
	public ApiResponse shortcutPay(String merchantCode, String subMerchant, String tradeAmount, String orderNumber,
			String orderMemo, String payType, String termId, String notifyUrl, String cardType, String cardId,
			String termType, String apprecvtype, String smsCode) {
		String urlString = getBaseUrl() + "/appbypay/shortcutment";
		String response = "";	//HTTP请求响应
		ApiResponse ar = new ApiResponse();	//API结果
		
		//参数封装
		Map<String, Object> params = new HashMap<String, Object>();
		// The gateway keys differ from the parameter names: merchantCode goes out as merchant,
		// tradeAmount as money, orderNumber as tradeno, orderMemo as content, notifyUrl as
		// requesturl and cardType as accounttype; the amount is passed on as the caller's string.
		params.put("merchant", merchantCode);
		params.put("secondmerchant", subMerchant);
		params.put("money", tradeAmount);
		params.put("tradeno", orderNumber);
		params.put("content", orderMemo);
		params.put("paytype", payType);
		params.put("termid", termId);
		params.put("requesturl", notifyUrl);
		params.put("accounttype", cardType);
		params.put("cardid", cardId);
		params.put("termtype", termType);
		params.put("apprecvtype", apprecvtype);
		params.put("smscode", smsCode);
		
		//发送HTTP请求
		HttpUtil httpUtil = new HttpUtil();
		response = httpUtil.getDataObj4Response(urlString, params, HttpUtil.HttpRequestMethod.GET);
		
		if(ValidationUtil.isBlank(response)){
			ar.setMessage("\u670d\u52a1\u8bf7\u6c42\u5931\u8d25");
		} else {
			JSONObject responseJson = null;
			try {
				
				responseJson = new JSONObject(response);
				// This is the only method that copies the top-level code, and it reads it first: a
				// reply without code throws before success and desc are set, leaving both as
				// ApiResponse starts them.
				ar.setCode(responseJson.getString("code"));
				ar.setSuccess(responseJson.getBoolean("success"));
				ar.setMessage(responseJson.getString("desc"));
				
				if(ar.isSuccess()){
					
					//封装
					String jsonResult = responseJson.getJSONObject("result").toString();
					// On success the result object is mapped by Gson onto DoPaymentResModel, which
					// becomes the data.
					ar.setData(gson.fromJson(jsonResult, DoPaymentResModel.class));
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("SEATAG", "\u652f\u4ed8\u540e\u89e3\u6790\u6570\u636e\u5f02\u5e38  " + e.getMessage());
			}
		}
		
		return ar;
	}
	
	/**
     * 查询卡bin
     * 
     * @param cardNumber 银行卡号
     */
	public ApiResponse queryCardBin(String cardNumber) {
		String urlString = getBaseUrl() + "/appbypay/queryCardbin";
		String response = "";	//HTTP请求响应
		ApiResponse ar = new ApiResponse();	//API结果
		
		//参数封装
		Map<String, Object> params = new HashMap<String, Object>();
		// The card number is the only parameter of this request.
		params.put("cardno", cardNumber);
		
		//发送HTTP请求（POST：卡号放在请求体中，不出现在地址里）
		HttpUtil httpUtil = new HttpUtil();
		response = httpUtil.getDataObj4Response(urlString, params, HttpUtil.HttpRequestMethod.POST);
		
		if(ValidationUtil.isBlank(response)){
			ar.setMessage("\u670d\u52a1\u8bf7\u6c42\u5931\u8d25");
		} else {
			JSONObject responseJson = null;
			try {
				
				responseJson = new JSONObject(response);
				ar.setSuccess(responseJson.getBoolean("success"));
				ar.setMessage(responseJson.getString("desc"));
				
				if(ar.isSuccess()){
					
					//封装
					String jsonResult = responseJson.getJSONObject("result").toString();
					// result is mapped onto BankCardBin; a successful reply without result throws
					// JSONException and leaves data unset.
					ar.setData(gson.fromJson(jsonResult, BankCardBin.class));
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("SEATAG", "\u67e5\u8be2\u5361bin\u89e3\u6790\u6570\u636e\u5f02\u5e38  " + e.getMessage());
			}
		}
		
		return ar;
	}

	/**
	 * 银行卡解绑
	 * 
	 * @param id 银行卡Id
	 */
	public ApiResponse unbindCard(String id) {
		String urlString = getBaseUrl() + "/appbypay/unbindcard";
		String response = "";	//HTTP请求响应
		ApiResponse ar = new ApiResponse();	//API结果
		
		//参数封装
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		
		//发送HTTP请求
		HttpUtil httpUtil = new HttpUtil();
		response = httpUtil.getDataObj4Response(urlString, params, HttpUtil.HttpRequestMethod.GET);
		
		if(ValidationUtil.isBlank(response)){
			ar.setMessage("\u670d\u52a1\u8bf7\u6c42\u5931\u8d25");
		} else {
			JSONObject responseJson = null;
			try {
				
				responseJson = new JSONObject(response);
				// No result is read here: success and desc alone tell the caller whether unbinding
				// worked, and this method never sets data.
				ar.setSuccess(responseJson.getBoolean("success"));
				ar.setMessage(responseJson.getString("desc"));
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("SEATAG", "\u94f6\u884c\u5361\u89e3\u7ed1\u89e3\u6790\u6570\u636e\u5f02\u5e38  " + e.getMessage());
			}
		}
		
		return ar;
	}
	
}
