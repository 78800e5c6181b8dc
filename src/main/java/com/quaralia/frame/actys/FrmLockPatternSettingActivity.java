/*
 * Activity that only runs the MOABaseActivity setup and adds no behaviour.
 */
package com.quaralia.frame.actys;

import android.os.Bundle;

import com.quaralia.mobileoa.actys.MOABaseActivity;

public class FrmLockPatternSettingActivity extends MOABaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
