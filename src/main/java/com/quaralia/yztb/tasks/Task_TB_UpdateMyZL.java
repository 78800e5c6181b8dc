/*
 * Sends TB_UpdateMyZL with the stored user id and the Name, Sex and Area fields, returning the
 * server's JSON reply.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 修改个人资料
 * */
public class Task_TB_UpdateMyZL extends BaseRequestor{
	public String Name;// 姓名
	public String Sex;// 性别
	public String Area;// 地区
	@Override
	public Object execute() {
		String method = "TB_UpdateMyZL";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		// The request always carries all three keys, so a caller must fill each one it wants sent;
		// an unset field becomes JSON null.
		paras.addProperty("Name", Name);
	 
		paras.addProperty("Sex", Sex);
		
		paras.addProperty("Area", Area);
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
