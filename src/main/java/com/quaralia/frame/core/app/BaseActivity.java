/*
 * Base activity that inflates a shared frame layout as its whole content view, then puts each
 * subclass's own layout into that layout's content frame. onCreate must run before any other
 * method here, because it builds the navigation bar, the progress dialog and the status item from
 * the root view. A status view and the content frame are swapped by visibility, and ButterKnife
 * binds the subclass's fields once its layout has been added.
 */
package com.quaralia.frame.core.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public class BaseActivity extends Activity implements BaseNavigationBar.NBBarAction {

    private BaseNavigationBar nbBar;
    ProgressDialog progress;
    private FrameLayout baseContent;
    private View rootView;

    private EpointStatusItem statusItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LayoutInflater inflater = LayoutInflater.from(this);

        rootView = inflater.inflate(BaseLayoutUtil.getBaseLayoutId(), null);
        setContentView(rootView);

        // Subclass layouts go into this frame, not the root, so they sit inside the shared layout
        // and can be hidden as one block by showStatus.
        baseContent = (FrameLayout) rootView.findViewById(BaseLayoutUtil.getBaseContentId());
        // The bar is given this activity, which implements the bar's action interface through
        // onNBBack and onNBRight.
        nbBar = new BaseNavigationBar(rootView, this);

        progress = new ProgressDialog(getContext());

        statusItem = new EpointStatusItem(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an override of initNB reconfigures the bar each time the
        // activity returns to the foreground, not just once.
        initNB();
    }

    /**
     * Empty hook; subclasses override it to set up the navigation bar.
     */
    public void initNB() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hideLoading only hides it; its window goes with the activity
        progress.dismiss();
    }

    public void showLoading() {
        progress.show();
    }

    public void hideLoading() {
        progress.hide();
    }

    /**
     * Aliases that share the same single dialog, so showProgress and hideLoading act on one
     * window.
     */
    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }


    /**
     * Hides the content frame with GONE, so it takes no space, then fills and shows the status
     * item from a drawable id and a text.
     */
    public void showStatus(int resid, String info) {
        baseContent.setVisibility(View.GONE);

        getStatusItem().setStatusIcon(resid);
        getStatusItem().setStatusInfo(info);
        getStatusItem().show();
    }


    /**
     * Reverses showStatus: content visible again and the status item hidden.
     */
    public void hideStatus() {
        baseContent.setVisibility(View.VISIBLE);
        getStatusItem().hide();
    }

    public EpointStatusItem getStatusItem() {
        return statusItem;
    }


    public BaseNavigationBar getNbBar() {
        return nbBar;
    }

    public void setLayout(int layoutId) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        setLayout(view);
    }

    /**
     * Each call adds another child, so calling it twice stacks two layouts in the same frame.
     */
    public void setLayout(View view) {

        baseContent.addView(view);

        // Binding must follow addView; fields bound to views in the subclass layout only resolve
        // once that layout is in the activity's hierarchy.
        ButterKnife.inject(this);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onNBBack() {
        finish();

    }

    @Override
    public void onNBRight() {

    }

    public View getRootView() {
        return rootView;
    }
}
