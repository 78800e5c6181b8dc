package com.quaralia.mobileoa.actys;

import android.os.Bundle;

import com.quaralia.frame.core.app.BaseActivity;

/**
 * Base of the app's screens: the frame's BaseActivity (navigation bar, loading, status view).
 */
public class MOABaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 打开方给的标题（viewtitle）
        String title = getIntent().getStringExtra("viewtitle");
        // Without the extra, the bar keeps its default title. Subclasses can still set their own
        // title after super.onCreate.
        if (title != null) {
            getNbBar().setNBTitle(title);
        }
    }
}
