/*
 * Finds the grid view in source and stores it in the activity's gridView field; reset clears that
 * reference.
 */
package com.quaralia.yztb.actys;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class TBFullServiceActivity$$ViewInjector<T extends com.quaralia.yztb.actys.TBFullServiceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_full_gv, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.tb_full_gv, "field 'gridView'");
  }

  @Override public void reset(T target) {
    target.gridView = null;
  }
}
