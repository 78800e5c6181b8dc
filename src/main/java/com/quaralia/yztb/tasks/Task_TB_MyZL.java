/*
 * Sends a TB_MyZL call whose only parameter is the user id read from config, then returns the
 * server's JSON reply; the class has no fields to fill before execute.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 查询个人资料
 * */
public class Task_TB_MyZL extends BaseRequestor{

	@Override
	public Object execute() {
		String method = "TB_MyZL";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
	 
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
