/*
 * Binds the ListView with id tb_attach_listview from the source into a TBAttachListActivity's
 * listview field on inject, and nulls it on reset.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class TBAttachListActivity$$ViewInjector<T extends TBAttachListActivity>
        implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tb_attach_listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.tb_attach_listview, "field 'listview'");
    }

    public void reset(T target) {
        target.listview = null;
    }
}
