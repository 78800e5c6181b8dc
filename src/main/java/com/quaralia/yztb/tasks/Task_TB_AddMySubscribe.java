/*
 * Request task sending TB_AddMySubscribe with KeyWord, Area, Type, MessageItemGuid and
 * HangYeFLCode taken from its public fields, returning the JSON from MOACommonAction.request
 * unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_AddMySubscribe extends BaseRequestor {
	public String KeyWord;
	public String Area;
	public String Type;
	public String MessageItemGuid;
	public String HangYeFLCode;

	@Override
	public Object execute() {
		String method = "TB_AddMySubscribe";
		JsonObject paras = new JsonObject();
		// UserGuid is not a field here; it is read from the stored config key MOA_KEY_UserGuid on
		// each execute call.
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		paras.addProperty("KeyWord", this.KeyWord);
		paras.addProperty("Area", this.Area);
		paras.addProperty("Type", this.Type);
		paras.addProperty("MessageItemGuid", this.MessageItemGuid);
		paras.addProperty("HangYeFLCode", this.HangYeFLCode);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
