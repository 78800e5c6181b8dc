/*
 * Binds TBInfomationActivity's list view and swipe-refresh container by id. findRequiredView fails
 * with the quoted field name when the layout lacks a view, and reset clears both references.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class TBInfomationActivity$$ViewInjector<T extends TBInfomationActivity> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tb_info_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.tb_info_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tb_info_swipeRefreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.tb_info_swipeRefreshLayout, "field 'refreshLayout'");
    }

    /**
     * Drops both view references so the activity no longer holds them after unbinding.
     */
    public void reset(T target) {
        target.listView = null;
        target.refreshLayout = null;
    }
}
