/*
 * Binds the notice fragment's eight view fields to views found by id in a source, and sends clicks
 * on the type, time, area and search views to the fragment's single onClick. inject looks up each
 * view through the Finder, casts it to the field's type and, for clickable ids, attaches a
 * debouncing listener. reset sets the same eight fields back to null.
 */
package com.quaralia.yztb.frgs;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;
import com.swipemenulistview.SwipeMenuListView;

public class TBNoticeFragment$$ViewInjector<T extends TBNoticeFragment>
        implements ButterKnife.Injector<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field or method the view serves; a required lookup
        // fails with it rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.etKeyWord, "field 'etKeyWord'");
        target.etKeyWord = finder.castView(view, R.id.etKeyWord, "field 'etKeyWord'");
        view = finder.findRequiredView(source, R.id.tb_common_listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.tb_common_listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.tb_common_swipeRefreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.tb_common_swipeRefreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.tb_common_type_tv, "field 'typeTv' and method 'onClick'");
        target.typeTv = finder.castView(view, R.id.tb_common_type_tv, "field 'typeTv'");
        // DebouncingOnClickListener absorbs rapid repeated taps, so a double tap opens the popup
        // or starts a search only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // Every bound clickable view shares the one handler, which tells them
                        // apart by view id.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tb_common_time_tv, "field 'timeTv' and method 'onClick'");
        target.timeTv = finder.castView(view, R.id.tb_common_time_tv, "field 'timeTv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tb_common_area_tv, "field 'areaTv' and method 'onClick'");
        target.areaTv = finder.castView(view, R.id.tb_common_area_tv, "field 'areaTv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tb_common_alpha, "field 'commonAlpha'");
        // commonAlpha is declared as a plain View, so it is assigned without a cast.
        target.commonAlpha = view;
        view = finder.findRequiredView(source, R.id.tb_common_iv_line, "field 'lvLine'");
        target.lvLine = finder.castView(view, R.id.tb_common_iv_line, "field 'lvLine'");
        // The search button is looked up only to attach the click handler; no field holds it, so
        // reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btSearch, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Only the field references are cleared here; listeners attached in inject stay on the
        // views themselves.
        target.etKeyWord = null;
        target.listview = null;
        target.refreshLayout = null;
        target.typeTv = null;
        target.timeTv = null;
        target.areaTv = null;
        target.commonAlpha = null;
        target.lvLine = null;
    }
}
