/*
 * Binds six views from a layout to fields of a MOADownloadAttachManagerActivity by resource id,
 * and clears them again. inject assigns each field straight through the target reference, so those
 * fields can't be private. reset undoes exactly what inject set.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class MOADownloadAttachManagerActivity$$ViewInjector<T extends com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is found in source with findRequiredView, which raises an error naming the field
   * instead of yielding null, then cast to the field's type; a layout missing any of the six ids
   * stops injection at that field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_tab, "field 'finishTab'");
    target.finishTab = finder.castView(view, R.id.moa_attach_manager_finish_tab, "field 'finishTab'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_download_tab, "field 'downloadTab'");
    target.downloadTab = finder.castView(view, R.id.moa_attach_manager_download_tab, "field 'downloadTab'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.moa_attach_manager_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line, "field 'finishLine'");
    target.finishLine = finder.castView(view, R.id.moa_attach_manager_finish_line, "field 'finishLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line1, "field 'finishLine1'");
    target.finishLine1 = finder.castView(view, R.id.moa_attach_manager_finish_line1, "field 'finishLine1'");
  }

  /**
   * Nulls the same six fields inject assigned, so the target stops holding views.
   */
  @Override public void reset(T target) {
    target.llTop = null;
    target.finishTab = null;
    target.downloadTab = null;
    target.listView = null;
    target.finishLine = null;
    target.finishLine1 = null;
  }
}
