/*
 * Splash screen: hides the navigation bar, shows the init layout, and after one second opens the
 * login screen.
 */
package com.quaralia.frame.actys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quaralia.frame.R;
import com.quaralia.frame.core.app.EpointBaseActivity;

public class FrmInitActivity extends EpointBaseActivity   {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getEpointNavigationbar().getNavigationBar().setVisibility(View.GONE);
		setLayout(R.layout.frm_initlayout);
		 // The delay is 1000 ms; finishing after startActivity keeps this screen off the back
		 // stack, so Back from login does not return here.
		 new Handler().postDelayed(new Runnable() {
	            public void run() {
	                Intent intent = new Intent(FrmInitActivity.this, FrmLoginActivity.class);
	                FrmInitActivity.this.startActivity(intent);
	                FrmInitActivity.this.finish();
	            }
	        }, 1000);
	}

}
