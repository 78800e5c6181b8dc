/*
 * Binds the settings screen's list view field to its layout view by id and nulls it on reset; the
 * required lookup expects the id in the source.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class TBSettingActivity$$ViewInjector<T extends TBSettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_setting_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.tb_setting_lv, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
