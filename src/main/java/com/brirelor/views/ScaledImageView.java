/*
 * setScale stores a width-to-height ratio and requests a new layout. onMeasure then keeps the
 * measured width and sets the height to width times scale height divided by scale width. For
 * example, a width of 1080 with scale 16:9 gives 1080 × 9 / 16 = 607, since integer division
 * truncates. Until both scale values are positive, measuring is left unchanged.
 */
package com.brirelor.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that keeps the aspect ratio given by setScale (usually the loaded drawable's size):
 * the height follows the measured width.
 */
public class ScaledImageView extends AppCompatImageView {
    private int mScaleWidth;
    private int mScaleHeight;

    public ScaledImageView(Context context) {
        super(context);
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScale(int width, int height) {
        mScaleWidth = width;
        mScaleHeight = height;
        // The ratio only takes effect during measuring, so a new layout pass is needed for the
        // height to change.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mScaleWidth > 0 && mScaleHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * mScaleHeight / mScaleWidth);
        }
    }
}
