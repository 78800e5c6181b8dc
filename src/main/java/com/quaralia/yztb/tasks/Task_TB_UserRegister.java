/*
 * Sends TB_UserRegister with the phone number, password and user name, and returns the server's
 * JSON reply; no stored user id is included.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 注册
 * */
public class Task_TB_UserRegister extends BaseRequestor{
	public String MobilePhone;
	public String Password;
	public String UserName;
	
	@Override
	public Object execute() {
		String method = "TB_UserRegister";
		JsonObject paras = new JsonObject();
		// Each field goes out exactly as set, and an unset one is sent as JSON null.
		paras.addProperty("MobilePhone", MobilePhone);
		paras.addProperty("Password", Password);
	 
		paras.addProperty("UserName", UserName);
		
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
