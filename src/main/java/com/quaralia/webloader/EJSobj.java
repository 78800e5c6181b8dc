/*
 * Exposes native actions to JavaScript in a WebView through methods marked with
 * JavascriptInterface, all working on the fragment and WebView given to the constructor. Most
 * calls that touch views or the activity wrap their work in a Runnable and post it through one
 * Handler, so it runs on the looper of the thread that built this object rather than on the thread
 * the WebView uses for bridge calls. getToken, getConfigValue, setResumeReload, hideProgress and
 * showProgress run directly on the calling thread instead. The page-opening calls build an Intent,
 * copy JSON fields into its extras and start either a BaseWebLoader page or a named activity
 * class. The local-class variants first check the WebView's current URL against the fragment's own
 * host.
 */
package com.quaralia.webloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 移动政务内核JS对象，用于向js提供本地接口
 * <p>
 * 目前已有方法列表：
 * 1、hideNavigationBackButton 隐藏标题栏返回按钮
 * 2、setResumeReload 设置当前页面onResume时重新加载页面
 * 3、reloadPage 重新加载页面
 * 4、hideProgress隐藏加载进度条
 * 5、showProgress显示加载进度条
 * 6、intent 打开新的网页
 * 7、intentLocal 打开本地页面
 * 8、setNaigationTitle 设置界面标题栏
 * 9、toast 显示一个Toast消息
 * 10、getToken 获取token
 * 11、getConfigValue 获取配置项内容值
 * 12、close 关闭页面
 */

@Deprecated
public class EJSobj {

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the constructing
     * thread; every posted Runnable in this class runs there, in post order.
     */
    private Handler mHandler;
    /**
     * intentLocal and setResumeReload cast this to EJSFragment, so those methods require that
     * subtype.
     */
    private MOABaseFragment fragment;
    /**
     * Its current URL gates intentLocal, and reloadPage refreshes it.
     */
    private WebView wv;

    /**
     * Must be called on a thread that has a Looper, because the Handler is created here.
     */
    public EJSobj(MOABaseFragment fragment, WebView wv) {
        this.fragment = fragment;
        mHandler = new Handler();
        this.wv = wv;
    }

    /**
     * 设置导航标题.<br/>
     *
     * @param title 导航标题
     */
    @android.webkit.JavascriptInterface
    public void setNaigationTitle(final String title) {
        // Deferred to the handler's thread; title is final so the Runnable can read it later.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.getNbBar().setNBTitle(title);
            }
        });
    }

    /**
     * 打开一个内部网页<br/>
     *
     * @param url      需打开的页面
     * @param title    标题
     * @param jsonStr  参数Json数据,可为空
     */
    @android.webkit.JavascriptInterface
    public void intent(final String url, final String title, final String jsonStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stays false unless the JSON carries finishAfterOpen, in which case the current
                // activity is finished right after the new page starts.
                Boolean finishAfterOpen = false;
                Intent intent = new Intent(fragment.getActivity(), BaseWebLoader.class);
                intent.putExtra("PAGE_URL", url);
                intent.putExtra("PAGE_TITLE", title);
                // A null or empty jsonStr skips parsing, so only PAGE_URL and PAGE_TITLE are
                // passed.
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        // A malformed string throws here; the catch below logs it and the page
                        // still opens with just the URL and title.
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        Iterator<String> it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            Object valueObj = jsonObj.get(key);
                            // Only boolean, string, int and double values become extras; nested
                            // objects, arrays and numbers too large for an int (parsed as Long)
                            // are dropped. Example: {"id":7,"rate":1.5,"q":[1]} yields int id=7
                            // and double rate=1.5, with no q.
                            if (valueObj instanceof Boolean) {
                                intent.putExtra(key, ((Boolean) valueObj).booleanValue());
                            } else if (valueObj instanceof String) {
                                intent.putExtra(key, valueObj.toString());
                            } else if (valueObj instanceof Integer) {
                                intent.putExtra(key, ((Integer) valueObj).intValue());
                            } else if (valueObj instanceof Double) {
                                intent.putExtra(key, ((Double) valueObj).doubleValue());
                            }

                            // getBoolean also accepts the strings "true" and "false"; any other
                            // value throws, which ends the loop early so later keys are not
                            // copied, though the page still opens.
                            if (key.equals("finishAfterOpen")) {
                                finishAfterOpen = jsonObj.getBoolean("finishAfterOpen");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The new page is started before the current activity is finished, while that
                // activity is still running.
                fragment.getActivity().startActivity(intent);
                if (finishAfterOpen) {
                    fragment.getActivity().finish();
                }
            }
        });
    }

    /**
     * 打开一个内部网页，可以返回结果<br/>
     *
     * @param url         需打开的页面
     * @param title       标题
     * @param jsonStr     参数Json数据,可为空
     * @param requestCode 请求码
     */
    @android.webkit.JavascriptInterface
    public void intent(final String url, final String title, final String jsonStr, final int requestCode) {
        // Follows the same flow as the three-argument intent, but launches with
        // startActivityForResult so the result returns to the fragment's activity under
        // requestCode.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Boolean finishAfterOpen = false;
                Intent intent = new Intent(fragment.getActivity(), BaseWebLoader.class);
                intent.putExtra("PAGE_URL", url);
                intent.putExtra("PAGE_TITLE", title);
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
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

                            if (key.equals("finishAfterOpen")) {
                                finishAfterOpen = jsonObj.getBoolean("finishAfterOpen");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If finishAfterOpen is also set, the requesting activity is finished right after
                // this launch.
                fragment.getActivity().startActivityForResult(intent, requestCode);
                if (finishAfterOpen) {
                    fragment.getActivity().finish();
                }
            }
        });
    }

    /**
     * 打开本地的一个 activity,可以返回结果<br/>
     *
     * @param activityName: 类全路径name
     * @param jsonStr       参数Json数据,可为空
     * @param requestCode   请求码
     */
    @android.webkit.JavascriptInterface
    public void intentLocal(final String activityName, final String jsonStr, final int requestCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 只有本页面自己主机上的网页可打开本地页面
                if (!((EJSFragment) fragment).isOwnHost(wv.getUrl())) {
                    // A page from another host gets no feedback: the call simply returns, with no
                    // toast.
                    return;
                }
                try {
                    // activityName must be a fully qualified class name; an unknown name throws
                    // ClassNotFoundException, which is caught below and shown as a toast.
                    Class clz = Class.forName(activityName);
                    Intent intent = new Intent(fragment.getActivity(), clz);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        Iterator<String> it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // Unlike intent, every value is turned into a string extra, so
                            // {"n":5,"ok":true} arrives as "5" and "true".
                            String value = jsonObj.get(key).toString();
                            intent.putExtra(key, value);
                        }
                    }
                    fragment.getActivity().startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    // toast posts again through the same handler, so the message appears after
                    // this Runnable ends.
                    toast(e.getMessage());
                }
            }
        });
    }

    /**
     * 打开本地的一个 activity<br/>
     *
     * @param activityName: 类全路径name
     * @param jsonStr       参数Json数据,可为空
     */
    @android.webkit.JavascriptInterface
    public void intentLocal(final String activityName, final String jsonStr) {
        // Uses the same host check, class lookup and string-only extras as the three-argument
        // intentLocal, but starts with startActivity, so no result comes back.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 只有本页面自己主机上的网页可打开本地页面
                if (!((EJSFragment) fragment).isOwnHost(wv.getUrl())) {
                    return;
                }
                try {
                    Class clz = Class.forName(activityName);
                    Intent intent = new Intent(fragment.getActivity(), clz);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        Iterator<String> it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = jsonObj.get(key).toString();
                            intent.putExtra(key, value);
                        }
                    }
                    fragment.getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(e.getMessage());
                }
            }
        });
    }

    /**
     * 获取token<br/>
     *
     * @return 令牌码
     */
    @android.webkit.JavascriptInterface
    public String getToken() {
        // Answered synchronously on the bridge thread, so the script gets the token as the call's
        // return value.
        return MOACommonAction.getMobileOARequestToken();
    }

    /**
     * 获取配置项内容的值.<br/>
     *
     * @param key 配置项字段key
     * @return 配置项值
     */
    @android.webkit.JavascriptInterface
    public String getConfigValue(String key) {
        // Not posted, because a posted Runnable could not hand the value back as this call's
        // return value.
        return FrmDBService.getConfigValue(key);
    }

    /**
     * 关闭当前页面<br/>
     */
    @android.webkit.JavascriptInterface
    public void close() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.getActivity().finish();
            }
        });
    }

    /**
     * 关闭带返回结果的页面<br/>
     *
     * @param jsonStr 来自本页面的返回参数JSON数据
     */
    @android.webkit.JavascriptInterface
    public void close(final String jsonStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The JSON text is passed back unparsed under resultData with RESULT_OK; setResult
                // must come before finish for the caller to receive it.
                Intent intent = new Intent();
                intent.putExtra("resultData", jsonStr);
                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                fragment.getActivity().finish();
            }
        });
    }

    /**
     * 显示Toast消息.<br/>
     *
     * @param message Toast消息
     */
    @android.webkit.JavascriptInterface
    public void toast(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The activity used as context is resolved when the Runnable runs, not when toast
                // is called.
                EpointToast.showShort(fragment.getActivity(), message);
            }
        });
    }

    /**
     * 隐藏标题栏返回按钮.<br/>
     */
    @android.webkit.JavascriptInterface
    public void hideNavigationBackButton() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // nbBack is read from the navigation bar at run time; GONE also removes its layout
                // space.
                fragment.getNbBar().nbBack.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置当前页面onResume时重新加载页面.<br/>
     */
    @android.webkit.JavascriptInterface
    public void setResumeReload() {
        ((EJSFragment) fragment).setIsResumeRefreshPage(true);
    }

    /**
     * 重新加载页面.<br/>
     */
    @android.webkit.JavascriptInterface
    public void reloadPage() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reloads whatever URL the WebView currently shows.
                wv.reload();
            }
        });
    }


    /**
     * 隐藏加载进度条.<br/>
     */
    @android.webkit.JavascriptInterface
    public void hideProgress() {
        // Not posted, so the fragment is called on whatever thread invoked the bridge.
        fragment.hideProgress();
    }

    /**
     * 显示加载进度条.<br/>
     */
    @android.webkit.JavascriptInterface
    public void showProgress() {
        fragment.showProgress();
    }
}
