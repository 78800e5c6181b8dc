/*
 * Implements native bridge actions as static methods that all take the owning fragment, its
 * WebView, a JSON parameter object and a Callback, and report back by passing a JSON result to
 * that callback. Parameters are read from the JSON before any work is done, mostly with optString,
 * which yields an empty string for missing keys. Actions that touch views, dialogs or activities
 * are posted with wv.post so they run on the WebView's UI thread. Token and config access runs on
 * a new background thread, so those callbacks fire off the UI thread. Replies are built with
 * JSBridge's helpers, using status 1 for success and 0 plus a message for failure.
 */
package com.quaralia.webloader.jsbridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.webloader.EJSFragment;
import com.quaralia.webloader.view.VideoPlayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each action receives the fragment typed as MOABaseFragment or EJSFragment; actions that take or
 * cast to EJSFragment need that subtype.
 */
public class BridgeImpl implements IBridge {

    /**
     * 设置导航标题.<br/>
     * {"PAGE_TITLE":"这里是动态设置的标题"}
     */
    public static void setNaigationTitle(final MOABaseFragment webLoader, WebView wv, final JSONObject param, final Callback callback) {
        // An absent PAGE_TITLE gives an empty string, so the title is then set to empty.
        String title = param.optString("PAGE_TITLE");
        wv.post(new Runnable() {
            @Override
            public void run() {
                webLoader.getNbBar().setNBTitle(title);
                // The reply is sent only after the title has been applied on the UI thread.
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

    /**
     * 打开网页.<br/>
     * 1 finishAfterOpen参数赋值1时，打开页面后关闭当前页面。<br/>
     * 2 requestCode参数不为空时，以startActivityForResult方式打开页面。<br/>
     * 3 data参数为JSON字符串，其中各字段作为extra传给打开的页面。<br/>
     */
    public static void openPage(final MOABaseFragment webLoader, WebView wv, final JSONObject param, final Callback callback) {
        // Only a value whose string form is exactly "1" enables this: {"finishAfterOpen":1} or "1"
        // does, while true or "yes" does not.
        final boolean finishAfterOpen = "1".equals(param.optString("finishAfterOpen"));
        // Kept as a string so that an absent code (empty) can be told apart from a number; it is
        // parsed on the UI thread below.
        final String requestCode = param.optString("requestCode");
        final String jsonStr = param.optString("data");
        wv.post(new Runnable() {
            @Override
            public void run() {
                // code starts at 1 and drops to 0 on any failure; msg keeps the text of the last
                // failure.
                int code = 1;
                String msg = "";
                // No URL or title extra is set here, so the opened page receives only the extras
                // built from data.
                Intent intent = new Intent(webLoader.getActivity(), BaseWebLoader.class);
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        // A parse failure marks the call as failed but does not stop the launch
                        // below; the page opens without extras and the current activity is not
                        // finished.
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        Iterator<String> it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            Object valueObj = jsonObj.get(key);
                            // Only boolean, string, int and double values are copied; Long values,
                            // nested objects and arrays are skipped without error.
                            if (valueObj instanceof Boolean) {
                                intent.putExtra(key, ((Boolean) valueObj).booleanValue());
                            } else if (valueObj instanceof String) {
                                intent.putExtra(key, valueObj.toString());
                            } else if (valueObj instanceof Integer) {
                                intent.putExtra(key, ((Integer) valueObj).intValue());
                            } else if (valueObj instanceof Double) {
                                intent.putExtra(key, ((Double) valueObj).doubleValue());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        code = 0;
                        msg = "data参数解析错误";
                    }
                }
                // Launching through the fragment sends any result back to the fragment. Example:
                // "" calls startActivity; "12" calls startActivityForResult with 12; "12a" fails
                // to parse, nothing opens and code becomes 0.
                if (TextUtils.isEmpty(requestCode)) {
                    webLoader.startActivity(intent);
                } else {
                    try {
                        int requestCodeParam = Integer.parseInt(requestCode);
                        webLoader.startActivityForResult(intent, requestCodeParam);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        code = 0;
                        msg = "requestCode参数解析错误";
                    }
                }
                // Finishing is skipped whenever any step failed, including a data error where the
                // page did open.
                if (finishAfterOpen && code == 1) {
                    webLoader.getActivity().finish();
                }
                // Sent exactly once on every path, after the launch and any finish.
                callback.apply(JSBridge.getJSONObject(code, msg, null));
            }
        });
    }

    /**
     * 打开本地页面<br/>
     * localPageClassName 表示要打开的本地页面的类全路径名。<br/>
     * 1 finishAfterOpen参数赋值1时，打开页面后关闭当前页面。<br/>
     * 2 requestCode参数不为空时，以startActivityForResult方式打开页面。<br/>
     * 3 data参数为JSON字符串，其中各字段作为extra传给打开的页面。<br/>
     * 回调中status成功返回1，失败返回0，message为错误提示信息。<br/>
     */
    public static void openLocal(final MOABaseFragment webLoader, WebView wv, final JSONObject param, final Callback callback) {
        // Passed to Class.forName, so it must be the full class name; an empty or unknown name
        // ends in the class-not-found reply.
        final String activityName = param.optString("localPageClassName");
        final boolean finishAfterOpen = "1".equals(param.optString("finishAfterOpen"));
        final String requestCode = param.optString("requestCode");
        final String jsonStr = param.optString("data");
        wv.post(new Runnable() {
            @Override
            public void run() {
                int code = 1;
                String msg = "";
                // 只有本页面自己主机上的网页可打开本地页面
                if (!((EJSFragment) webLoader).isOwnHost(wv.getUrl())) {
                    // Pages from another host get status 0 with this message, and nothing is
                    // launched.
                    callback.apply(JSBridge.getJSONObject(0, "本网页不可打开本地页面", null));
                    return;
                }
                // One try block covers the class lookup, parsing, launch and finish, so the first
                // failure skips everything after it; a data error here means nothing is opened.
                try {
                    Class clz = Class.forName(activityName);
                    Intent intent = new Intent(webLoader.getActivity(), clz);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        Iterator<String> it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            Object valueObj = jsonObj.get(key);
                            if (valueObj instanceof Boolean) {
                                intent.putExtra(key, ((Boolean) valueObj).booleanValue());
                            } else if (valueObj instanceof String) {
                                intent.putExtra(key, valueObj.toString());
                            } else if (valueObj instanceof Integer) {
                                intent.putExtra(key, ((Integer) valueObj).intValue());
                            } else if (valueObj instanceof Double) {
                                intent.putExtra(key, ((Double) valueObj).doubleValue());
                            }
                        }
                    }
                    if (TextUtils.isEmpty(requestCode)) {
                        webLoader.startActivity(intent);
                    } else {
                        // A bad requestCode throws after the extras are built but before any
                        // launch.
                        int requestCodeParam = Integer.parseInt(requestCode);
                        webLoader.startActivityForResult(intent, requestCodeParam);
                    }
                    // Reached only after a successful launch, since any earlier exception jumps to
                    // a catch.
                    if (finishAfterOpen) {
                        webLoader.getActivity().finish();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    code = 0;
                    msg = "requestCode参数解析错误";
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    code = 0;
                    // The reply message begins with the requested class name, for example a.b.Foo
                    // followed by the not-found text.
                    msg = activityName + "找不到该类";
                } catch (JSONException e) {
                    e.printStackTrace();
                    code = 0;
                    msg = "data参数解析错误";
                }
                callback.apply(JSBridge.getJSONObject(code, msg, null));
            }
        });
    }

    /**
     * 获取token<br/>
     */
    public static void getToken(MOABaseFragment webLoader, WebView wv, JSONObject param, final Callback callback) {
        // Uses a new thread rather than wv.post, so the callback is invoked from that background
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = MOACommonAction.getMobileOARequestToken();
                JSONObject callBackObject;
                JSONObject object = new JSONObject();
                try {
                    // The token is returned in the reply data as {"token": value}.
                    object.put("token", token);
                    callBackObject = JSBridge.getJSONObject(1, "", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackObject = JSBridge.getFailJSONObject();
                }
                callback.apply(callBackObject);
            }
        }).start();
    }

    /**
     * 获取配置项内容的值.<br/>
     */
    public static void getConfigValue(MOABaseFragment webLoader, WebView wv, final JSONObject param, final Callback callback) {
        // A missing config_key reads the entry stored under the empty-string key.
        final String key = param.optString("config_key");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                JSONObject callBackObject;
                try {
                    // The value is wrapped as {"value": ...}; org.json's put with a null value
                    // removes the key, so if the lookup returns null the data object is empty.
                    object.put("value", FrmDBService.getConfigValue(key));
                    callBackObject = JSBridge.getJSONObject(1, "", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackObject = JSBridge.getFailJSONObject();
                }
                callback.apply(callBackObject);
            }
        }).start();
    }

    /**
     * 设置配置项内容的值.<br/>
     */
    public static void setConfigValue(MOABaseFragment webLoader, WebView wv, final JSONObject param, final Callback callback) {
        // Both fields default to empty strings, so a call with no data writes an empty value under
        // the empty key.
        final String key = param.optString("config_key");
        final String value = param.optString("config_value");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The write finishes before the success reply, and that reply is sent on every
                // call.
                FrmDBService.setConfigValue(key, value);
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        }).start();
    }


    /**
     * 根据是否有返回数据，关闭当前页面.<br/>
     * resultData不为空时，将其作为返回结果设置后再关闭页面。
     */
    public static void closePage(final MOABaseFragment webLoader, WebView wv, final JSONObject param, final
    Callback callback) {
        // An empty or absent resultData means a plain finish with no result set.
        final String jsonStr = param.optString("resultData");
        wv.post(new Runnable() {
            @Override
            public void run() {
                // The reply is sent before the activity finishes, while the page still exists.
                callback.apply(JSBridge.getSuccessJSONObject());
                if (TextUtils.isEmpty(jsonStr)) {
                    webLoader.getActivity().finish();
                } else {
                    Intent intent = new Intent();
                    // resultData is passed back as the raw JSON string with RESULT_OK; setResult
                    // must come before finish to reach the caller.
                    intent.putExtra("resultData", jsonStr);
                    webLoader.getActivity().setResult(Activity.RESULT_OK, intent);
                    webLoader.getActivity().finish();
                }
            }
        });

    }


    /**
     * 显示Toast消息.<br/>
     * data={"message":"这里填写message"}
     */
    public static void toast(final MOABaseFragment webLoader, WebView wv, JSONObject param, final Callback
            callback) {
        // An absent message shows an empty toast.
        final String message = param.optString("message");
        wv.post(new Runnable() {
            @Override
            public void run() {
                EpointToast.showShort(webLoader.getActivity(), message);
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

    /**
     * 隐藏标题栏返回按钮.<br/>
     */
    public static void hideBackButton(final MOABaseFragment webLoader, WebView wv, JSONObject param, final
    Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                webLoader.getNbBar().nbBack.setVisibility(View.GONE);
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

    /**
     * 设置当前页面onResume时重新加载页面.<br/>
     */
    public static void setResumeReload(final EJSFragment webLoader, WebView wv, JSONObject param, final
    Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // Only sets the flag on the fragment, on the UI thread.
                webLoader.setIsResumeRefreshPage(true);
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });

    }

    /**
     * 重新加载页面.<br/>
     */
    public static void reloadPage(final MOABaseFragment webLoader, final WebView wv, JSONObject param, final
    Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                // Reloads the WebView's current URL, and the reply is sent right after the reload
                // begins.
                wv.reload();
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }


    /**
     * 隐藏加载进度条.<br/>
     */
    public static void hideProgress(final MOABaseFragment webLoader, WebView wv, JSONObject param, final
    Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                webLoader.hideProgress();
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

    /**
     * 显示加载进度条.<br/>
     */
    public static void showProgress(final MOABaseFragment webLoader, WebView wv, JSONObject param, final
    Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                webLoader.showProgress();
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

    /**
     * 设置下拉刷新是否可用.<br/>
     * data={"swipeRefreshEnable":true} true 表示允许下拉刷新，false 表示禁用下拉刷新
     */
    public static void setSwipeRefreshEnable(final EJSFragment webLoader, WebView wv, final JSONObject param,
                                             final Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getBoolean needs the key to be present; it accepts true/false or the strings
                    // "true"/"false", and anything else goes to the catch with status 0.
                    boolean swipeRefreshEnable = param.getBoolean("swipeRefreshEnable");
                    // The same callback is also handed to the fragment before the success reply
                    // below is sent.
                    webLoader.setSwipeRefreshEnable(swipeRefreshEnable, callback);
                    callback.apply(JSBridge.getSuccessJSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.apply(JSBridge.getJSONObject(0, "数据解析错误", null));
                }
            }
        });
    }

    /**
     * 停止下拉刷新
     */
    public static void stopSwipeRefresh(final EJSFragment webLoader, WebView wv, JSONObject param, final
    Callback callback) {
        wv.post(new Runnable() {
            @Override
            public void run() {
                webLoader.stopSwipeRefresh();
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

    /**
     * 封装系统弹出对话框供web页面调用.<br/>
     * data={"title":"这里是标题","message":"这里是内容"}
     */
    public static void showMsgDialog(final MOABaseFragment webLoader, WebView wv, JSONObject param, final
    Callback callback) {
        final String title = param.optString("title");
        final String msg = param.optString("message");
        wv.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showMsgClose(webLoader.getActivity(), title, msg);
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

    /**
     * 封装系统确认对话框供web页面调用.<br/>
     * data={"title":"这里是标题","message":"这里是内容","cancelable":"0","btn1":"确定","btn2":"取消"}
     * cancelable 为"0"时不允许点击其他地方关闭此窗口，其他值均允许
     * 点击按钮时回调中返回which
     */
    public static void showConfirmDialog(final MOABaseFragment webLoader, WebView wv, JSONObject param, final Callback callback) {
        final String title = param.optString("title");
        final String msg = param.optString("message");
        // Only the exact string "0" blocks dismissal; absent, "1" or "false" all leave the dialog
        // cancelable.
        final boolean cancelable = !"0".equals(param.optString("cancelable"));
        final String btn1 = param.optString("btn1");
        final String btn2 = param.optString("btn2");
        wv.post(new Runnable() {
            @Override
            public void run() {
                // Both button listeners have the same body, replying with status 1 and the which
                // value the dialog reports for the pressed button.
                DialogUtil.showDialog(webLoader.getActivity(), title, msg, cancelable, btn1, btn2, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("which", which);
                            callback.apply(JSBridge.getJSONObject(1, "", object));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("which", which);
                            callback.apply(JSBridge.getJSONObject(1, "", object));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // This success reply is sent as soon as the dialog is shown, so the callback fires
                // once now and again with which when a button is pressed; dismissing the dialog
                // another way sends no second reply.
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

    /**
     * 播放视频
     * data={"videoUrl":"播放url","thumbUrl":"视频首页图缩略图url","title":"标题"}
     */
    public static void playVideo(final EJSFragment webLoader, WebView wv, JSONObject param, final Callback
            callback) {
        final String url = param.optString("videoUrl");
        final String thumb = param.optString("thumbUrl");
        final String title = param.optString("title");
        wv.post(new Runnable() {
            @Override
            public void run() {
                String urlEncode = null;
                try {
                    // URLEncoder turns spaces into "+", which is rewritten as "%20".
                    urlEncode = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
                    urlEncode = urlEncode.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?")
                            .replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(webLoader.getActivity(), VideoPlayActivity.class);
                // If encoding threw, urlEncode is still null and the player receives a null url.
                intent.putExtra("url", urlEncode);

                intent.putExtra("title", title);
                intent.putExtra("thumbUrl", thumb);
                webLoader.getActivity().startActivity(intent);
                // Success means only that the player activity was started, not that playback
                // works.
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }
}
