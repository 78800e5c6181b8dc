/*
 * Supplies two static handlers with the bridge shape of fragment, WebView, JSON parameters and
 * Callback. One opens the ShareSDK one-key share sheet, and the other starts a payment through the
 * SoltadorIPay SDK. Each handler does its work on a new thread and returns at once. Only the
 * payment handler answers through the callback, passing the SDK's raw result string for success
 * and failure alike; the share handler never calls it, and neither handler uses the WebView.
 */
package com.quaralia.yztb.utils;

import android.util.Log;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaralia.webloader.EJSFragment;
import com.quaralia.webloader.jsbridge.Callback;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.soltador.ipaysdk.model.PayResult;
import com.soltador.ipaysdk.soltador.SoltadorIPay;

import org.json.JSONObject;

public class TBcustomBridgeImpl {
	
	/**
	 * 分享
	 * @param webLoader
	 * @param wv
	 * @param param
	 * @param callback
	 */
	public static void shareSomething(final EJSFragment webLoader,WebView wv,final JSONObject param,final Callback callback){
	
					// The method returns before the share sheet appears, and no result ever comes
					// back to the callback.
					new Thread(new Runnable() {
						public void run() {
							
							// optString yields an empty string for a missing key rather than null,
							// so absent keys still produce a share with blank parts.
							String title = param.optString("Title");// 标题
							String url = param.optString("LinkUrl");// 链接
							String imgUrl = param.optString("ImgUrl");// 图片链接
							String content = param.optString("content");
							 OnekeyShare oks = new OnekeyShare();
							 //关闭sso授权
							oks.disableSSOWhenAuthorize(); 
							oks.setTitle(title);
							oks.setTitleUrl(url);
							// 分享文本为标题加链接
							 oks.setText(title+url);
							oks.setImageUrl(imgUrl);
							oks.setUrl(url);
							// The comment is set empty, and the title and link are reused as the
							// site name and site URL.
							oks.setComment("");
							oks.setSite(title);
							oks.setSiteUrl(url);
							// 启动分享GUI
							oks.show(webLoader.getActivity());
							
						}}).start();
	}

	
	
	/**
	 * 开始付款
	 * @param webLoader
	 * @param wv
	 * @param param
	 * @param callback
	 */
	public static void benYuanPay(final EJSFragment webLoader,WebView wv,final JSONObject param,final Callback callback){
		
		// Payment also starts on a new thread, so the outcome arrives later through the listener,
		// never as this method's return.
		new Thread(new Runnable() {
					public void run() {
						
						// The three values go to doPayment exactly as read, with no checks here.
						String message = param.optString("message");
						String signature = param.optString("signature");
						String itrusHexEncry = param.optString("itrusHexEncry");
						// SoltadorIPay is a single shared instance, so each payment replaces the
						// listener set by the one before.
						SoltadorIPay soltadorIPay = SoltadorIPay.getInstance();
			            // The listener is installed before doPayment so that this payment's result
			            // reaches this call's callback.
			            soltadorIPay.setOnPayMentResultListener(new SoltadorIPay.OnPayMentResultListener() {
										@Override
										public void onSuccess(String result) {
											// The result string is parsed into PayResult only for
											// logging, while the callback receives the raw string.
											PayResult PayResult = new PayResult(result);
					                        Log.e("SEATAG", "code: " + PayResult.getCode());
					                        Log.e("SEATAG", "desc: " +PayResult.getDesc());
					                        Log.e("SEATAG", "success: " + PayResult.getSuccess());
					                        Log.e("SEATAG", "tradeno: " + PayResult.getTradeno());
					                        Log.e("SEATAG", "payflowno: " + PayResult.getPayflowno());
					                        Log.e("SEATAG", "money: " + PayResult.getMoney());
					                        // onError makes this same call, so the JS side gets
					                        // identical arguments for success and failure and must
					                        // read the outcome from the result string itself.
					                        callback.apply(JSBridge.getJSONObject(1, result, null));
										}

										@Override
										public void onError(String result) {
											PayResult PayResult = new PayResult(result);
					                        Log.e("SEATAG", "code: " + PayResult.getCode());
					                        Log.e("SEATAG", "desc: " +PayResult.getDesc());
					                        Log.e("SEATAG", "success: " + PayResult.getSuccess());
					                        Log.e("SEATAG", "tradeno: " + PayResult.getTradeno());
					                        Log.e("SEATAG", "payflowno: " + PayResult.getPayflowno());
					                        Log.e("SEATAG", "money: " + PayResult.getMoney());
					                        // Failures are logged under the same tag and fields as
					                        // successes.
					                        callback.apply(JSBridge.getJSONObject(1, result, null));
										}
									});
			            // This runs only after the listener is in place, and the SDK reports back
			            // through onSuccess or onError.
			            soltadorIPay.doPayment(message, signature, itrusHexEncry);
			            
						
					}}).start();
		
	}
	
	
}
