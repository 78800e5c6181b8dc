package com.quaralia.webloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 网页容器：承载一个EJSFragment，页面参数由启动它的Intent的extras给出（PAGE_URL、PAGE_TITLE等）
 */
public class BaseWebLoader extends Activity {

    private EJSFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding another
        // would stack a second copy; the existing one is found by its container id instead.
        if (savedInstanceState == null) {
            fragment = new EJSFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            fragment = (EJSFragment) getFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    // EJSobj 以本Activity打开页面，结果转给页面所在的fragment
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both onCreate paths set the fragment reference, so it is in place before any result
        // arrives.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
