package com.quaralia.frame.core.app;

import com.quaralia.frame.R;

/**
 * The layout every BaseActivity is built on, and the frame its content goes into.
 */
public class BaseLayoutUtil {

    public static int getBaseLayoutId() {
        return R.layout.frm_base_activity;
    }

    /**
     * Container in frm_base_activity that receives each screen's own content.
     */
    public static int getBaseContentId() {
        return R.id.baseContent;
    }
}
