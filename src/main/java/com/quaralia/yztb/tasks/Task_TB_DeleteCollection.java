/*
 * Request task with the same three caller-set parameters as Task_TB_AddCollection, UserGuid,
 * UseType and MessageItemGuid, but sent as TB_DeleteCollection; the JSON result is returned as is.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_DeleteCollection extends BaseRequestor {
	public String UserGuid;
	public String UseType;
	public String MessageItemGuid;

	@Override
	public Object execute() {
		String method = "TB_DeleteCollection";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", this.UserGuid);
		paras.addProperty("UseType", this.UseType);
		paras.addProperty("MessageItemGuid", this.MessageItemGuid);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
