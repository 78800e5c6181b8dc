/*
 * Sends the TB_WatchHangYeFLOne call with an empty parameter object, carrying no user id or other
 * fields, and returns the server's JSON reply unchanged.
 */
package com.quaralia.yztb.tasks;

import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * 获取一级分类
 * */
public class Task_TB_WatchHangYeFLOne extends BaseRequestor{
	@Override
	public Object execute() {
		String method = "TB_WatchHangYeFLOne";
		JsonObject paras = new JsonObject();
		 
		JsonObject obj = MOACommonAction.request(paras, method);
		
		return obj;
	}

}
