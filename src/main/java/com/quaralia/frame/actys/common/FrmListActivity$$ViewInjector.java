/*
 * Binds the list layout's views to FrmListActivity's annotated fields. inject looks up the swipe
 * refresh layout and the list by id in the source, fails if either is missing, and casts each into
 * mSwipeLayout and listView. reset sets both fields back to null.
 */
package com.quaralia.frame.actys.common;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.R;
import com.swipemenulistview.SwipeMenuListView;

public class FrmListActivity$$ViewInjector<T extends FrmListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.listView = null;
  }
}
