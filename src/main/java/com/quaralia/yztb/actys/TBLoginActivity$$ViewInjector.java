/*
 * Binds TBLoginActivity's name and password inputs and its register and forgot-password links.
 * Clicks on both links and on the login button go to the same onClick(View), which tells them
 * apart by view id.
 */
package com.quaralia.yztb.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class TBLoginActivity$$ViewInjector<T extends TBLoginActivity> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tb_login_name, "field 'loginName'");
        target.loginName = finder.castView(view, R.id.tb_login_name, "field 'loginName'");
        view = finder.findRequiredView(source, R.id.tb_login_password, "field 'loginPassword'");
        target.loginPassword = finder.castView(view, R.id.tb_login_password, "field 'loginPassword'");
        // This view and the forgot-password link are both stored in fields and given click
        // listeners; the login button below only gets a listener.
        view = finder.findRequiredView(source, R.id.tb_login_regist_tv, "field 'registTv' and method 'onClick'");
        target.registTv = finder.castView(view, R.id.tb_login_regist_tv, "field 'registTv'");
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not start
        // two screens or two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tb_login_forget_tv, "field 'forgetTv' and method 'onClick'");
        target.forgetTv = finder.castView(view, R.id.tb_login_forget_tv, "field 'forgetTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.msb_login_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * The login button has no field, so only four references are cleared.
     */
    public void reset(T target) {
        target.loginName = null;
        target.loginPassword = null;
        target.registTv = null;
        target.forgetTv = null;
    }
}
