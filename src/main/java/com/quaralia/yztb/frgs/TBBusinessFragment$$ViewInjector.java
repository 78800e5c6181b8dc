package com.quaralia.yztb.frgs;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralia.frame.R;
import com.swipemenulistview.SwipeMenuListView;

public class TBBusinessFragment$$ViewInjector<T extends com.quaralia.yztb.frgs.TBBusinessFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tb_bussines_lv, "field 'listView'");
    target.listView = (SwipeMenuListView) finder.castView(view, R.id.tb_bussines_lv, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.tb_etKeyWord, "field 'etKeyWord'");
    target.etKeyWord = (EditText) finder.castView(view, R.id.tb_etKeyWord, "field 'etKeyWord'");
    view = (View) finder.findRequiredView(source, R.id.tb_bussines_type_tv, "field 'typeTv'");
    target.typeTv = (TextView) finder.castView(view, R.id.tb_bussines_type_tv, "field 'typeTv'");
    view = (View) finder.findRequiredView(source, R.id.tb_bussines_time_tv, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.tb_bussines_time_tv, "field 'timeTv'");
    view = (View) finder.findRequiredView(source, R.id.tb_bussines_area_tv, "field 'areaTv'");
    target.areaTv = (TextView) finder.castView(view, R.id.tb_bussines_area_tv, "field 'areaTv'");
    view = (View) finder.findRequiredView(source, R.id.tb_bussines_stick_ll, "field 'stickll'");
    target.stickll = (LinearLayout) finder.castView(view, R.id.tb_bussines_stick_ll, "field 'stickll'");
    view = (View) finder.findRequiredView(source, R.id.tb_bussines_swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.tb_bussines_swipeRefreshLayout, "field 'refreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.tb_business_alpha, "field 'businessAlpha'");
    target.businessAlpha = view;
  }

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
