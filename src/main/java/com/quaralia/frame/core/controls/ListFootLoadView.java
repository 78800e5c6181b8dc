package com.quaralia.frame.core.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer shown while the next page loads.
 */
public class ListFootLoadView extends LinearLayout {

    /**
     * A footer row built in code: a small spinner followed by a loading label, both centered in
     * the row.
     */
    public ListFootLoadView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp in pixels, truncated: at density 1.5 this is 15.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);

        TextView tvLoad = new TextView(context);
        tvLoad.setText("正在加载...");
        // Left padding only, to keep a gap between the spinner and the label.
        tvLoad.setPadding(pad, 0, 0, 0);
        addView(tvLoad);
    }
}
