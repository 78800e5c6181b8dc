/*
 * Calls View.postOnAnimation, running the action on the next animation frame; requires API 16.
 */
package com.welvevo.component;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

}
