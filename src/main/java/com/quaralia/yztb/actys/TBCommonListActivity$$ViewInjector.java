/*
 * Binds the list screen's views to the fields of a TBCommonListActivity, and sends clicks on the
 * type, time and area headers and on the search button to its one onClick(View) handler. inject
 * looks up each id as a required view, casts it to the field's type and stores it; reset then
 * clears those same fields.
 */
package com.quaralia.yztb.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;
import com.swipemenulistview.SwipeMenuListView;

public class TBCommonListActivity$$ViewInjector<T extends com.quaralia.yztb.actys.TBCommonListActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given description text when an id is absent from source, so
   * every id listed here must exist in the layout; where a click is bound, the description also
   * names onClick.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etKeyWord, "field 'etKeyWord'");
    target.etKeyWord = finder.castView(view, R.id.etKeyWord, "field 'etKeyWord'");
    view = finder.findRequiredView(source, R.id.tb_common_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.tb_common_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tb_common_swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.tb_common_swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tb_common_type_tv, "field 'typeTv' and method 'onClick'");
    target.typeTv = finder.castView(view, R.id.tb_common_type_tv, "field 'typeTv'");
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has run again
    // after one was handled, so a fast double tap opens the popup once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_common_time_tv, "field 'timeTv' and method 'onClick'");
    target.timeTv = finder.castView(view, R.id.tb_common_time_tv, "field 'timeTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_common_area_tv, "field 'areaTv' and method 'onClick'");
    target.areaTv = finder.castView(view, R.id.tb_common_area_tv, "field 'areaTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_common_alpha, "field 'commonAlpha'");
    // commonAlpha is declared as a plain View, so it is stored without a cast.
    target.commonAlpha = view;
    view = finder.findRequiredView(source, R.id.tb_common_iv_line, "field 'lvLine'");
    target.lvLine = finder.castView(view, R.id.tb_common_iv_line, "field 'lvLine'");
    // The search button is bound only for its click; it has no field to store or clear.
    view = finder.findRequiredView(source, R.id.btSearch, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.etKeyWord = null;
    target.listview = null;
    target.refreshLayout = null;
    target.typeTv = null;
    target.timeTv = null;
    target.areaTv = null;
    target.commonAlpha = null;
    target.lvLine = null;
  }
}
