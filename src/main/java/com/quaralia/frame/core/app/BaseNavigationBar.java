/*
 * Takes the navigation bar's views from a root view by id and routes taps on the three tappable
 * views to one click handler, which forwards them to NBBarAction. Back calls onNBBack. The right
 * image and the right text both call onNBRight, so the action cannot tell them apart. The root
 * view must contain every one of these ids, because the listeners are attached directly to the
 * views found.
 */
package com.quaralia.frame.core.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;

/**
 * Navigation bar of the base layout: back, title, right image / right text and a slot for a custom
 * view; taps on back and on either right item go to the NBBarAction.
 */
public class BaseNavigationBar implements View.OnClickListener {

    /**
     * These fields are public so screens can set icons, text and visibility on them directly.
     */
    public ImageView nbBack;
    public TextView nbTitle;
    public ImageView nbRight;
    public TextView nbRightText;

    private View nbBar;
    private FrameLayout nbCustom;

    private NBBarAction action;

    public BaseNavigationBar(View rootView, NBBarAction action) {
        this.action = action;
        nbBar = rootView.findViewById(R.id.nbBar);
        nbBack = (ImageView) rootView.findViewById(R.id.nbBack);
        nbTitle = (TextView) rootView.findViewById(R.id.nbTitle);
        nbRight = (ImageView) rootView.findViewById(R.id.nbRight);
        nbRightText = (TextView) rootView.findViewById(R.id.nbRightText);
        nbCustom = (FrameLayout) rootView.findViewById(R.id.nbCustom);

        // Only these three views get a listener; taps on the title or the custom slot go nowhere.
        nbBack.setOnClickListener(this);
        nbRight.setOnClickListener(this);
        nbRightText.setOnClickListener(this);
    }

    public void setNBTitle(String title) {
        nbTitle.setText(title);
    }

    public void setNBBackground(int resid) {
        nbBar.setBackgroundResource(resid);
    }

    public void hide() {
        nbBar.setVisibility(View.GONE);
    }

    // 自定义视图放在标题的位置
    public void addNBCustomView(View view) {
        // The title stays hidden once a custom view is added; each call adds one more view to the
        // slot.
        nbTitle.setVisibility(View.GONE);
        nbCustom.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Any view other than back that reaches this handler is one of the two right items.
        if (v == nbBack) {
            action.onNBBack();
        } else {
            action.onNBRight();
        }
    }

    public interface NBBarAction {
        void onNBBack();

        void onNBRight();
    }
}
