/*
 * Request task sending TB_DeleteHistory with caller-set UserGuid and UseType; the JSON from
 * MOACommonAction.request is returned unchanged, and unset fields go out as JSON null.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_DeleteHistory extends BaseRequestor {
	public String UserGuid;
	public String UseType;

	@Override
	public Object execute() {
		String method = "TB_DeleteHistory";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", this.UserGuid);
		paras.addProperty("UseType", this.UseType);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
