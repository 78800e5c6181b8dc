/*
 * Request task sending TB_DeleteMySubscribe: MessageItemGuid comes from the caller, while UserGuid
 * is looked up from config key MOA_KEY_UserGuid on each execute. The request's JSON result is
 * returned as is.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_DeleteMySubscribe extends BaseRequestor {
	public String MessageItemGuid;

	@Override
	public Object execute() {
		String method = "TB_DeleteMySubscribe";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		paras.addProperty("MessageItemGuid", this.MessageItemGuid);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
