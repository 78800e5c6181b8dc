/*
 * Fragment base that sets the bar title from the host activity's intent and closes that activity
 * on back.
 */
package com.quaralia.frame.actys;

import android.os.Bundle;

import com.quaralia.mobileoa.actys.MOABaseFragment;

public class SMPBaseFragment extends MOABaseFragment{


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDefaultTitle();
    }

    public void setDefaultTitle(){
       // When the viewtitle extra is absent, the title set by the parent class is kept.
       String defaultTitle = getActivity().getIntent().getStringExtra("viewtitle");
       if(defaultTitle != null){
           getNbBar().setNBTitle(defaultTitle);
       }
    }

    @Override
    public void onNBBack() {
        getActivity().finish();
    }
}
