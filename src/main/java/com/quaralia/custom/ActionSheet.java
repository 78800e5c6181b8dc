/*
 * Builds a bottom-anchored menu dialog entirely in code: a dimmed full-screen root holds a
 * vertical panel of item buttons, followed by a bold cancel button. Callers set the cancel title,
 * items, listener and outside-touch flag before calling showMenu, because showMenu reads them once
 * while it builds the views. A single onClick serves the root and every button. Item buttons carry
 * their index as a tag, which separates them from the untagged cancel button and the root.
 * isCancle starts true and only an item tap turns it false.
 */
package com.quaralia.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的操作菜单（iOS7样式）：若干选项和一个取消按钮，点选项回调其序号。
 * 取消按钮、点菜单外或返回键关闭时 getIsCancle() 为 true，点选项关闭时为 false。
 * 调用的界面先 setTheme(R.style.ActionSheetStyleIOS7)。
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    private String cancelTitle;
    /**
     * Items are kept in the order they were added, and an item's index in this list is the
     * position the listener receives.
     */
    private List<String> items = new ArrayList<String>();
    private MenuItemClickListener itemClickListener;
    private boolean cancelableOutside;
    /**
     * Nothing sets this back to true, so it stays false on this instance after the first item tap.
     */
    private boolean isCancle = true;

    public ActionSheet(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void setCancelButtonTitle(String title) {
        cancelTitle = title;
    }

    public void addItems(String... titles) {
        items.addAll(Arrays.asList(titles));
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        cancelableOutside = cancelable;
    }

    public boolean getIsCancle() {
        return isCancle;
    }

    public void showMenu() {
        FrameLayout root = new FrameLayout(getContext());
        // Semi-transparent black (ARGB) behind the panel; taps on it reach onClick as outside
        // taps.
        root.setBackgroundColor(0x66000000);
        root.setOnClickListener(this);

        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        panel.setPadding(pad, pad, pad, pad);
        // A clickable panel consumes taps on its own padding, so those taps do not fall through to
        // the root and count as outside taps.
        panel.setClickable(true);
        for (int i = 0; i < items.size(); i++) {
            // The first item has no top margin and each later item has 1px, which leaves a thin
            // gap between rows; the cancel button gets the 8dp pad as its margin, setting it apart
            // from the items.
            TextView item = newButton(items.get(i), i == 0 ? 0 : 1);
            // The index tag is how onClick tells an item from the cancel button, which has no tag.
            item.setTag(i);
            panel.addView(item);
        }
        TextView cancel = newButton(cancelTitle, pad);
        cancel.setTypeface(Typeface.DEFAULT_BOLD);
        panel.addView(cancel);

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        show();
    }

    private TextView newButton(String title, int marginTop) {
        TextView button = new TextView(getContext());
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(18);
        button.setTextColor(0xFF007AFF);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = marginTop;
        button.setLayoutParams(lp);
        return button;
    }

    private int dp(int dp) {
        // Converts dp to pixels and rounds to nearest: dp(48) at density 1.33 gives 63.84 + 0.5 =
        // 64.34, truncated to 64.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // isCancle is cleared before dismiss and before the callback, so both see false; a
        // listener must be set before any item can be tapped.
        if (v.getTag() != null) {
            isCancle = false;
            dismiss();
            itemClickListener.onItemClick((Integer) v.getTag());
        } else if (v instanceof TextView || cancelableOutside) {
            // 取消按钮，或点菜单外
            dismiss();
        }
    }

    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }
}
