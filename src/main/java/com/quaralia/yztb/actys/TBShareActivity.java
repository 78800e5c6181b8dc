/*
 * Shows the app's download address and opens the share panel with it. The address is read once in
 * onCreate and stored in url. The click handler then reuses it as the title link, as the tail of
 * the share text and as the shared link.
 */
package com.quaralia.yztb.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 软件分享：把应用的下载地址分享出去
 */
public class TBShareActivity extends MOABaseActivity implements View.OnClickListener {

    /** 下载地址（平台上的安装包） */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbshare);
        getNbBar().setNBTitle("软件分享");
        // url is fetched once here, so an address that changes later is not picked up until the
        // screen is created again.
        url = FrmUpdateAction.getUpdateAPKURL();
        ((TextView) findViewById(R.id.tb_share_url_tv)).setText(url);
        findViewById(R.id.tb_share_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the share button is given this listener, so any click here starts a share.
        String title = getString(R.string.app_name);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        // 分享文本为介绍加下载地址
        oks.setText(getString(R.string.yzcode_share_text) + url);
        oks.setUrl(url);
        oks.show(this);
    }
}
