/*
 * Static reads and writes on the frame tables, each call taking the writable database from the
 * helper singleton. Reads return "" or an empty list rather than null. "Newest" means highest
 * autoincrement Id, not a comparison of the stored time strings. The two writers that replace or
 * delete rows are synchronized on the class, so they share one lock.
 */
package com.quaralia.frame.core.db.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.db.FrmDBOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 框架数据库的读写
 */
public class FrmDBService {

	private static SQLiteDatabase getDB() {
		// Opens the database on first use, which runs onCreate if the tables do not exist yet.
		return FrmDBOpenHelper.getInstance().getWritableDatabase();
	}

	private static String now() {
		// Timestamps are stored as text in 24-hour form, for example 2000-01-31 13:05:09.
		return DateUtil.convertDate(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 取配置值，未设置（或设置为null）时返回""
	 */
	public static String getConfigValue(String key) {
		Cursor c = getDB().rawQuery("select ConfigValue from Frame_Config where ConfigKey = ?", new String[]{key});
		String value = null;
		// There is at most one row, because ConfigKey is the primary key.
		if (c.moveToFirst()) {
			value = c.getString(0);
		}
		c.close();
		// A missing row and a stored null both come back as "".
		return value == null ? "" : value;
	}

	/**
	 * 设置配置值，已有则覆盖；value可以为null
	 */
	public static synchronized void setConfigValue(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("ConfigKey", key);
		cv.put("ConfigValue", value);
		// CONFLICT_REPLACE deletes the existing row with the same key, then inserts the new one.
		getDB().insertWithOnConflict("Frame_Config", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 保存一条日志，type如"ERR"
	 */
	public static void saveLog(String type, String content) {
		ContentValues cv = new ContentValues();
		cv.put("LogType", type);
		cv.put("LogContent", content);
		cv.put("LogTime", now());
		getDB().insert("Frame_ErrorLog", null, cv);
	}

	/**
	 * 最近一条错误日志（"ERR"），没有时返回""
	 */
	public static String getTopErrorLog() {
		// The newest row is chosen by Id, not by LogTime.
		Cursor c = getDB().rawQuery("select LogContent from Frame_ErrorLog where LogType = ? order by Id desc limit 1",
				new String[]{"ERR"});
		String log = null;
		if (c.moveToFirst()) {
			log = c.getString(0);
		}
		c.close();
		return log == null ? "" : log;
	}

	/**
	 * 记录一次搜索；同一用户的同一关键字只保留最新一条
	 */
	public static synchronized void insertSearchRecord(String keyWord, String userGuid) {
		SQLiteDatabase db = getDB();
		// Deleting first gives a repeated keyword a new, higher Id, which moves it to the top:
		// searching "a", then "b", then "a" lists "a" before "b".
		db.delete("Frame_SearchHistory", "KeyWord = ? and UserGuid = ?", new String[]{keyWord, userGuid});
		ContentValues cv = new ContentValues();
		cv.put("KeyWord", keyWord);
		cv.put("UserGuid", userGuid);
		cv.put("SearchTime", now());
		db.insert("Frame_SearchHistory", null, cv);
	}

	/**
	 * 用户的搜索历史，最新的在前
	 */
	public static List<String> getSearchRecordByUserGuid(String userGuid) {
		List<String> list = new ArrayList<String>();
		// Highest Id first, so the newest search comes first.
		Cursor c = getDB().rawQuery("select KeyWord from Frame_SearchHistory where UserGuid = ? order by Id desc",
				new String[]{userGuid});
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	/**
	 * 清空用户的搜索历史
	 */
	public static void deleteAllSearchByUserGuid(String userGuid) {
		getDB().delete("Frame_SearchHistory", "UserGuid = ?", new String[]{userGuid});
	}
}
