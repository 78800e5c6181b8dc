/*
 * Request task sending TB_GetMySubscribeList with UserGuid from config key MOA_KEY_UserGuid and
 * UseType plus paging values from its fields, returning the JSON of MOACommonAction.request
 * unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetMySubscribeList extends BaseRequestor {
	public String UseType;
	public String CurrentPageIndex;
	public String PageSize;

	@Override
	public Object execute() {
		String method = "TB_GetMySubscribeList";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		paras.addProperty("UseType", this.UseType);
		// CurrentPageIndex and PageSize are sent as JSON strings, e.g. "1" and "10".
		paras.addProperty("CurrentPageIndex", this.CurrentPageIndex);
		paras.addProperty("PageSize", this.PageSize);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
