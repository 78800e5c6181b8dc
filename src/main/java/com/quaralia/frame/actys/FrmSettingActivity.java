/*
 * Settings screen that only sets its navigation bar title to a fixed text.
 */
package com.quaralia.frame.actys;

import android.os.Bundle;

import com.quaralia.frame.core.app.EpointBaseActivity;

public class FrmSettingActivity extends EpointBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getEpointNavigationbar().getTitleItem().setText("Hello Setting");

	}
}
