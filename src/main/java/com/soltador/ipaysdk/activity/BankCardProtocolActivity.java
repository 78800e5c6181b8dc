/*
 * Shows the card protocol page in a WebView with a loading dialog. The dialog opens just before
 * loadUrl and closes on page finish, on either error callback, or when the screen is destroyed.
 * The error callbacks also null the dialog field, so later callbacks skip it.
 */
package com.soltador.ipaysdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltador.ipaysdk.R;

/**
 * 协议页面
 */
public class BankCardProtocolActivity extends Activity {

    private WebView webView;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipay_soltador_webview);

        // 设置 ActionBar 属性
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);

        initWebView();
    }

    /**
     * Loads the protocol page. The loading dialog opens before loadUrl and closes when the page
     * finishes or errors, or when this screen is destroyed.
     */
    private void initWebView() {
        // The protocol layout reuses a WebView with this id.
        webView = (WebView) findViewById(R.id.input_password_wv);
        WebSettings webSettings = webView.getSettings();

        // 设置js属性生效
        webSettings.setJavaScriptEnabled(true);

        // 设置支持中文
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 允许访问文件
        webSettings.setAllowFileAccess(true);

        webSettings.setNeedInitialFocus(false);
        // The page is fetched from the network each time and not served from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with overview mode, the wide viewport fits the page width to the screen.
        webSettings.setUseWideViewPort(true);// 自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        progressDialog = ProgressDialog.show(BankCardProtocolActivity.this,
                "", "请稍后，数据正在拼命加载中...");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check is needed because an error callback may already have dismissed
                // and cleared the dialog before onPageFinished arrives.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Clearing the field keeps onPageFinished and onDestroy from dismissing the
                    // same dialog again.
                    progressDialog = null;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });

        webView.loadUrl("https://app.paysdk.example/download/sdkxy.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like back; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时关闭仍在显示的加载框
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
