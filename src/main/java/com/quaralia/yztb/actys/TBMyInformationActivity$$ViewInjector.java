/*
 * Binds four display views of TBMyInformationActivity by id and routes clicks on four row
 * containers to its single onClick, which tells them apart by the clicked view's id. inject must
 * run once the layout holding these ids is in place, because each required lookup fails on a
 * missing id; the quoted field or method names only describe that failure. reset clears the field
 * references but leaves the click listeners on the views.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBMyInformationActivity$$ViewInjector<T extends TBMyInformationActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up and then cast to the field's declared type, so a view of the
        // wrong class fails here instead of at first use.
        view = finder.findRequiredView(source, R.id.tb_my_round_img, "field 'roundImg'");
        target.roundImg = finder.castView(view, R.id.tb_my_round_img, "field 'roundImg'");
        view = finder.findRequiredView(source, R.id.tb_my_name, "field 'myName'");
        target.myName = finder.castView(view, R.id.tb_my_name, "field 'myName'");
        view = finder.findRequiredView(source, R.id.tb_my_sex, "field 'mySex'");
        target.mySex = finder.castView(view, R.id.tb_my_sex, "field 'mySex'");
        view = finder.findRequiredView(source, R.id.tb_my_area, "field 'myArea'");
        target.myArea = finder.castView(view, R.id.tb_my_area, "field 'myArea'");
        view = finder.findRequiredView(source, R.id.tb_my_round_img_ll, "method 'onClick'");
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap on a row reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tb_my_name_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tb_my_sex_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tb_my_area_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.roundImg = null;
        target.myName = null;
        target.mySex = null;
        target.myArea = null;
    }
}
