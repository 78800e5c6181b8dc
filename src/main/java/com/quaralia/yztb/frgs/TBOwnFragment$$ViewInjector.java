/*
 * Binds the own-page fragment's avatar, name label and list view from the given source, and routes
 * taps on the logout label to the fragment's onClick; reset sets the three view fields back to
 * null.
 */
package com.quaralia.yztb.frgs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

/**
 * Generated code for binding views and events.
 * Do not modify this file.
 */
public class TBOwnFragment$$ViewInjector<T extends TBOwnFragment>
  implements ButterKnife.Injector<T>
{

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
// findRequiredView fails with the quoted description when the id is absent from the source, so
// each of these ids must exist in the inflated layout.
View view1 = finder.findRequiredView(source, R.id.tb_own_round_img, "field 'imageView'");
      target.imageView = finder.castView(view1, R.id.tb_own_round_img, "field 'imageView'");
View view2 = finder.findRequiredView(source, R.id.tb_own_name_tv, "field 'nameTv'");
      target.nameTv = finder.castView(view2, R.id.tb_own_name_tv, "field 'nameTv'");
View view3 = finder.findRequiredView(source, R.id.tb_own_lv, "field 'listView'");
      target.listView = finder.castView(view3, R.id.tb_own_lv, "field 'listView'");
    // The logout label is not stored in a field; only its debouncing listener refers to it, so
    // rapid repeated taps produce a single onClick.
    View view4 = finder.findRequiredView(source, R.id.tb_own_logout_tv, "method 'onClick'");
    view4.setOnClickListener(new DebouncingOnClickListener(){
        @Override
        public void doClick (View view){

          target.onClick();

}});

  }

  @Override
  public void reset(T target)
  {
    target.imageView = null;
    target.nameTv = null;
    target.listView = null;
  }
}
