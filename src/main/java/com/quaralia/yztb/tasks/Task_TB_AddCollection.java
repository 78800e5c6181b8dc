/*
 * Request task: execute packs UserGuid, UseType and MessageItemGuid from its public fields into a
 * JSON object and sends it with method name TB_AddCollection through MOACommonAction.request,
 * returning that result unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_AddCollection extends BaseRequestor {
	public String UserGuid;
	public String UseType;
	public String MessageItemGuid;

	@Override
	public Object execute() {
		String method = "TB_AddCollection";
		JsonObject paras = new JsonObject();
		// Fields must be set before execute; Gson adds a null field as JSON null.
		paras.addProperty("UserGuid", this.UserGuid);
		paras.addProperty("UseType", this.UseType);
		paras.addProperty("MessageItemGuid", this.MessageItemGuid);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
