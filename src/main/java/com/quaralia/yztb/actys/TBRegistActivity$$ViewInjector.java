/*
 * Binds the registration screen's ten view fields to views from its layout by id and routes clicks
 * on three of those views to the screen's onClick. The inject method fills the fields and reset
 * clears them. Each lookup is required, so inject expects every id to be present in the source,
 * and each cast must match the field's declared type.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBRegistActivity$$ViewInjector<T extends TBRegistActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls looks up a view by id and then casts it to the target field's type. The
   * quoted text names the field, and for click-bound views also the method, so a lookup or cast
   * failure can say which binding it was.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_regist_mobile, "field 'registMobile'");
    target.registMobile = finder.castView(view, R.id.tb_regist_mobile, "field 'registMobile'");
    view = finder.findRequiredView(source, R.id.tb_regist_psd, "field 'registPsd'");
    target.registPsd = finder.castView(view, R.id.tb_regist_psd, "field 'registPsd'");
    view = finder.findRequiredView(source, R.id.tb_regist_confirm_psd, "field 'confirmPsd'");
    target.confirmPsd = finder.castView(view, R.id.tb_regist_confirm_psd, "field 'confirmPsd'");
    view = finder.findRequiredView(source, R.id.tb_regist_username, "field 'registUsername'");
    target.registUsername = finder.castView(view, R.id.tb_regist_username, "field 'registUsername'");
    view = finder.findRequiredView(source, R.id.tb_regist_code, "field 'registCode'");
    target.registCode = finder.castView(view, R.id.tb_regist_code, "field 'registCode'");
    view = finder.findRequiredView(source, R.id.tb_regist_code_time, "field 'registCodeTime' and method 'onClick'");
    target.registCodeTime = finder.castView(view, R.id.tb_regist_code_time, "field 'registCodeTime'");
    // The verification-code label, the terms link and the register button each get their own
    // debouncing listener. All three forward to the same onClick, which then dispatches on the
    // view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_regist_check, "field 'registCheck'");
    target.registCheck = finder.castView(view, R.id.tb_regist_check, "field 'registCheck'");
    view = finder.findRequiredView(source, R.id.tb_regist_top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.tb_regist_top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.tb_regist_url, "field 'tbRegistUrl' and method 'onClick'");
    target.tbRegistUrl = finder.castView(view, R.id.tb_regist_url, "field 'tbRegistUrl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_regist_btn, "field 'tbRegistBtn' and method 'onClick'");
    target.tbRegistBtn = finder.castView(view, R.id.tb_regist_btn, "field 'tbRegistBtn'");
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
   * Nulls every field set by inject so the screen no longer holds its views. The click listeners
   * are left attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.registMobile = null;
    target.registPsd = null;
    target.confirmPsd = null;
    target.registUsername = null;
    target.registCode = null;
    target.registCodeTime = null;
    target.registCheck = null;
    target.topTitle = null;
    target.tbRegistUrl = null;
    target.tbRegistBtn = null;
  }
}
