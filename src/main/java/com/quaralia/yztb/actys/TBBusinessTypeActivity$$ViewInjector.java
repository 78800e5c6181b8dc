/*
 * Binds TBBusinessTypeActivity's views when the activity is injected. It looks up the list view by
 * id and stores it in listView, and it routes clicks on the confirm button to the activity's
 * onClick through a debouncing listener. reset clears only the field reference and leaves the
 * click listener on the view.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBBusinessTypeActivity$$ViewInjector<T extends TBBusinessTypeActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tb_bussiness_lv,
				"field 'listView'");
		target.listView = finder.castView(view,
				R.id.tb_bussiness_lv, "field 'listView'");
		view = finder.findRequiredView(source, R.id.tb_business_btn,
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
		target.listView = null;
	}
}
