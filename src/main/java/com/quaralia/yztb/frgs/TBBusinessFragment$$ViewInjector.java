/*
 * Binds the views of a TBBusinessFragment from its layout through ButterKnife: inject looks up
 * each required view id in source, casts it to the field's declared type and stores it on the
 * target, and reset clears the same eight fields. Call inject once the layout exists, and reset
 * when the views are released.
 */
package com.quaralia.yztb.frgs;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class TBBusinessFragment$$ViewInjector<T extends com.quaralia.yztb.frgs.TBBusinessFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: when the id is absent from source, ButterKnife fails with an error that
    // names the quoted field, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.tb_bussines_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.tb_bussines_lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tb_etKeyWord, "field 'etKeyWord'");
    target.etKeyWord = finder.castView(view, R.id.tb_etKeyWord, "field 'etKeyWord'");
    view = finder.findRequiredView(source, R.id.tb_bussines_type_tv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.tb_bussines_type_tv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.tb_bussines_time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.tb_bussines_time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.tb_bussines_area_tv, "field 'areaTv'");
    target.areaTv = finder.castView(view, R.id.tb_bussines_area_tv, "field 'areaTv'");
    view = finder.findRequiredView(source, R.id.tb_bussines_stick_ll, "field 'stickll'");
    target.stickll = finder.castView(view, R.id.tb_bussines_stick_ll, "field 'stickll'");
    view = finder.findRequiredView(source, R.id.tb_bussines_swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.tb_bussines_swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tb_business_alpha, "field 'businessAlpha'");
    // The field's type is plain View, so the found view is stored with no cast.
    target.businessAlpha = view;
  }

  /**
   * Nulls every field that inject set, so the target keeps no views after a reset.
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
