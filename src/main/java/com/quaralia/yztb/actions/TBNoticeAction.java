/*
 * Parses list responses by reading the "InfoList" array under "UserArea" and mapping each element
 * with Gson. Three methods follow this pattern for notices, training items and news items.
 * getBussinessInfo also reads three summary counts. Errors are printed, never thrown, so each
 * method always returns a list or model, possibly empty or partly filled.
 */
package com.quaralia.yztb.actions;

import com.quaralia.yztb.models.TBBusinessModel;
import com.quaralia.yztb.models.TBBussinessListModel;
import com.quaralia.yztb.models.TBCommonModel;
import com.quaralia.yztb.models.TBInfoModel;
import com.quaralia.yztb.models.TraningModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TBNoticeAction {
	/**
	 * 通知
	 * 
	 * @param object
	 * @return
	 */
	public static List<TBCommonModel> getNoticeList(Object object) {
		List<TBCommonModel> mlsit = new ArrayList<TBCommonModel>();

		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
			// If the key is missing, getClass on null throws and the empty list is returned; a
			// null or non-array value skips the loop.
			Object currenthomeAd = userArea.get("InfoList");
			Class dataClass = currenthomeAd.getClass();
			if (JsonArray.class == dataClass) {
				JsonArray infoArray = userArea.getAsJsonArray("InfoList");
				for (JsonElement info : infoArray) {
					Gson gson = new Gson();
					// An element Gson cannot map ends the loop, and the elements mapped before it
					// stay in the result.
					mlsit.add(gson.fromJson(info, TBCommonModel.class));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlsit;

	}

	/**
	 * 培训列表
	 * 
	 * @param object
	 * @return
	 */
	public static List<TraningModel> getTrainList(Object object) {
		// Same parsing as getNoticeList, but each element is mapped to TraningModel.
		List<TraningModel> mlsit = new ArrayList<TraningModel>();

		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
			Object currenthomeAd = userArea.get("InfoList");
			Class dataClass = currenthomeAd.getClass();
			if (JsonArray.class == dataClass) {
				JsonArray infoArray = userArea.getAsJsonArray("InfoList");
				for (JsonElement info : infoArray) {
					Gson gson = new Gson();
					mlsit.add(gson.fromJson(info, TraningModel.class));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlsit;

	}

	/**
	 * 资讯
	 * 
	 * @param object
	 * @return
	 */
	public static List<TBInfoModel> getInfoList(Object object) {
		// Same parsing as getNoticeList, but each element is mapped to TBInfoModel.
		List<TBInfoModel> mlsit = new ArrayList<TBInfoModel>();

		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
			Object currenthomeAd = userArea.get("InfoList");
			Class dataClass = currenthomeAd.getClass();
			if (JsonArray.class == dataClass) {
				JsonArray infoArray = userArea.getAsJsonArray("InfoList");
				for (JsonElement info : infoArray) {
					Gson gson = new Gson();
					mlsit.add(gson.fromJson(info, TBInfoModel.class));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlsit;

	}

	/**
	 * 业绩
	 * 
	 * @param object
	 * @return
	 */
	public static TBBusinessModel getBussinessInfo(Object object) {
		TBBusinessModel model = new TBBusinessModel();
		List<TBBussinessListModel> mlsit = new ArrayList<TBBussinessListModel>();
		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
			// The three counts are kept as strings, not numbers. If any one is missing, the
			// exception skips the remaining counts and the whole InfoList.
			model.BidNumber = userArea.get("BidNumber").getAsString();
			model.BidWinNumber = userArea.get("BidWinNumber").getAsString();
			model.BidWinMoney = userArea.get("BidWinMoney").getAsString();
			Object currenthomeAd = userArea.get("InfoList");
			Class dataClass = currenthomeAd.getClass();
			if (JsonArray.class == dataClass) {
				JsonArray infoArray = userArea.getAsJsonArray("InfoList");
				for (JsonElement info : infoArray) {
					Gson gson = new Gson();
					mlsit.add(gson.fromJson(info, TBBussinessListModel.class));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after the try, so listModels is never null, even when the response could not be
		// read; it is then an empty list.
		model.listModels = mlsit;
		return model;

	}
}
