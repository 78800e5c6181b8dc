/*
 * Shows message as a short Toast in the given context.
 */
package com.quaralia.frame.core.controls;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class EpointToast {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
