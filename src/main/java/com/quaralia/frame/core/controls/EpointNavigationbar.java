/*
 * Finds the navigation bar's views by resource name through FrmControlsUtil, which looks them up
 * at runtime in the application's package. A back tap is forwarded to an optional listener, and
 * the getters hand the raw views to callers for styling.
 */
package com.quaralia.frame.core.controls;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Navigation bar of frm_baselayout: a back item and a title.
 */
public class EpointNavigationbar {

    View navigationBar;
    Button backItem;
    TextView titleItem;
    BackItemListener backItemListener;

    public EpointNavigationbar(View rootView) {
        navigationBar = rootView.findViewById(FrmControlsUtil.getId("navigationBar"));
        backItem = (Button) rootView.findViewById(FrmControlsUtil.getId("backItem"));
        titleItem = (TextView) rootView.findViewById(FrmControlsUtil.getId("titleItem"));

        backItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so setBackItemListener may be called
                // at any time after construction; while none is set, taps do nothing.
                if (backItemListener != null) {
                    backItemListener.onClick();
                }
            }
        });
    }

    public void setBackItemListener(BackItemListener listener) {
        this.backItemListener = listener;
    }

    public View getNavigationBar() {
        return navigationBar;
    }

    public Button getBackItem() {
        return backItem;
    }

    public TextView getTitleItem() {
        return titleItem;
    }

    public interface BackItemListener {
        public void onClick();
    }
}
