/*
 * Receives callbacks from the push SDK through GTIntentService; the pid, client id and
 * online-state callbacks only log, and onReceiveCommandResult does nothing. onReceiveMessageData
 * turns a pass-through message's JSON body into an Intent for BaseWebLoader and starts it,
 * choosing page and title from the Type field: Type "2" opens the intro page, and any other Type
 * opens the bid-notice page with a share image. Both pages get UseType and MessageItemGuid as
 * query parameters and the same bridge class name as customAPIPath.
 */
package com.quaralia.yztb.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaralia.webloader.BaseWebLoader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class TBPushIntentService extends GTIntentService {

	private static final String TAG = "个推";

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d(TAG, "onReceiveServicePid -> " + pid);
	}

	// 处理透传消息
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		msg.getAppid();
		msg.getTaskId();
		msg.getMessageId();
		byte[] payload = msg.getPayload();
		msg.getPkgName();
		msg.getClientId();

		if (payload == null) {
			Log.e(TAG, "receiver payload = null");
		} else {
			// The bytes are decoded with the platform default charset, which is UTF-8 on Android,
			// before parsing.
			String data = new String(payload);
			JsonParser parser=new JsonParser();
			// The body must be a JSON object holding MessageItemGuid, Type and UseType as strings;
			// any other body is only logged and opens nothing, like a message with no body.
			String MessageItemGuid, Type, UseType;
			try {
				JsonObject jsonObject= parser.parse(data).getAsJsonObject();//使用gson解析
				MessageItemGuid =  jsonObject.get("MessageItemGuid").getAsString();
				Type =  jsonObject.get("Type").getAsString();
				UseType =  jsonObject.get("UseType").getAsString();
			} catch (RuntimeException e) {
				Log.e(TAG, "receiver payload = " + data);
				return;
			}

			// The Intent is built only after all three strings parsed, so the Type checks below
			// never see a null Type.
			Intent intent = new Intent();
			intent.setClass(context, BaseWebLoader.class);
			// Type "1" keeps this title and falls through to the bid-notice URL below.
			if (Type.equals("1")) {
				intent.putExtra("PAGE_TITLE", "招标公告");
			}else {
				// Type "2" returns early with no nbRightImage extra and the intro page instead,
				// e.g. UseType "3" and guid "g1" give the query ?UseType=3&MessageItemGuid=g1.
				if (Type.equals("2")) {
					intent.putExtra("PAGE_TITLE", "消息提示");
					String url = "http://203.0.113.10/TBServiceios/project.dcloud.YNZB/html/YNZB_intro.html";
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("customAPIPath", "com.quaralia.yztb.utils.TBcustomBridgeImpl");
					intent.putExtra("PAGE_URL",
							url + "?UseType=" + UseType + "&MessageItemGuid=" + MessageItemGuid);
					startActivity(intent);
					return;
				}
				// Any Type other than "1" and "2" gets this title and the bid-notice page.
				intent.putExtra("PAGE_TITLE", "信息详情");
			}
			String url = "http://203.0.113.10/TBServiceios/project.dcloud.YNZB/html/YNZB_BidNotice.html" ;
			//个推启动的Activity没有栈，需要手动加该flag
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only the bid-notice path adds this share image extra.
			intent.putExtra("nbRightImage", "tb_to_share");
			intent.putExtra("customAPIPath", "com.quaralia.yztb.utils.TBcustomBridgeImpl");
			intent.putExtra("PAGE_URL",
					url + "?UseType=" + UseType + "&MessageItemGuid=" + MessageItemGuid );
			startActivity(intent);
		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

	}

}
