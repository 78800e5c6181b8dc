/*
 * Shows a one-line coloured banner near the top of an Activity window in a PopupWindow that slides
 * in and then out. The constructor inflates the layout and sizes the popup to screen width and
 * 160dp high. toast() sets the text and background, shows the popup, then after 500ms starts the
 * slide-in. The slide-in schedules the slide-out 1500ms later, which dismisses the popup 400ms
 * after that. isShow drops calls made while a banner is already in this cycle.
 */
package com.velvadex.toast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.resource.R;
import com.ta.util.extend.draw.DensityUtils;

/**
 * 使用方法
 * MozTopAlertView mtv_top = new MozTopAlertView(this,contentView);
 * mtv_top.toast(MozTopAlertView.INFO,"警告类型的信息");
 */
public class MozTopAlertView extends LinearLayout {

    /**
     * Type codes for toast(); any other value leaves the previous background in place.
     */
    public static final int INFO = 0, WARN = 1, ERROR = 2;
    /**
     * Slide-in end offset in dp, converted with dipTopx; the default 100 lands inside the 160dp
     * popup.
     */
    public int top = 100;

    Context context;
    View superView;
    PopupWindow popupWindow;

    LinearLayout rootView;
    ImageView iconIv;
    TextView toastTV;
    /**
     * Stays true from an accepted toast() until dismissal, about 2400ms (500 + 1500 + 400).
     */
    boolean isShow;
    LayoutInflater mInflater;

    /**
     * context must be an Activity, since initView casts it to reach the window.
     */
    public MozTopAlertView(Context context, FrameLayout superView) {
        super(context);
        this.context = context;
        this.superView = superView;
        initView();
    }

    void initView() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;// 获取手机的宽度
        int mScreenHeigh = dm.heightPixels;// 获取手机的高度
        // Kept hidden until the delayed runnable in toast() makes it visible and starts the
        // animation.
        setVisibility(View.INVISIBLE);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.smp_top_alertview, this);

        iconIv = (ImageView) findViewById(R.id.smp_top_alertview_icon);
        toastTV = (TextView) findViewById(R.id.smp_top_alertview_text);
        rootView = (LinearLayout) findViewById(R.id.smp_top_alertview_root);

        // The popup anchors on the Activity's decor view, replacing the constructor argument.
        superView = ((Activity) context).getWindow().getDecorView();

        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(mScreenWidth);
        popupWindow.setHeight(DensityUtils.dipTopx(context, 160));
    }

    /**
     * @param type INFO WARN ERROR
     */
    public void toast(int type, String text) {
        if (isShow) {
            return;
        }
        // Null or whitespace-only text is ignored and leaves isShow false.
        if (null == text || "".equals(text.trim())) {
            return;
        }
        isShow = true;
        toastTV.setText(text);
        // Shifting up by the anchor's height puts the drop-down at the window's top instead of
        // below it.
        popupWindow.showAsDropDown(superView, 0, -superView.getHeight());
        switch (type) {
            case INFO:
                toastInfo();
                break;
            case WARN:
                toastWarn();
                break;
            case ERROR:
                toastError();
                break;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                startShowAnim();
            }
        }, 500);

    }

    void toastInfo() {
        rootView.setBackgroundColor(Color.parseColor("#7bbfea"));
    }

    void toastWarn() {
        rootView.setBackgroundColor(Color.parseColor("#f15a22"));
    }

    void toastError() {
        rootView.setBackgroundColor(Color.parseColor("#d71345"));
    }

    void startShowAnim() {
        // Slides from 60dp above the popup's top down to top dp; with top=100 that spans 160dp.
        ObjectAnimator transStartAnim = ObjectAnimator.ofFloat(this, "translationY",
                DensityUtils.dipTopx(context, -60), DensityUtils.dipTopx(context, top));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.playTogether(transStartAnim);
        animatorSet.start();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startHideAnim();
            }
        }, 1500);
    }

    void startHideAnim() {
        // Starts from the current y, which already includes the slide-in translation, and returns
        // to -60dp.
        ObjectAnimator transStartAnim = ObjectAnimator.ofFloat(this, "translationY", getY(),
                DensityUtils.dipTopx(context, -60));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.playTogether(transStartAnim);
        animatorSet.start();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // isShow clears only here, so the next toast() waits for the full cycle.
                popupWindow.dismiss();
                isShow = false;
            }
        }, 400);
    }

}
