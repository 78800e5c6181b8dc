/*
 * Sends the stored user id with RowGuid, BiaoDuanGuid and AttachGuid as the TB_GetZBFileBefore
 * call and hands back the JSON reply untouched.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 请求下载文件
 * */
public class Task_TB_GetZBFileBefore extends BaseRequestor{
	
	public String RowGuid;
	public String BiaoDuanGuid;
	public String AttachGuid;// 附件的GUID
	@Override
	public Object execute() {
		String method = "TB_GetZBFileBefore";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		paras.addProperty("RowGuid", RowGuid);
		paras.addProperty("BiaoDuanGuid", BiaoDuanGuid);
		// Unset fields are still sent, because Gson stores a null String as a JSON null under the
		// same key.
		paras.addProperty("AttachGuid", AttachGuid);
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
