/*
 * Wires the ad screen's views into a TBADActivity. inject finds the required image and text views
 * by id and stores them in the activity's fields. Clicks on either view go to the activity's
 * onClick through a debouncing listener, and reset nulls both fields.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBADActivity$$ViewInjector<T extends TBADActivity>
        implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tb_ad_iv, "field 'imageView' and method 'onClick'");
        target.imageView = finder.castView(view, R.id.tb_ad_iv, "field 'imageView'");
        // DebouncingOnClickListener drops rapid repeat taps before doClick forwards the view to
        // onClick, which tells the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tb_ad_tv, "field 'textView' and method 'onClick'");
        target.textView = finder.castView(view, R.id.tb_ad_tv, "field 'textView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    public void reset(T target) {
        target.imageView = null;
        target.textView = null;
    }
}
