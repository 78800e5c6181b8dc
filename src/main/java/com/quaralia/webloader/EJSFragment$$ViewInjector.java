/*
 * Binds the views with ids wv and swipeRefreshLayout from the source into the matching fields of
 * an EJSFragment, and clears those fields again on reset.
 */
package com.quaralia.webloader;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class EJSFragment$$ViewInjector<T extends EJSFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required, so a layout missing either id fails here instead of
   * leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Nulls both fields so the fragment holds no references to views that have been torn down.
   */
  @Override public void reset(T target) {
    target.wv = null;
    target.swipeRefreshLayout = null;
  }
}
