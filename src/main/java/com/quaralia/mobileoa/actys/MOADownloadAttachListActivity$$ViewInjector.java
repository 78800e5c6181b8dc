/*
 * Binds the download-list screen's views into the fields of a MOADownloadAttachListActivity and
 * clears them again, for ButterKnife. inject looks up each of thirteen view ids in the source,
 * casts it and stores it in the matching field. reset nulls the same thirteen fields. inject has
 * to run before the activity touches any of these fields, because they stay null until then.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

/**
 * The type parameter lets the same injector serve MOADownloadAttachListActivity or any subclass of
 * it, since it only writes fields that the base activity declares.
 */
public class MOADownloadAttachListActivity$$ViewInjector<T extends MOADownloadAttachListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines handles one field. findRequiredView fails with an error that includes the
   * quoted field description if the id is not found in the source layout. castView then converts
   * the view to the field's declared type, LinearLayout or ListView. The six tab containers come
   * first, then the list, then the six indicator strips, matching the field order in the activity.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_all, "field 'allLayout'");
    target.allLayout = finder.castView(view, R.id.moa_attach_manager_list_all, "field 'allLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_doc, "field 'docLayout'");
    target.docLayout = finder.castView(view, R.id.moa_attach_manager_list_doc, "field 'docLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_photo, "field 'photoLayout'");
    target.photoLayout = finder.castView(view, R.id.moa_attach_manager_list_photo, "field 'photoLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_music, "field 'musicLayout'");
    target.musicLayout = finder.castView(view, R.id.moa_attach_manager_list_music, "field 'musicLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_video, "field 'videoLayout'");
    target.videoLayout = finder.castView(view, R.id.moa_attach_manager_list_video, "field 'videoLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_other, "field 'otherLayout'");
    target.otherLayout = finder.castView(view, R.id.moa_attach_manager_list_other, "field 'otherLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.moa_attach_manager_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_all, "field 'line'");
    target.line = finder.castView(view, R.id.moa_attach_manager_finish_line_all, "field 'line'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_doc, "field 'docLine'");
    target.docLine = finder.castView(view, R.id.moa_attach_manager_finish_line_doc, "field 'docLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_photo, "field 'photoLine'");
    target.photoLine = finder.castView(view, R.id.moa_attach_manager_finish_line_photo, "field 'photoLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_music, "field 'musicLine'");
    target.musicLine = finder.castView(view, R.id.moa_attach_manager_finish_line_music, "field 'musicLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_video, "field 'videoLine'");
    target.videoLine = finder.castView(view, R.id.moa_attach_manager_finish_line_video, "field 'videoLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_other, "field 'otherLine'");
    target.otherLine = finder.castView(view, R.id.moa_attach_manager_finish_line_other, "field 'otherLine'");
  }

  /**
   * Drops every injected view reference, the same thirteen fields that inject sets, so the target
   * no longer holds on to the old view hierarchy.
   */
  @Override public void reset(T target) {
    target.allLayout = null;
    target.docLayout = null;
    target.photoLayout = null;
    target.musicLayout = null;
    target.videoLayout = null;
    target.otherLayout = null;
    target.listView = null;
    target.line = null;
    target.docLine = null;
    target.photoLine = null;
    target.musicLine = null;
    target.videoLine = null;
    target.otherLine = null;
  }
}
