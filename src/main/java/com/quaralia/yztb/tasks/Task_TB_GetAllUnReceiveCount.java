/*
 * Request task sending TB_GetAllUnReceiveCount with only the caller-set UserGuid, returning the
 * JSON from MOACommonAction.request unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetAllUnReceiveCount extends BaseRequestor {
	public String UserGuid;

	@Override
	public Object execute() {
		String method = "TB_GetAllUnReceiveCount";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", this.UserGuid);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
