/*
 * Request task sending TB_GetIdentifyingCode with MobilePhone and Type; like the forget-password
 * task it sends no UserGuid, and it returns the JSON result as is.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetIdentifyingCode extends BaseRequestor {
	public String MobilePhone;
	public String Type;

	@Override
	public Object execute() {

		String method = "TB_GetIdentifyingCode";
		JsonObject paras = new JsonObject();
		paras.addProperty("MobilePhone", this.MobilePhone);
		paras.addProperty("Type", this.Type);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
