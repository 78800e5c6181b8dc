package com.ta.util.extend.draw;

import android.content.Context;

/**
 * Stand-in for the ThinkAndroid library's DensityUtils (not served by any registry):
 * dip to pixels for the screen's density.
 */
public class DensityUtils {

    public static int dipTopx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
