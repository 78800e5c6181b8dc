/*
 * Hosts a web page in a WebView that is set up from the launching Intent's extras, and connects
 * the page to native features. Page JavaScript reaches Java through prompt() calls routed to
 * JSBridge and through an object exposed as android. Java reaches the page by loading javascript:
 * URLs for refresh, search, right-button and activity-result events. File inputs in the page open
 * camera, album or file-picker screens, and the chosen file comes back through onActivityResult
 * into whichever WebView file callback is pending. Downloads report through a shared download
 * manager whose listener is installed in initData and replaced in onDestroyView.
 */
package com.quaralia.webloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.R;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.download.FrmDownLoadListener;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.io.Service;
import com.quaralia.frame.core.res.ResManager;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.frame.core.utils.PhotoSelector;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;
import com.quaralia.webloader.jsbridge.BridgeImpl;
import com.quaralia.webloader.jsbridge.Callback;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.filechoose.FileChooseActivity;
import com.welvevo.action.SelectPhotosAction;

import java.io.File;

public class EJSFragment extends MOABaseFragment implements
        FrmSearchBar.SearchActionListener, ActionSheet.MenuItemClickListener {
    /**
     * Code sent to the page's refresh callback, built by JSBridge.getJSONObject, when the user
     * pulls to refresh.
     */
    private static final int SwipeOnRefresh = 2;
    @InjectView(R.id.wv)
    WebView wv;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set through setIsResumeRefreshPage and read in onResume; while true, every return to this
     * fragment reloads the page.
     */
    private boolean isResumeRefreshPage = false; // 页面加载成功后，是否需要重新刷新页面

    private FrmSearchBar searchBar;

    private boolean showLoadProgress;

    /**
     * Page-side refresh handler given to setSwipeRefreshEnable; while null, pull-to-refresh
     * reloads the WebView instead.
     */
    private Callback callback;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout fullscreenContainer;
    /**
     * Non-null exactly while a fullscreen custom view is attached to the window; showCustomView
     * and hideCustomView test it to avoid stacking or double removal.
     */
    public View customView;
    private PhotoSelector photoSelector;
    private MOADownLoadAction downLoadAction;
    private ValueCallback<Uri[]> mFilePathCallback;// 5.0以上调用
    private ValueCallback filePathCallback; // 5.0以下调用
    /**
     * These request codes tell file-chooser results apart in onActivityResult; any other code with
     * data is forwarded to the page.
     */
    private static final int CAMERA_REQUEST_CODE = 0x6001;
    private static final int IMAGE_REQUEST_CODE = 0x6002;
    private static final int FILE_REQUEST_CODE = 0x6003;
    /**
     * Menu labels from the last dealOpenFileChooser call; onItemClick indexes into this array, so
     * it must match what the ActionSheet shows.
     */
    private String[] items;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // initView must come first because initData uses the search bar, refresh layout and
        // WebView that it prepares.
        initView();
        initData();
    }

    private void initView() {
        setLayout(R.layout.activity_base_web_loader);
        searchBar = new FrmSearchBar(getRootView(), this);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The search keyword is cleared before the page is refreshed.
                        searchBar.clearKeyWord();
                        if (callback != null) {
                            callback.apply(JSBridge.getJSONObject(
                                    SwipeOnRefresh, "", null));
                        } else {
                            wv.reload();
                        }
                    }
                });
        setUpWebViewDefaults();
        // Exposes an EJSobj to page scripts as window.android, alongside the prompt-based bridge
        // in onJsPrompt.
        wv.addJavascriptInterface(new EJSobj(this, wv), "android");
    }

    private void initData() {
        // Bridge module names are registered before any page loads, so the first prompt() calls
        // can resolve them.
        JSBridge.register("epoint_bridge", BridgeImpl.class);
        String customAPIPath = getActivity().getIntent().getStringExtra("customAPIPath");
        if (!TextUtils.isEmpty(customAPIPath)){
            try {
                // An optional extra names a class to register as a second module; if no class has
                // that name, the error is only logged and the default module still works.
                JSBridge.register("custom_epoint_bridge", Class.forName(customAPIPath));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        photoSelector = new PhotoSelector();
        downLoadAction = new MOADownLoadAction(getActivity());
        // The download manager is a shared instance, so this listener replaces any earlier one
        // until onDestroyView swaps in the closed listener.
        FrmDownLoadManager.getInstance(getActivity()).setDwonLoadListener(new FrmDownLoadListener() {
            @Override
            public void onStart(long fileId, int maxSize) {
                // Each callback is posted to the UI thread, because the loading indicator and the
                // file opener touch views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }

            @Override
            public void onPanse(long fileId) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onPercent(long fileId, int finish, int maxSize) {

            }

            @Override
            public void onFinish(long fileId, final String path) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // On finish the file is opened with IOHelp only if it still exists at the
                        // reported path; otherwise a short toast appears.
                        File f = new File(path);
                        if (f.exists()) {
                            IOHelp.openFile(getActivity(), f);
                        } else {
                            EpointToast.showShort(getActivity(), "文件不存在");
                        }
                    }
                });
            }

            @Override
            public void onError(long fileId, String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        });
        // Without a network, only the network status view is shown; the navigation bar setup and
        // the page load are both skipped.
        if (!Service.checkNet(getContext())) {
            showNetStatus();
        } else {
            // 控制头部显隐
            boolean isShowNBBar = getActivity().getIntent().getBooleanExtra("showNavigation", true);
            if (!isShowNBBar) {
                getNbBar().hide();
            }
            // 设置标题
            String pageTitle = getActivity().getIntent().getStringExtra("PAGE_TITLE");
            if (!TextUtils.isEmpty(pageTitle)) {
                getNbBar().setNBTitle(pageTitle);
            }

            // 返回按钮隐显
            boolean isShowBackButton = getActivity().getIntent().getBooleanExtra("showBackButton", true);
            if (!isShowBackButton) {
                getNbBar().nbBack.setVisibility(View.GONE);
            }
            // 右侧按钮设置
            String nbRightText = getActivity().getIntent().getStringExtra("nbRightText");
            if (!TextUtils.isEmpty(nbRightText)) {
                getNbBar().nbRightText.setVisibility(View.VISIBLE);
                getNbBar().nbRightText.setText(nbRightText);
            }
            String nbRightImage = getActivity().getIntent().getStringExtra("nbRightImage");
            if (!TextUtils.isEmpty(nbRightImage)) {
                getNbBar().nbRight.setVisibility(View.VISIBLE);
                // The extra is a drawable resource name, resolved to an id by ResManager.
                getNbBar().nbRight.setImageResource(ResManager.getDrawableInt(nbRightImage));
            }

            // 输入框控制
            boolean isShowSearchBar = getActivity().getIntent().getBooleanExtra("showSearchBar", false);
            if (!isShowSearchBar) {
                searchBar.hideSearch();
            }
            // loading出现
            showLoadProgress = getActivity().getIntent().getBooleanExtra("showLoadProgress", true);
            boolean swipeRefreshEnable = getActivity().getIntent().getBooleanExtra("swipeRefreshEnable", false);
            // A null callback here means an enabled pull-to-refresh reloads the WebView natively
            // until a page-side callback is set.
            setSwipeRefreshEnable(swipeRefreshEnable, null);

            String pageUrl = getActivity().getIntent().getStringExtra("PAGE_URL");
            // PAGE_URL is also the reference host for isOwnHost, so links are judged against this
            // URL.
            wv.loadUrl(pageUrl);
        }
    }

    private void setUpWebViewDefaults() {
        WebSettings settings = wv.getSettings();
        String ua = settings.getUserAgentString();
        // Appends " EpointEJS/" and the app version name to the default user agent, so pages and
        // servers can see both.
        settings.setUserAgentString(ua + " EpointEJS/" + PhoneUtil.getVersionName(getContext()));
        settings.setJavaScriptEnabled(true);

        // Enable responsive layout
        settings.setUseWideViewPort(true);

        // Zoom out if the content width is greater than the width of the
        // viewport
        settings.setLoadWithOverviewMode(true);

        settings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE makes every load fetch from the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);
        String appCachePath = getActivity().getApplicationContext().getCacheDir()
                .getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        // disable the default zoom controls for every one >= android 3.0
        // we already got build in zoom controls
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Pinch zoom from setBuiltInZoomControls stays active; only the on-screen zoom buttons
            // are hidden.
            settings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true); // 启用webview远程调试
        }

        wv.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https URLs are passed to the background downloader; other schemes
                // are ignored.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    downLoadAction.downloadInBackground(url, "", "", true);
                }
            }
        });

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有本页面自己主机上的网页留在页面中打开，其他站点交给系统浏览器
                if (isOwnHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (showLoadProgress) {
                    hideProgress();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Progress is skipped while the swipe spinner is already running, so two
                // indicators never show at once.
                if (showLoadProgress && swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    showProgress();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This hides progress even when showLoadProgress is false.
                hideProgress();
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            /**
             * @param uploadMsg
             * @param acceptType
             * 由于版本不同所以此方法可能不未被调用，没事
             */
            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                filePathCallback = uploadMsg;
                dealOpenFileChooser(acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                filePathCallback = uploadMsg;
                dealOpenFileChooser(acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                mFilePathCallback = valueCallback;
                // Only the first accept type is used, and an empty list is treated as "", which
                // offers camera and album.
                String[] types = new String[0];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    types = fileChooserParams.getAcceptTypes();
                }
                dealOpenFileChooser(types.length > 0 ? types[0] : "");
                // Returning true means this fragment owns mFilePathCallback and must answer it
                // once, even with null, through filePathCallback.
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The prompt message carries a bridge call. The string JSBridge.callJava returns
                // confirms the prompt, so it becomes prompt()'s return value in the page, and no
                // dialog is shown.
                result.confirm(JSBridge.callJava(EJSFragment.this, view,
                        message));
                return true;
            }
        });
    }

    /**
     * 网址是否在本页面自己的主机上（即打开本页面时 PAGE_URL 的主机）
     */
    public boolean isOwnHost(String url) {
        // Compares only hosts, so scheme and port do not matter; two URLs with null hosts count as
        // equal.
        return TextUtils.equals(Uri.parse(url).getHost(),
                Uri.parse(getActivity().getIntent().getStringExtra("PAGE_URL")).getHost());
    }

    public void setIsResumeRefreshPage(boolean isResumeRefreshPage) {
        this.isResumeRefreshPage = isResumeRefreshPage;
    }

    public void setSwipeRefreshEnable(boolean enable, Callback callback) {
        swipeRefreshLayout.setEnabled(enable);
        this.callback = callback;
    }

    public void stopSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onNBBack() {
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result, whatever its request code, answers the pending file
        // callbacks with null, releasing them.
        if (resultCode != Activity.RESULT_OK) {
            filePathCallback(null);
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            String filePath = photoSelector.handleCamera();
            filePathCallback(file2Uri(filePath));
        } else if (requestCode == IMAGE_REQUEST_CODE) {
            String filePath = photoSelector.handlePick(getActivity(), data);
            filePathCallback(file2Uri(filePath));
        } else if (requestCode == FILE_REQUEST_CODE) {
            String filePath = data.getStringExtra("path");
            filePathCallback(file2Uri(filePath));
        } else if (data != null){
            String jsonStr = data.getStringExtra("resultData");
            wv.loadUrl("javascript:onPageResult(" + requestCode + "," + resultCode + ",'" + escapeJs(jsonStr) + "')");
        }
    }

    private void dealOpenFileChooser(String acceptType) {
        String show = "";
        if (TextUtils.isEmpty(acceptType)) {
            show = "image_camera";
        } else if ("*/*".equals(acceptType)) {
            show = "image_camera_file";
        } else {
            String type = acceptType.split("/")[0];
            show = "image".equals(type) ? type : "file"; // 视频、音频等其他类型从文件中选
        }
        String tmp = show.replace("image", "相册");
        tmp = tmp.replace("camera", "拍照");
        tmp = tmp.replace("file", "文件");
        items = tmp.split("_");
        // A single label opens its screen directly; two or more labels show a menu instead.
        if (items.length == 1){
            if ("拍照".equals(items[0])){
                photoSelector.requestSysCamera(this, CAMERA_REQUEST_CODE);
            } else if ("相册".equals(items[0])){
                photoSelector.requestPhotoPick(this, IMAGE_REQUEST_CODE);
            } else if ("文件".equals(items[0])){
                FileChooseActivity.goFileChooseActivity(this, FILE_REQUEST_CODE, ThemeConfig.getCurrentSelectedTheme().topbarImage, ThemeConfig.getCurrentSelectedTheme().topbarFilterColor);
            } else {
                showSelect();
            }
        }else {
            showSelect();
        }

    }

    private void showSelect(){
        // Falls back to camera and album when no labels were prepared.
        if (items == null||TextUtils.isEmpty(items[0])){
            items = new String[]{"拍照","相册"};
        }
        final ActionSheet menuView = new ActionSheet(getActivity());
        // The cancel title must be set before the items are added.
        menuView.setCancelButtonTitle("取消");// before add bottomItem
        menuView.addItems(items);
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A cancelled menu still answers the WebView with null; otherwise the pending
                // callback would stay open and the page's file input would get no reply.
                if (menuView.getIsCancle()){
                    filePathCallback(null);
                }
            }
        });
        menuView.showMenu();
    }

    // 兼容 5.0以上和 5.0以下的文件回调显示
    private void filePathCallback(Uri[] results) {
        // Each callback style is answered at most once and then cleared. The pre-5.0 style
        // receives only the first Uri, or null.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }

        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(results == null ? null : results[0]);
            filePathCallback = null;
        }
    }

    private Uri[] file2Uri(String path) {
        Uri[] uri = null;
        // An empty path yields null, and a missing file also yields null after a toast; the page
        // then sees a cancelled choice.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                Uri tmp = Uri.fromFile(file);
                uri = new Uri[]{tmp};
            } else {
                EpointToast.showShort(getActivity(), "您选择的文件不存在");
            }
        }
        return uri;
    }

    /**
     * 返回页面时按需刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isResumeRefreshPage) {
            wv.reload();
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // Calls the page's global onNBRight() function; the page must define it.
        wv.loadUrl("javascript:" + "onNBRight()");
    }

    @Override
    public void search(String s) {
        wv.loadUrl("javascript:" + "search('" + escapeJs(s) + "')");
    }

    // 转义后放入 JS 单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped. If the order were reversed, the
        // backslash added before each quote would be doubled too. For example, a'b\c becomes
        // a\'b\\c, which is safe inside single quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void onItemClick(int itemPosition) {
        if (items != null) {
            // itemPosition indexes items directly, which holds because showSelect adds exactly
            // these labels in this order.
            String title = items[itemPosition];

            if ("相册".equals(title)) {
                photoSelector.requestPhotoPick(this, IMAGE_REQUEST_CODE);
            } else if ("拍照".equals(title)) {
                photoSelector.requestSysCamera(this, CAMERA_REQUEST_CODE);
            } else if ("文件".equals(title)) {
                FileChooseActivity.goFileChooseActivity(this, FILE_REQUEST_CODE, ThemeConfig.getCurrentSelectedTheme().topbarImage, ThemeConfig.getCurrentSelectedTheme().topbarFilterColor);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Loading about:blank stops the current page before the view goes away.
        if (wv != null) wv.loadUrl("about:blank");
        // Replacing the shared listener stops download callbacks from reaching this fragment's
        // getActivity() after its view is destroyed.
        FrmDownLoadManager.getInstance(getActivity()).setDwonLoadListener(MOADownloadAttachManagerActivity.CLOSED_LISTENER);
        super.onDestroyView();
        SelectPhotosAction.clearCach();
    }

    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch keeps taps from passing through to the page beneath the
            // fullscreen view.
            return true;
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // FLAG_FULLSCREEN is the mask, so a flag of 0 clears it and FLAG_FULLSCREEN sets it,
        // leaving other window flags unchanged.
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second request while one view is showing is refused at once through its own
            // callback.
            callback.onCustomViewHidden();
            return;
        }
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        // The holder goes into the window's decor view rather than the fragment's layout, so it
        // covers the whole screen, including the navigation bar.
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    public void hideCustomView() {

        if (customView == null) {
            return;
        }
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The callback is told only after the holder is removed and the orientation and status bar
        // are restored.
        customViewCallback.onCustomViewHidden();
        wv.setVisibility(View.VISIBLE);
    }
}
