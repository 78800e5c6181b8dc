/*
 * Maps the "InfoList" array under "UserArea" into TBFinanceModel objects with Gson. On any
 * exception it prints the trace and returns the list as filled so far, so callers always receive a
 * list.
 */
package com.quaralia.yztb.actions;

import com.quaralia.yztb.models.TBFinanceModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TBFinanceAction {

	public static List<TBFinanceModel> getList(Object object) {
		List<TBFinanceModel> mlsit = new ArrayList<TBFinanceModel>();

		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
			// A missing key makes getClass throw, which gives an empty list; a value that is not a
			// JsonArray is skipped.
			Object currenthomeAd = userArea.get("InfoList");
			Class dataClass = currenthomeAd.getClass();
			if (JsonArray.class == dataClass) {
				JsonArray infoArray = userArea.getAsJsonArray("InfoList");
				for (JsonElement info : infoArray) {
					Gson gson = new Gson();
					mlsit.add(gson.fromJson(info, TBFinanceModel.class));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlsit;

	}
}
