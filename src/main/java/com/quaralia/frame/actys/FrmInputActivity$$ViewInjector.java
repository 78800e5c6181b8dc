/*
 * Binds the inputItem field of a FrmInputActivity: inject finds R.id.inputItem in the source as a
 * required view and assigns it, and reset sets the field back to null.
 */
package com.quaralia.frame.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class FrmInputActivity$$ViewInjector<T extends FrmInputActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inputItem, "field 'inputItem'");
    target.inputItem = finder.castView(view, R.id.inputItem, "field 'inputItem'");
  }

  @Override public void reset(T target) {
    target.inputItem = null;
  }
}
