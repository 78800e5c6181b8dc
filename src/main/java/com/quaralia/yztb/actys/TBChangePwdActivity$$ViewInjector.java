/*
 * Binds TBChangePwdActivity's three password inputs by id into oldPsd, newPsd and confirmPsd, and
 * routes clicks on the submit button to the activity's onClick through a debouncing listener.
 * reset nulls the three field references but does not remove the listener from the button.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBChangePwdActivity$$ViewInjector<T extends TBChangePwdActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tb_changepsd_old,
				"field 'oldPsd'");
		target.oldPsd = finder.castView(view,
				R.id.tb_changepsd_old, "field 'oldPsd'");
		view = finder.findRequiredView(source, R.id.tb_changepsd_new,
				"field 'newPsd'");
		target.newPsd = finder.castView(view,
				R.id.tb_changepsd_new, "field 'newPsd'");
		view = finder.findRequiredView(source, R.id.tb_changepsd_new_confirm, "field 'confirmPsd'");
		target.confirmPsd = finder.castView(view, R.id.tb_changepsd_new_confirm, "field 'confirmPsd'");
		view = finder.findRequiredView(source,
				R.id.tb_changepsd_btn,
				"method 'onClick'");
		// The debouncing listener suppresses repeat clicks that arrive in quick succession before
		// it calls onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}

		});
	}

	@Override
	public void reset(T target) {
		target.oldPsd = null;
		target.newPsd = null;
		target.confirmPsd = null;
	}
}
