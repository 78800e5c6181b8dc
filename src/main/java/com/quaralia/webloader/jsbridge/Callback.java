/*
 * Wraps a WebView and one callback id, and passes results to the page as JavaScript calls run on
 * the main thread.
 */
package com.quaralia.webloader.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 把一次桥调用的结果交给页面：在主线程执行页面的 onBridgeResult(callbackId, result)。
 * 可在任意线程调用，可调用多次（如下拉刷新每次都回调）。
 */
public class Callback {

    /**
     * Bound to the main looper because WebView methods must run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView webView;
    private final String callbackId;

    public Callback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void apply(JSONObject result) {
        // The result's toString is JSON text, which is also a valid JavaScript object literal: id
        // "c7" and {"status":1} give onBridgeResult('c7',{"status":1}).
        final String js = "onBridgeResult('" + callbackId + "'," + result + ")";
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
