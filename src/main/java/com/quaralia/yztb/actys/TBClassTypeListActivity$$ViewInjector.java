package com.quaralia.yztb.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;
import com.swipemenulistview.SwipeMenuListView;

public class TBClassTypeListActivity$$ViewInjector<T extends TBClassTypeListActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.etKeyWord,
				"field 'etKeyWord'");
		target.etKeyWord = (EditText) finder.castView(view,
				R.id.etKeyWord, "field 'etKeyWord'");
		view = (View) finder.findRequiredView(source, R.id.tb_class_listview,
				"field 'listView'");
		target.listView = (SwipeMenuListView) finder.castView(view,
				R.id.tb_class_listview, "field 'listView'");
		view = (View) finder.findRequiredView(source, R.id
						.tb_class_swipeRefreshLayout,
				"field 'refreshLayout'");
		target.refreshLayout = (SwipeRefreshLayout) finder.castView(view,
				R.id.tb_class_swipeRefreshLayout, "field 'refreshLayout'");
		 view = (View) finder.findRequiredView(source, R.id.btSearch,
				"method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}

		});

	}

	@Override
	public void reset(T target) {
		target.etKeyWord = null;
		target.listView = null;
		target.refreshLayout = null;
	}
}
