/*
 * Request task with no inputs: execute sends TB_ClearClientID carrying only the UserGuid read from
 * config key MOA_KEY_UserGuid, and returns the request's JSON result.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_ClearClientID extends BaseRequestor {
	@Override
	public Object execute() {
		String method = "TB_ClearClientID";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
