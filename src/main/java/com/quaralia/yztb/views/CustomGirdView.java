/*
 * GridView that measures itself tall enough to hold every row, so an outer ScrollView does the
 * scrolling.
 */
package com.quaralia.yztb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在ScrollView中显示全部行的GridView（高度按内容撑开，自身不滚动）
 */
public class CustomGirdView extends GridView {

    public CustomGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so the size is shifted right by two to
        // fit; AT_MOST with that size lets the grid measure all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
