package com.quaralia.webloader.jsbridge;

/**
 * 标记接口：供页面调用的本地方法类（JSBridge.register 注册）。其方法为 public static，
 * 参数为 (fragment, WebView, JSONObject, Callback)；注册的类不必实现本接口。
 */
public interface IBridge {
}
