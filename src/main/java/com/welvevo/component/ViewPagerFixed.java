/*
 * Wraps both of ViewPager's touch entry points. An IllegalArgumentException from the base class is
 * dropped and the event is reported as not handled. Every other result and exception passes
 * through unchanged.
 */
package com.welvevo.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager与双指缩放的PhotoView同用时，抬起一指可能抛出pointerIndex out of range，这里吞掉该异常。
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // False here leaves the gesture with the child view instead of the pager.
            return false;
        }
    }
}
