/*
 * Binds TBMainFragment's view fields and click handling from a layout source. inject looks up each
 * required view by id, casts it into the matching field of the target, then attaches click
 * listeners that forward to target.onClick. reset clears those fields again. The description
 * strings passed to the finder name the field or method each id feeds, so a lookup failure can say
 * which one was missing.
 */
package com.quaralia.yztb.frgs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBMainFragment$$ViewInjector<T extends com.quaralia.yztb.frgs.TBMainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These are required lookups, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.tb_main_convenientbanner, "field 'convenientbanner'");
    target.convenientbanner = finder.castView(view, R.id.tb_main_convenientbanner, "field 'convenientbanner'");
    view = finder.findRequiredView(source, R.id.tb_main_swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.tb_main_swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tb_main_gv, "field 'mainGv'");
    target.mainGv = finder.castView(view, R.id.tb_main_gv, "field 'mainGv'");
    view = finder.findRequiredView(source, R.id.tb_main_lv_ll, "field 'mainLvLl'");
    target.mainLvLl = finder.castView(view, R.id.tb_main_lv_ll, "field 'mainLvLl'");
    view = finder.findRequiredView(source, R.id.tb_home_sll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.tb_home_sll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tb_main_found_et, "method 'onClick'");
    // Each of the four click ids gets its own DebouncingOnClickListener, which suppresses rapid
    // repeated clicks before forwarding.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // All four listeners call the same target.onClick, which switches on the view id to
          // decide what to open.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_main_found_bt, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_main_found_ll, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_main_messagetip, "method 'onClick'");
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
   * Only the five view fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.convenientbanner = null;
    target.refreshLayout = null;
    target.mainGv = null;
    target.mainLvLl = null;
    target.scrollView = null;
  }
}
