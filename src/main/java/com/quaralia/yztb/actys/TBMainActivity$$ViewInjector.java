/*
 * Binds the views and click handlers of TBMainActivity. inject looks up ten icon and label views
 * by resource id and stores them in the activity's fields. It also wires five tab containers to
 * the activity's onClick. reset clears those ten fields again. inject has to run against a view
 * tree that already holds the layout, because every lookup is required.
 */
package com.quaralia.yztb.actys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

/**
 * TBMainActivity$$ViewInjector
 */
public class TBMainActivity$$ViewInjector<T extends TBMainActivity> implements ButterKnife.Injector<T> {
    /**
     * Each required lookup throws if the id is absent from source, so a layout missing any of
     * these fifteen ids fails here rather than later through a null field. The quoted string names
     * the field or method in that error.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView casts to the declared field type: mainIv gets an ImageView and mainTv a
        // TextView. A view of another type under that id fails at this cast.
        view = finder.findRequiredView(source, R.id.tb_main_main_iv, "field 'mainIv'");
        target.mainIv = finder.castView(view, R.id.tb_main_main_iv, "field 'mainIv'");

        view = finder.findRequiredView(source, R.id.tb_main_main_tv, "field 'mainTv'");
        target.mainTv = finder.castView(view, R.id.tb_main_main_tv, "field 'mainTv'");

        view = finder.findRequiredView(source, R.id.tb_main_jy_iv, "field 'jyIv'");
        target.jyIv = finder.castView(view, R.id.tb_main_jy_iv, "field 'jyIv'");

        view = finder.findRequiredView(source, R.id.tb_main_jy_tv, "field 'jyTv'");
        target.jyTv = finder.castView(view, R.id.tb_main_jy_tv, "field 'jyTv'");

        view = finder.findRequiredView(source, R.id.tb_main_dy_iv, "field 'dyIv'");
        target.dyIv = finder.castView(view, R.id.tb_main_dy_iv, "field 'dyIv'");

        view = finder.findRequiredView(source, R.id.tb_main_dy_tv, "field 'dyTv'");
        target.dyTv = finder.castView(view, R.id.tb_main_dy_tv, "field 'dyTv'");

        view = finder.findRequiredView(source, R.id.tb_main_wd_iv, "field 'wdIv'");
        target.wdIv = finder.castView(view, R.id.tb_main_wd_iv, "field 'wdIv'");

        view = finder.findRequiredView(source, R.id.tb_main_wd_tv, "field 'wdTv'");
        target.wdTv = finder.castView(view, R.id.tb_main_wd_tv, "field 'wdTv'");

        view = finder.findRequiredView(source, R.id.tb_main_fx_iv, "field 'fxIv'");
        target.fxIv = finder.castView(view, R.id.tb_main_fx_iv, "field 'fxIv'");

        view = finder.findRequiredView(source, R.id.tb_main_fx_tv, "field 'fxTv'");
        target.fxTv = finder.castView(view, R.id.tb_main_fx_tv, "field 'fxTv'");

        // The five tab containers are looked up only to attach listeners; no field keeps them.
        view = finder.findRequiredView(source, R.id.tb_main_main_ll, "method 'onClick'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled. It then forwards to onClick, which tells the five tabs apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.tb_main_jy_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.tb_main_dy_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.tb_main_wd_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.tb_main_fx_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

    }

    /**
     * Only the ten view fields are nulled. The click listeners stay on the views, so they can
     * still call into target if those views outlive this call.
     */
    @Override
    public void reset(T target) {
        target.mainIv = null;
        target.mainTv = null;
        target.jyIv = null;
        target.jyTv = null;
        target.dyIv = null;
        target.dyTv = null;
        target.wdIv = null;
        target.wdTv = null;
        target.fxIv = null;
        target.fxTv = null;

    }
}
