/*
 * Builds a paged, keyword-filtered list request, sends it as the TB_GetTrainList call through
 * MOACommonAction.request, and returns the JSON reply unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

public class Task_TB_GetTrainList extends BaseRequestor {

	public String UseType;// 类型
	public String CurrentPageIndex;// 当前页索引
	public String PageSize;// 当前页显示记录条数
	public String KeyWord;// 查询关键词
	@Override
	public Object execute() {
		String method = "TB_GetTrainList";
		JsonObject paras = new JsonObject();
		// The user id is read from stored config when execute runs, not from a field.
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		paras.addProperty("UseType", UseType);

		// Page index and size go out as strings exactly as set, and an unset field is sent as a
		// JSON null under its key.
		paras.addProperty("CurrentPageIndex", CurrentPageIndex);
		paras.addProperty("PageSize", PageSize);

		paras.addProperty("KeyWord", KeyWord);

		JsonObject obj = MOACommonAction.request(paras, method);

		return obj;

	}

}
