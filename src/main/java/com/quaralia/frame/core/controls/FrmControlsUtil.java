/*
 * Resolves resource ids by name and type in the application's package through
 * Resources.getIdentifier, which returns 0 when no such resource exists. AppUtil's context must
 * already be set.
 */
package com.quaralia.frame.core.controls;

import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;

/**
 * Looks up the frame's resources by name.
 */
public class FrmControlsUtil {

    public static int getLayout(String name) {
        return getResId(name, "layout");
    }

    public static int getId(String name) {
        return getResId(name, "id");
    }

    private static int getResId(String name, String type) {
        Context context = AppUtil.getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
