/*
 * Zoomable image view driven by one shared Matrix. Fitting the image resets the matrix to a
 * centred whole-image view, pinch gestures multiply it around the focus point, and single-finger
 * moves translate it while zoomed in. The scale field tracks zoom relative to the fitted view and
 * is clamped between 1 and MAX_SCALE. Drag only works while scale is above 1, and the view blocks
 * its parent from stealing touches only in that state.
 */
package com.welvevo.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：初始按比例居中显示整张图，放大后单指拖动，最大放大3倍。
 */
public class PhotoView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE = 3f;

    /**
     * Holds the fitted transform plus every later pan and zoom; it is reset only by fitCenter.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    // 相对于居中显示时的缩放倍数
    private float scale = 1f;
    /**
     * Pointer position from the previous event, used to turn each move into a translation delta.
     */
    private float lastX, lastY;

    public PhotoView(Context context) {
        super(context);
        // MATRIX scale type is required, or setImageMatrix would have no visible effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    void fitCenter() {
        Drawable d = getDrawable();
        // Skips fitting until there is a drawable, the view has been laid out, and the drawable
        // reports a positive intrinsic width (colour drawables report -1).
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        // The matrix now shows the fitted image, so zoom is reset to match it.
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // 放大时拖动由自己处理，不让ViewPager翻页
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Skipped during a pinch or with several fingers down. The last position is still
                // updated below, so the image does not jump when a drag resumes.
                if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Consuming every event keeps later moves and the pinch sequence coming to this view.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // Example: scale 2.5 with factor 1.4 gives 3.5, which is clamped to 3, so postScale
        // applies 3 / 2.5 = 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (target == 1f) {
            // Reaching 1 re-fits the image, which also discards any panning.
            fitCenter();
        } else {
            matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
            scale = target;
            setImageMatrix(matrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
