package com.quaralia.yztb.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.R;
import com.swipemenulistview.SwipeMenuListView;

public class TBInfomationActivity$$ViewInjector<T extends TBInfomationActivity> implements ButterKnife.Injector<T> {
    public TBInfomationActivity$$ViewInjector() {
    }

    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.tb_info_listview, "field \'listView\'");
        target.listView = (SwipeMenuListView)finder.castView(view, R.id.tb_info_listview, "field \'listView\'");
        view = (View)finder.findRequiredView(source, R.id.tb_info_swipeRefreshLayout, "field \'refreshLayout\'");
        target.refreshLayout = (SwipeRefreshLayout)finder.castView(view, R.id.tb_info_swipeRefreshLayout, "field \'refreshLayout\'");
    }

    public void reset(T target) {
        target.listView = null;
        target.refreshLayout = null;
    }
}
