/*
 * Simpler base activity that inflates the shared frame layout, with resource ids looked up by name
 * through FrmControlsUtil, keeps its subContent frame for subclass layouts and wires the
 * navigation bar's back item to close the activity. onCreate must run before setLayout, since the
 * frame is only found there.
 */
package com.quaralia.frame.core.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quaralia.frame.core.controls.EpointNavigationbar;
import com.quaralia.frame.core.controls.FrmControlsUtil;

public class EpointBaseActivity extends Activity{
    EpointNavigationbar epointNavigationbar;

    public View rootView;
    FrameLayout subContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(FrmControlsUtil.getLayout("frm_baselayout"), null);
        setContentView(rootView);

        subContent = (FrameLayout) rootView.findViewById(FrmControlsUtil.getId("subContent"));
        epointNavigationbar = new EpointNavigationbar(rootView);

        // Back on the bar finishes the activity, the same as the system back key would.
        epointNavigationbar.setBackItemListener(new EpointNavigationbar.BackItemListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    public EpointNavigationbar getEpointNavigationbar(){
        return epointNavigationbar;
    }

    //subContent
    public void setLayout(int layoutId){
        // With a null parent the inflated view gets the frame's default layout params instead of
        // those in its XML root; each call adds another child to the frame.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        subContent.addView(view);
    }
}
