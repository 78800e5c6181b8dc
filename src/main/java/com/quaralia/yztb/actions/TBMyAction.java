/*
 * Maps the whole "UserArea" object of a response onto a TBMyZlModel through JsonUtil.DocumentJson.
 * If the cast or the lookup fails, the fresh empty model is returned instead.
 */
package com.quaralia.yztb.actions;

import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.yztb.models.TBMyZlModel;
import com.google.gson.JsonObject;

/**
 * 我的资料
 * 
 *
 */
public class TBMyAction {

	/**
	 * 获取我的资料
	 * 
	 * @param object
	 * @return
	 */
	public static TBMyZlModel getInfo(Object object) {
		TBMyZlModel model = new TBMyZlModel();
		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");

			model = JsonUtil.DocumentJson(userArea, TBMyZlModel.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
}
