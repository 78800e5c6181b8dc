/*
 * Binds the ListView with id tb_area_lv from the source into a TBAreaActivity's listView field on
 * inject, and clears that field again on reset.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class TBAreaActivity$$ViewInjector<T extends TBAreaActivity>
        implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tb_area_lv, "field 'listView'");
        target.listView = finder.castView(view, R.id.tb_area_lv, "field 'listView'");
    }

    public void reset(T target) {
        target.listView = null;
    }
}
