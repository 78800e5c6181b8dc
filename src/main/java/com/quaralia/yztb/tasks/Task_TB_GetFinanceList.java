/*
 * Request task sending TB_GetFinanceList with UserGuid from config key MOA_KEY_UserGuid and
 * UseType, paging and KeyWord from its fields, returning the JSON result of
 * MOACommonAction.request unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetFinanceList extends BaseRequestor {
	public String UseType;
	public String CurrentPageIndex;
	public String PageSize;
	public String KeyWord;

	@Override
	public Object execute() {
		String method = "TB_GetFinanceList";
		JsonObject paras = new JsonObject();
		// Read at execute time, so the stored value in effect at that moment is sent.
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		paras.addProperty("UseType", this.UseType);
		paras.addProperty("CurrentPageIndex", this.CurrentPageIndex);
		// Paging values are Strings and are sent as JSON strings, e.g. "20".
		paras.addProperty("PageSize", this.PageSize);
		paras.addProperty("KeyWord", this.KeyWord);
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
