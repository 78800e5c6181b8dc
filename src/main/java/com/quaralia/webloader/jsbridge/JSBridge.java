/*
 * Routes a page's prompt text to a registered static Java method, found by reflection. The method
 * receives the fragment, the WebView, the parsed JSON arguments and a Callback. A failed lookup or
 * a call that throws still answers the page through the same Callback with status 0, and the
 * prompt itself always returns "".
 */
package com.quaralia.webloader.jsbridge;

import android.webkit.WebView;

import com.quaralia.mobileoa.actys.MOABaseFragment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面经 prompt() 调用本地方法：
 * prompt("jsbridge://<注册名>:<callbackId>/<方法名>?<JSON参数>")
 * 结果由 Callback 交给页面的 onBridgeResult(callbackId, {"status":..,"message":..,"data":{..}})。
 */
public class JSBridge {

    private static final Pattern PROMPT = Pattern.compile("jsbridge://(\\w+):(\\w+)/(\\w+)\\?(.*)", Pattern.DOTALL);

    /**
     * One class per name; registering a name again replaces the earlier class.
     */
    private static HashMap<String, Class> bridges = new HashMap<String, Class>();

    public static void register(String name, Class clazz) {
        bridges.put(name, clazz);
    }

    /**
     * 分发一次 prompt；不是桥调用的 prompt 返回 ""（页面得到空串）
     */
    public static String callJava(MOABaseFragment fragment, WebView webView, String message) {
        Matcher m = PROMPT.matcher(message == null ? "" : message);
        if (!m.matches()) {
            return "";
        }
        // Created before the lookup so that failures also reach the page's callback id.
        Callback callback = new Callback(webView, m.group(2));
        // An unregistered name gives a null class, which findMethod turns into null.
        Method method = findMethod(bridges.get(m.group(1)), m.group(3), fragment);
        if (method == null) {
            callback.apply(getJSONObject(0, "未找到方法 " + m.group(1) + "." + m.group(3), null));
            return "";
        }
        try {
            // Invalid argument JSON throws JSONException here, and an exception thrown by the
            // method arrives wrapped in InvocationTargetException; both become a status 0 result.
            // The receiver is null because the method is static.
            method.invoke(null, fragment, webView, new JSONObject(m.group(4)), callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.apply(getJSONObject(0, "调用失败 " + m.group(3) + ": " + e, null));
        }
        // The prompt's return value carries nothing; results come only through the callback.
        return "";
    }

    // public static 方法：(fragment所属类型, WebView, JSONObject, Callback)
    private static Method findMethod(Class clazz, String name, MOABaseFragment fragment) {
        if (clazz == null) {
            return null;
        }
        for (Method method : clazz.getMethods()) {
            Class[] types = method.getParameterTypes();
            // isInstance on the first parameter lets a method declare the fragment's own class or
            // any supertype. If several methods match, the first in getMethods order wins.
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && types.length == 4
                    && types[0].isInstance(fragment) && types[1] == WebView.class
                    && types[2] == JSONObject.class && types[3] == Callback.class) {
                return method;
            }
        }
        return null;
    }

    /**
     * 回调结果：status 1 成功，0 失败（message 为原因），其他值由方法约定（如下拉刷新为 2）
     */
    public static JSONObject getJSONObject(int status, String message, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("message", message);
            // A null data becomes an empty object, so the page always finds an object under
            // "data".
            object.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static JSONObject getSuccessJSONObject() {
        return getJSONObject(1, "", null);
    }

    public static JSONObject getFailJSONObject() {
        return getJSONObject(0, "", null);
    }
}
