/*
 * A rounded image view that lets its height follow its width. After normal measuring, it keeps the
 * measured width and sets the height to width times the drawable's intrinsic height divided by its
 * intrinsic width. For example, a width of 600 and a 400 by 300 picture give a height of 450.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Rounded image view whose height follows its width in the aspect ratio of the picture it shows.
 */
public class RoundedScaledConnerImageView extends RoundedConnerImageView {

    public RoundedScaledConnerImageView(Context context) {
        super(context);
    }

    public RoundedScaledConnerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedScaledConnerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        // A missing drawable, or one with no positive intrinsic size, keeps the normal measure.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        }
    }
}
