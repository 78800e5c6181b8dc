/*
 * Binds the subscription fragment's swipe-menu list and swipe-refresh layout from the given
 * source, and wires the add button to the fragment's onClick; reset sets both fields back to null.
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
public class TBSubscribeFragment$$ViewInjector<T extends TBSubscribeFragment>
  implements ButterKnife.Injector<T>
{

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
View view1 = finder.findRequiredView(source, R.id.tb_subscribe_listview, "field 'listView'");
      target.listView = finder.castView(view1, R.id.tb_subscribe_listview, "field 'listView'");
View view2 = finder.findRequiredView(source, R.id.tb_subscribe_swipeRefreshLayout, "field 'refreshLayout'");
      target.refreshLayout = finder.castView(view2, R.id.tb_subscribe_swipeRefreshLayout, "field 'refreshLayout'");
    // The add button is not kept as a field; its debouncing listener turns rapid repeated taps
    // into one onClick call, and each such call adds one blank row.
    View view3 = finder.findRequiredView(source, R.id.tb_subscribe_btn, "method 'onClick'");
    view3.setOnClickListener(new DebouncingOnClickListener(){
        @Override
        public void doClick (View view){

          target.onClick();

}});

  }

  @Override
  public void reset(T target)
  {
    target.listView = null;
    target.refreshLayout = null;
  }
}
