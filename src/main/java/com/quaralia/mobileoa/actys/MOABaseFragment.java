/*
 * Builds a Fragment screen from the frame's base layout. onCreateView inflates the layout and
 * creates the navigation bar, status view and progress dialog that the other methods use, so those
 * methods only work after onCreateView. Subclasses then call setLayout to place their own layout
 * in the content frame. They override onVisible to react when the fragment is shown again, and
 * onNBRight for the bar's right button.
 */
package com.quaralia.mobileoa.actys;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.app.BaseLayoutUtil;
import com.quaralia.frame.core.app.BaseNavigationBar;
import com.quaralia.frame.core.app.EpointStatusItem;

/**
 * Fragment form of BaseActivity: navigation bar, content frame, loading dialog and status view.
 * Everything is built in onCreateView.
 */
public class MOABaseFragment extends Fragment implements BaseNavigationBar.NBBarAction {

    private View rootView;
    private FrameLayout baseContent;
    private BaseNavigationBar nbBar;
    private EpointStatusItem statusItem;
    private ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(BaseLayoutUtil.getBaseLayoutId(), container, false);
        baseContent = (FrameLayout) rootView.findViewById(BaseLayoutUtil.getBaseContentId());
        // Passing this as the handler routes the bar's back and right buttons to onNBBack and
        // onNBRight.
        nbBar = new BaseNavigationBar(rootView, this);
        statusItem = new EpointStatusItem(rootView);
        progress = new ProgressDialog(getActivity());
        return rootView;
    }

    public void setLayout(int layoutId) {
        // The content frame is given as parent so its layout params apply, and the view is then
        // added by hand. ButterKnife binds this fragment's annotated fields from that view, so
        // call this after onCreateView and before using those fields.
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, baseContent, false);
        baseContent.addView(view);
        ButterKnife.inject(this, view);
    }

    public BaseNavigationBar getNbBar() {
        return nbBar;
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        // Searches the whole base layout, so the bar and status views are reachable too, not only
        // the content.
        return rootView.findViewById(id);
    }

    public void showLoading() {
        progress.show();
    }

    public void hideLoading() {
        // hide keeps the dialog object so the next showLoading can reuse it.
        progress.hide();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    // 无网络：内容区换成状态视图
    public void showNetStatus() {
        // The content frame is hidden here, and nothing in this class shows it again.
        baseContent.setVisibility(View.GONE);
        statusItem.setStatusIcon(ThemeConfig.getNetStatusIcon());
        statusItem.setStatusInfo(ThemeConfig.getNetStatusInfo());
        statusItem.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    /**
     * 被隐藏的页签重新显示时调用
     */
    public void onVisible() {
    }

    @Override
    public void onNBBack() {
        // Back closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onNBRight() {
    }
}
