/*
 * Sends the TB_RestPassword call with the stored user id plus the old and new passwords, and
 * returns the JSON reply.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 修改密码
 * */
public class Task_TB_RestPassword extends BaseRequestor{
	public String OldPassword;
	public String NewPassword;
	@Override
	public Object execute() {
		String method = "TB_RestPassword";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		// Both passwords go out exactly as set before execute; an unset one is sent as JSON null.
		paras.addProperty("OldPassword", OldPassword);
	 
		paras.addProperty("NewPassword", NewPassword);
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
