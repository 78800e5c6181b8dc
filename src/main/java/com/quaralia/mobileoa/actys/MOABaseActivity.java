package com.quaralia.mobileoa.actys;

import com.quaralia.frame.core.app.BaseActivity;

/**
 * Base of the app's screens: the frame's BaseActivity (navigation bar, loading, status view).
 */
public class MOABaseActivity extends BaseActivity {
}
