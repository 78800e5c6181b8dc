/*
 * Request task sending TB_GetForgetPassWord with MobilePhone and Password from its fields; no
 * UserGuid is sent, and the request's JSON result is returned unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetForgetPassWord extends BaseRequestor {
	public String MobilePhone;
	public String Password;

	@Override
	public Object execute() {

		String method = "TB_GetForgetPassWord";
		JsonObject paras = new JsonObject();
		paras.addProperty("MobilePhone", this.MobilePhone);
		paras.addProperty("Password", this.Password);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
