/*
 * Builds the TB_UserLogin request from the login fields, a fixed phone type and the push client
 * id, sends it and returns the server's JSON reply. No stored user id is sent.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

/**
 * 登陆
 * */
public class Task_TB_UserLogin extends BaseRequestor{
	public String LoginID;// 用户名
	public String Password;// 密码
	public String SoftVersion;// 版本号
	@Override
	public Object execute() {
		String method = "TB_UserLogin";
		JsonObject paras = new JsonObject();
		paras.addProperty("LoginID", LoginID);
		paras.addProperty("Password", Password);
	 
		paras.addProperty("SoftVersion", SoftVersion);
		
		paras.addProperty("PhoneType", "1");// 1：android
		
		 // The client id is read from the push SDK with the application context at each execute,
		 // so it reflects the SDK's state at that moment.
		 String   ClientID  =   PushManager.getInstance().getClientid(AppUtil.getApplicationContext());
		paras.addProperty("ClientID", ClientID);
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
