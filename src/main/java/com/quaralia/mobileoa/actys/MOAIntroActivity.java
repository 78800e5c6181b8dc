/*
 * Shows the intro layout without the navigation bar and closes itself when its button is tapped,
 * returning to the screen that started it.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.R;

/**
 * 首次打开时的介绍页，点击按钮关闭后回到打开它的页面
 */
public class MOAIntroActivity extends MOABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().hide();
        setLayout(R.layout.moa_intro);
        findViewById(R.id.moa_intro_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing does not record the intro as seen; that needs MOAIntroAction.setOpend.
                finish();
            }
        });
    }
}
