/*
 * Collects the "KeyWord" string of each object in the "InfoList" array under "UserArea". Failures
 * are printed, and the list gathered so far is returned.
 */
package com.quaralia.yztb.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TBFindAction {

	public static List<String> getList(Object object) {
		List<String> mlsit = new ArrayList<String>();

		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
			Object currenthomeAd = userArea.get("InfoList");
			Class dataClass = currenthomeAd.getClass();
			if (JsonArray.class == dataClass) {
				JsonArray infoArray = userArea.getAsJsonArray("InfoList");
				for (JsonElement info : infoArray) {
					JsonObject infom = info.getAsJsonObject();
					// An element without "KeyWord" throws here and ends the loop, so only the
					// keywords read before it are returned.
					String value = infom.get("KeyWord").getAsString();
					mlsit.add(value);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlsit;

	}
}
