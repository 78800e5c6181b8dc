/*
 * Wires the password-reset screen's views and click handlers into a TBForgetPsdActivity instance.
 * inject looks up each view id in source, casts it into the matching activity field, and sets
 * click listeners that forward to the activity's single onClick method. reset clears those fields
 * again. findRequiredView fails with the given description string when an id is absent from the
 * layout.
 */
package com.quaralia.yztb.actys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBForgetPsdActivity$$ViewInjector<T extends com.quaralia.yztb.actys.TBForgetPsdActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup reuses the local view variable, so a listener must be set right after its own
   * lookup and before the next one.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_forgot_mobile, "field 'forgotMobile'");
    target.forgotMobile = finder.castView(view, R.id.tb_forgot_mobile, "field 'forgotMobile'");
    view = finder.findRequiredView(source, R.id.tb_forgot_code, "field 'forgotCode'");
    target.forgotCode = finder.castView(view, R.id.tb_forgot_code, "field 'forgotCode'");
    view = finder.findRequiredView(source, R.id.tb_forgot_code_time, "field 'codeTime' and method 'onClick'");
    target.codeTime = finder.castView(view, R.id.tb_forgot_code_time, "field 'codeTime'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so one tap on
    // the code view starts at most one request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_forgot_psd, "field 'forgotPsd'");
    target.forgotPsd = finder.castView(view, R.id.tb_forgot_psd, "field 'forgotPsd'");
    view = finder.findRequiredView(source, R.id.tb_forgot_confirm_psd, "field 'confirmPsd'");
    target.confirmPsd = finder.castView(view, R.id.tb_forgot_confirm_psd, "field 'confirmPsd'");
    // The reset button and the phone view have no activity field; they are looked up only so their
    // clicks can reach onClick.
    view = finder.findRequiredView(source, R.id.tb_forgot_reset_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_forgot_phone, "method 'onClick'");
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
   * Only fields are nulled here; the listeners on the views are left in place.
   */
  @Override public void reset(T target) {
    target.forgotMobile = null;
    target.forgotCode = null;
    target.codeTime = null;
    target.forgotPsd = null;
    target.confirmPsd = null;
  }
}
