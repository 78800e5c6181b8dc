/*
 * Binds the discovery screen's views to a TBFoundActivity instance and routes their clicks to its
 * onClick. Each required view id is found in source and cast into its field. The keyword tab,
 * history tab, change link and search button get DebouncingOnClickListener wrappers that ignore
 * rapid repeat taps. reset nulls all six fields.
 */
package com.quaralia.yztb.actys;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBFoundActivity$$ViewInjector<T extends com.quaralia.yztb.actys.TBFoundActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView reports the description string when an id is missing, so every listed view
   * must exist in the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_found_et, "field 'foundEt'");
    target.foundEt = finder.castView(view, R.id.tb_found_et, "field 'foundEt'");
    view = finder.findRequiredView(source, R.id.tb_found_keyword_tv, "field 'keywordTv' and method 'onClick'");
    target.keywordTv = finder.castView(view, R.id.tb_found_keyword_tv, "field 'keywordTv'");
    // Keyword tab click; onClick switches to the hot-keyword list.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_found_history_tv, "field 'historyTv' and method 'onClick'");
    target.historyTv = finder.castView(view, R.id.tb_found_history_tv, "field 'historyTv'");
    // History tab click; onClick switches to the search-history list.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The line view has no listener; onClick slides it between the two tabs.
    view = finder.findRequiredView(source, R.id.tb_found_line, "field 'line'");
    target.line = finder.castView(view, R.id.tb_found_line, "field 'line'");
    view = finder.findRequiredView(source, R.id.tb_found_gv, "field 'foundGv'");
    target.foundGv = finder.castView(view, R.id.tb_found_gv, "field 'foundGv'");
    view = finder.findRequiredView(source, R.id.tb_found_change_tv, "field 'changeTv' and method 'onClick'");
    target.changeTv = finder.castView(view, R.id.tb_found_change_tv, "field 'changeTv'");
    // Change-link click, which either reloads keywords or clears history depending on the selected
    // tab.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The search button has no field and is looked up only for its click.
    view = finder.findRequiredView(source, R.id.tb_found_search_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Listeners remain on the views; only the references held by target are cleared.
   */
  @Override public void reset(T target) {
    target.foundEt = null;
    target.keywordTv = null;
    target.historyTv = null;
    target.line = null;
    target.foundGv = null;
    target.changeTv = null;
  }
}
