/*
 * Sends TB_UploadImage with the stored user id and the Image string, and returns the server's JSON
 * reply.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 修改用户头像
 * */
public class Task_TB_UploadImage extends BaseRequestor{
	public String Image;
	@Override
	public Object execute() {
		String method = "TB_UploadImage";
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOA_KEY_UserGuid"));
		// Image is passed through as one string property, so any encoding of the picture must
		// already be done by the caller.
		paras.addProperty("Image", Image);
	 
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
