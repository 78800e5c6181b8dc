/*
 * Binds the fragment's views from the inflated layout to its fields and routes clicks from the
 * type, time and area labels and the search button to the fragment's single onViewClicked handler.
 * inject looks up each view by id, casts it to the field's type, stores it and, where needed,
 * attaches a click listener; reset clears the same fields afterwards. The fragment's code assumes
 * inject has already run before it touches any of these fields.
 */
package com.quaralia.yztb.frgs;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;
import com.swipemenulistview.SwipeMenuListView;

public class TBBusinessFragment2$$ViewInjector<T extends com.quaralia.yztb.frgs.TBBusinessFragment2> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the quoted description if the layout lacks
    // this id, so a renamed or removed view breaks binding at once rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.tb_bussines_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.tb_bussines_lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tb_etKeyWord, "field 'etKeyWord'");
    target.etKeyWord = finder.castView(view, R.id.tb_etKeyWord, "field 'etKeyWord'");
    view = finder.findRequiredView(source, R.id.tb_bussines_type_tv, "field 'typeTv' and method 'onViewClicked'");
    target.typeTv = finder.castView(view, R.id.tb_bussines_type_tv, "field 'typeTv'");
    // The debouncing listener drops rapid repeat taps, so one tap opens one popup; the tapped view
    // is passed on so onViewClicked can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_bussines_time_tv, "field 'timeTv' and method 'onViewClicked'");
    target.timeTv = finder.castView(view, R.id.tb_bussines_time_tv, "field 'timeTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_bussines_area_tv, "field 'areaTv' and method 'onViewClicked'");
    target.areaTv = finder.castView(view, R.id.tb_bussines_area_tv, "field 'areaTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_bussines_stick_ll, "field 'stickll'");
    target.stickll = finder.castView(view, R.id.tb_bussines_stick_ll, "field 'stickll'");
    view = finder.findRequiredView(source, R.id.tb_bussines_swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.tb_bussines_swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tb_business_alpha, "field 'businessAlpha'");
    // No cast is needed because the field is declared as a plain View.
    target.businessAlpha = view;
    // The search button gets a listener but no field, since the fragment only reacts to its
    // clicks.
    view = finder.findRequiredView(source, R.id.tb_btSearch, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls exactly the eight fields that inject assigned; the listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.etKeyWord = null;
    target.typeTv = null;
    target.timeTv = null;
    target.areaTv = null;
    target.stickll = null;
    target.refreshLayout = null;
    target.businessAlpha = null;
  }
}
