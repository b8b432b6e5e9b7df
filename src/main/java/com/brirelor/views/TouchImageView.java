/*
 * Shows a picture fitted and centred in the view, which the user can zoom with two fingers between
 * 1x and 4x and pan with one finger while zoomed. The fit and the user's zoom and pan are kept in
 * separate matrices, and applyMatrix multiplies them into the one the view draws with. applyMatrix
 * also shifts the result so the picture covers the view or is centred in it. Pinch and setScale
 * both go through setZoom, which tells the listener when the factor changes.
 */
package com.brirelor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view that fits its picture, zooms it with two fingers (1x to 4x) and pans it with one
 * finger while zoomed. The listener hears each new zoom factor.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnScaleListener {
        void onScale(float scaleFactor);
    }

    private static final float MAX_SCALE = 4f;

    /**
     * mBaseMatrix fits the picture to the view and mZoomMatrix holds the user's zoom and pan.
     * mDrawMatrix is the base followed by the zoom.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final PointF mLast = new PointF();
    /**
     * This is the zoom relative to the fitted picture, kept in 1..MAX_SCALE by both zoom paths.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private OnScaleListener mScaleListener;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The total scale is clamped first, then turned back into a relative step. At
                // scale 3, a pinch factor of 2 targets 4 rather than 6, so the matrix grows by
                // 4/3.
                float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                // Scaling around the focus point keeps the spot between the fingers fixed on
                // screen.
                mZoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setZoom(target);
                return true;
            }
        });
    }

    public void setScaleChangeListener(OnScaleListener listener) {
        mScaleListener = listener;
    }

    /** Zooms to scale around the view's centre; 1 shows the whole picture again. */
    public void setScale(float scale) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale));
        // Going back to 1 resets the matrix instead of scaling it, which also drops any pan left
        // from zooming.
        if (target == 1f) {
            mZoomMatrix.reset();
        } else {
            float factor = target / mScale;
            mZoomMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        }
        setZoom(target);
    }

    private void setZoom(float scale) {
        // The listener hears only real changes: a pinch held at the 4x limit keeps calling this
        // with 4 but notifies only once.
        boolean changed = scale != mScale;
        mScale = scale;
        applyMatrix();
        if (changed && mScaleListener != null) mScaleListener.onScale(mScale);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor sets a picture before the fields exist.
        if (mZoomMatrix == null) return;
        // A new picture always starts unzoomed and is fitted afresh.
        mZoomMatrix.reset();
        mScale = 1f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view's size, so it is redone on resize; the user's zoom matrix is
        // kept.
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // Without a picture of positive size, or before layout has given the view a size, the base
        // stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales the picture to fit inside the view with its aspect ratio kept, and
            // centres it.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    // Keeps the zoomed picture over the view: no empty border can be dragged into sight.
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            float dx = correction(rect.left, rect.right, getWidth());
            float dy = correction(rect.top, rect.bottom, getHeight());
            // The correction is also folded into mZoomMatrix, so the next pan starts from the
            // shifted position.
            mZoomMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mDrawMatrix);
    }

    private static float correction(float start, float end, int size) {
        // On an axis where the picture is no larger than the view, it is centred: 300 wide at left
        // 50 in a 500-wide view moves by 50 to left 100. Where it is larger, a gap is closed: left
        // 20 and right 820 in 500 moves by -20.
        if (end - start <= size) return (size - (end - start)) / 2f - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // This pans only while zoomed and not mid-pinch; mLast is still updated so the
                // next pan has no jump.
                if (!mScaleDetector.isInProgress() && mScale > 1f) {
                    mZoomMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                    applyMatrix();
                }
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to the other of the first two fingers.
                // Without this the next move would jump by the distance between the fingers.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLast.set(event.getX(index), event.getY(index));
                break;
        }
        // Consuming ACTION_DOWN is what makes the following move and pointer events arrive here.
        return true;
    }
}
