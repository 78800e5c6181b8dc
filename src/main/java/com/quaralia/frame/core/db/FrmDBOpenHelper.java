/*
 * A single SQLiteOpenHelper for the frame database, bound to AppUtil's application context.
 * getInstance rebuilds the helper whenever that context is a different object, and onCreate
 * creates all four tables the first time the database is opened.
 */
package com.quaralia.frame.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 框架数据库：配置、错误日志、搜索历史、下载记录
 */
public class FrmDBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "frame.db";
	private static final int DB_VERSION = 1;

	/**
	 * Read and replaced only inside the synchronized getInstance.
	 */
	private static FrmDBOpenHelper instance;
	private final Context context;

	/**
	 * 用AppUtil的Application上下文；上下文换了（新的Application）就重建
	 */
	public static synchronized FrmDBOpenHelper getInstance() {
		Context context = AppUtil.getApplicationContext();
		// Compares by reference, so any new context object produces a new helper.
		if (instance == null || instance.context != context) {
			instance = new FrmDBOpenHelper(context);
		}
		return instance;
	}

	private FrmDBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * The primary key on ConfigKey is what FrmDBService's replace-on-conflict depends on; search
	 * history has no unique key, and FrmDBService removes duplicates with delete-then-insert
	 * instead.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 配置键值
		db.execSQL("create table Frame_Config (ConfigKey text primary key, ConfigValue text)");
		// 错误日志
		db.execSQL("create table Frame_ErrorLog (Id integer primary key autoincrement, LogType text,"
				+ " LogContent text, LogTime text)");
		// 搜索历史
		db.execSQL("create table Frame_SearchHistory (Id integer primary key autoincrement, KeyWord text,"
				+ " UserGuid text, SearchTime text)");
		// 下载记录，列与FrmDownLoadModel字段一致；Status见FrmDownLoadModel.DOWN_*
		db.execSQL("create table Frame_DownLoad (DownLoadId integer primary key, Url text, Name text,"
				+ " FileSize text, FileDir text, LocalPath text, Type text, Status integer, FileType text)");
	}

	/**
	 * Left empty, so a higher DB_VERSION would change no table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
