/*
 * Thin wrapper over one private SharedPreferences file shared by the whole SDK. getInstance opens
 * the file on its first call and returns the single eagerly created instance. put and getString
 * read and write that shared prefs field.
 */
package com.soltador.ipaysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 缓存的助手类
 */
public class SpCache {

    /**
     * 缓存数据文件的存储名称
     */
    private final static String SP_NAME = "ipaysdk2_cache";
    /**
     * Static and set only once. Every instance method uses it, so getInstance(context) must have
     * been called before put or getString.
     */
    private static SharedPreferences prefs;
    private static SpCache instance = new SpCache();

    /**
     * 获取助手类的单例实例，首次调用时初始化 SharedPreferences
     */
    public static SpCache getInstance(Context context){
        if(prefs == null){
            synchronized (SpCache.class){
                if(prefs == null){
                    // Uses the application context, so the stored preferences do not keep the
                    // caller's Activity alive.
                    prefs = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }

    private SpCache(){
    }

    /**
     * 放置 key-value 形式的数据
     */
    public void put(String key, Object value) {
        // The value is stored according to its runtime type. Other types, and null, are ignored
        // without error. commit writes each value synchronously, one edit per call.
        if (value instanceof String) {
            prefs.edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            prefs.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Long) {
            prefs.edit().putLong(key, (Long) value).commit();
        } else if (value instanceof Float) {
            prefs.edit().putFloat(key, (Float) value).commit();
        }
    }

    /**
     * 以 key-value 的方式取出数据
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
