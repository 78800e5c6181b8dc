/*
 * Request task sending TB_GetAttachDownloadList with UseType, KeyWord and paging values from its
 * fields plus UserGuid from config key MOA_KEY_UserGuid, returning the JSON result unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetAttachDownloadList extends BaseRequestor {
	public String UseType;
	public String KeyWord;
	public String PageSize;
	public String CurrentPageIndex;

	@Override
	public Object execute() {
		String method = "TB_GetAttachDownloadList";
		JsonObject paras = new JsonObject();
		paras.addProperty("UseType", this.UseType);
		paras.addProperty("KeyWord", this.KeyWord);
		// PageSize and CurrentPageIndex are Strings, so they go out as JSON strings such as "10"
		// and "1", not numbers.
		paras.addProperty("PageSize", this.PageSize);
		paras.addProperty("CurrentPageIndex", this.CurrentPageIndex);
		// UserGuid comes from config on each call, not from a field.
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		JsonObject obj = MOACommonAction.request(paras, method);
		return obj;
	}
}
