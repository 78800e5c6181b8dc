/*
 * Parses subscription responses. Both methods read the "InfoList" array under "UserArea" and map
 * each element with Gson, one into TBSubscribeModel and one into TBBusinessTypeModel. Any
 * exception is printed, and the list built so far is returned instead of being thrown.
 */
package com.quaralia.yztb.actions;

import com.quaralia.yztb.models.TBBusinessTypeModel;
import com.quaralia.yztb.models.TBSubscribeModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息订阅
 * 
 * 
 */
public class TBSunscribeAction {

	/**
	 * 公告列表
	 * 
	 * @param object
	 * @return
	 */
	public static List<TBSubscribeModel> getInfoList(Object object) {
		List<TBSubscribeModel> mlsit = new ArrayList<TBSubscribeModel>();

		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
			// A missing "InfoList" makes getClass throw, which gives an empty list. A value that
			// is not exactly a JsonArray, such as JSON null, is passed over with no error.
			Object currenthomeAd = userArea.get("InfoList");
			Class dataClass = currenthomeAd.getClass();
			if (JsonArray.class == dataClass) {
				JsonArray infoArray = userArea.getAsJsonArray("InfoList");
				for (JsonElement info : infoArray) {
					Gson gson = new Gson();
					mlsit.add(gson.fromJson(info, TBSubscribeModel.class));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlsit;

	}

	/**
	 * 业务类别
	 * 
	 * @param object
	 * @return
	 */
	public static List<TBBusinessTypeModel> getBusinessTypeList(Object object) {
		List<TBBusinessTypeModel> mlsit = new ArrayList<TBBusinessTypeModel>();

		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
			// The business types come from the same "InfoList" key as the announcement list, so
			// the two methods differ only in the target model class.
			Object currenthomeAd = userArea.get("InfoList");
			Class dataClass = currenthomeAd.getClass();
			if (JsonArray.class == dataClass) {
				JsonArray infoArray = userArea.getAsJsonArray("InfoList");
				for (JsonElement info : infoArray) {
					Gson gson = new Gson();
					// An element that fails to map stops the loop, and only the types mapped
					// before it are returned.
					mlsit.add(gson.fromJson(info, TBBusinessTypeModel.class));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlsit;

	}
}
