/*
 * Request task sending TB_GetKeyWord with the caller-set UserGuid and UseType, returning the JSON
 * from MOACommonAction.request unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetKeyWord extends BaseRequestor {
	public String UserGuid;
	public String UseType;

	@Override
	public Object execute() {
		String method = "TB_GetKeyWord";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", this.UserGuid);
		paras.addProperty("UseType", this.UseType);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
