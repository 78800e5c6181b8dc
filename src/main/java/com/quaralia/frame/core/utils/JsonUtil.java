/*
 * Maps Gson JSON trees onto entity classes by matching field names. Arrays become lists, and an
 * array item that wraps an object under a given key is unwrapped before mapping.
 */
package com.quaralia.frame.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Json转实体：按字段名一一对应
 */
public class JsonUtil {

	/**
	 * 数组的每一项转为一个实体；项形如{"Info":{...}}时取其中的对象，否则取项本身
	 */
	public static <T> List<T> DocumentJson(JsonArray array, Class<T> clazz, String itemKey) {
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		for (JsonElement item : array) {
			JsonElement obj = item;
			// Unwraps only when the key holds an object. With key "Info", {"Info":{"a":1}} maps
			// {"a":1}, while {"Info":"x"} or a bare {"a":1} maps the item itself.
			if (item.isJsonObject() && item.getAsJsonObject().get(itemKey) instanceof JsonObject) {
				obj = item.getAsJsonObject().get(itemKey);
			}
			list.add(gson.fromJson(obj, clazz));
		}
		return list;
	}

	/**
	 * 对象转为实体
	 */
	public static <T> T DocumentJson(JsonObject object, Class<T> clazz) {
		return new Gson().fromJson(object, clazz);
	}
}
