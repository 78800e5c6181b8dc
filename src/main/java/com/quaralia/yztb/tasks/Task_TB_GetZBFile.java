/*
 * Sends the stored user id with RowGuid and BiaoDuanGuid to fetch a file record and returns the
 * server's JSON reply as is.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 请求标书文件
 * */
public class Task_TB_GetZBFile extends BaseRequestor{
	public String type;// 标书类型，01 为资审标
	public String RowGuid;
	public String BiaoDuanGuid;
	@Override
	public Object execute() {
		String method = "TB_GetZBFile";
		// Only type "01" switches the call to TB_GetZiShenFile; any other value, null included,
		// keeps TB_GetZBFile, and the parameters are the same either way.
		if("01".equals(type)){
			method = "TB_GetZiShenFile";
		}
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		paras.addProperty("RowGuid", RowGuid);
		paras.addProperty("BiaoDuanGuid", BiaoDuanGuid);
	 
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
