/*
 * Sends TB_WatchHangYeFLTwo with the single parameter HangYeFLCode and returns the JSON reply.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 获取二级分类
 * */
public class Task_TB_WatchHangYeFLTwo extends BaseRequestor{
	public String  HangYeFLCode;// 一级分类code
	@Override
	public Object execute() {
		String method = "TB_WatchHangYeFLTwo";
		JsonObject paras = new JsonObject();
		// No user id is sent; HangYeFLCode is the only input, and an unset value goes out as JSON
		// null.
		paras.addProperty("HangYeFLCode", HangYeFLCode);
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
