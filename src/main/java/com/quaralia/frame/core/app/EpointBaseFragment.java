/*
 * Fragment version of the same shared layout: onCreateView inflates it, finds subContent and
 * builds the navigation bar. The back item is given a listener that does nothing, so pressing it
 * leaves the fragment and activity as they are. setLayout needs onCreateView to have run and the
 * fragment to be attached, since it inflates through getActivity().
 */
package com.quaralia.frame.core.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaralia.frame.core.controls.EpointNavigationbar;
import com.quaralia.frame.core.controls.FrmControlsUtil;

public class EpointBaseFragment extends Fragment{
    public View rootView;
    EpointNavigationbar epointNavigationbar;
    FrameLayout subContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here too would add it twice.
        rootView = inflater.inflate(FrmControlsUtil.getLayout("frm_baselayout"), container, false);

        subContent = (FrameLayout) rootView.findViewById(FrmControlsUtil.getId("subContent"));
        epointNavigationbar = new EpointNavigationbar(rootView);

        epointNavigationbar.setBackItemListener(new EpointNavigationbar.BackItemListener() {
            @Override
            public void onClick() {
            }
        });

        return rootView;
    }

    public EpointNavigationbar getEpointNavigationbar(){
        return epointNavigationbar;
    }
    public void setLayout(int layoutId){
        // Before attachment getActivity() returns null, and subContent is null until onCreateView
        // has run.
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        subContent.addView(view);
    }
}
