/*
 * Binds TBClassTypeListActivity's keyword input, swipe menu list and swipe refresh layout by id
 * into etKeyWord, listView and refreshLayout. It sends clicks on the search button to onClick
 * through a debouncing listener. reset nulls the three field references only.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBClassTypeListActivity$$ViewInjector<T extends TBClassTypeListActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.etKeyWord,
				"field 'etKeyWord'");
		target.etKeyWord = finder.castView(view,
				R.id.etKeyWord, "field 'etKeyWord'");
		view = finder.findRequiredView(source, R.id.tb_class_listview,
				"field 'listView'");
		target.listView = finder.castView(view,
				R.id.tb_class_listview, "field 'listView'");
		view = finder.findRequiredView(source, R.id
						.tb_class_swipeRefreshLayout,
				"field 'refreshLayout'");
		target.refreshLayout = finder.castView(view,
				R.id.tb_class_swipeRefreshLayout, "field 'refreshLayout'");
		 view = finder.findRequiredView(source, R.id.btSearch,
				"method 'onClick'");
		// Pressing search reruns the query from page one, because the activity's onClick resets
		// the page index.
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
