/*
 * Builds a list of TBFileModel from a response by reading the "ScanFile" array under "UserArea"
 * and mapping each element with Gson. Any failure is printed, and the method still returns the
 * list with whatever was added before the failure.
 */
package com.quaralia.yztb.actions;

import com.quaralia.yztb.models.TBFileModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TBAttachAction {
	public static List<TBFileModel> getFileList(Object object) {
		List<TBFileModel> mlsit = new ArrayList<TBFileModel>();

		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject userArea = jsonObj.getAsJsonObject("UserArea");
			// A missing key gives null, so getClass throws and an empty list comes back; a JSON
			// null or object fails the class check and is skipped.
			Object currenthomeAd = userArea.get("ScanFile");
			Class dataClass = currenthomeAd.getClass();
			if (JsonArray.class == dataClass) {
				JsonArray infoArray = userArea.getAsJsonArray("ScanFile");
				for (JsonElement info : infoArray) {
					Gson gson = new Gson();
					mlsit.add(gson.fromJson(info, TBFileModel.class));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlsit;

	}
}
