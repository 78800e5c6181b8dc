/*
 * Binds the keyword field, the material list and its swipe-refresh layout of
 * TBCompanyMaterialActivity by resource id, and routes taps on the search button to the activity's
 * onClick; reset drops the three view references again.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBCompanyMaterialActivity$$ViewInjector<T extends TBCompanyMaterialActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not found in source, so every bound view must
        // exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.etKeyWord, "field 'etKeyWord'");
        target.etKeyWord = finder.castView(view, R.id.etKeyWord, "field 'etKeyWord'");
        view = finder.findRequiredView(source, R.id.tb_material_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.tb_material_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tb_material_swipeRefreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.tb_material_swipeRefreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.btSearch, "method 'onClick'");
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so a quick double tap starts one search, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override public void reset(T target) {
        target.etKeyWord = null;
        target.listView = null;
        target.refreshLayout = null;
    }
}
