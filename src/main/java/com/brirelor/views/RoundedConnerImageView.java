/*
 * Draws the image clipped to a rounded rectangle with an 8dp radius. When the border colour is not
 * 0, it adds a 2dp stroked border along the same shape. init sets these sizes, and all three
 * constructors call it. setBorderColor only changes the paint colour and redraws, and onDraw
 * rebuilds the clip path from the current size on every draw.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view whose picture is clipped to rounded corners, with an optional border drawn in the
 * colour given to setBorderColor.
 */
public class RoundedConnerImageView extends AppCompatImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;

    public RoundedConnerImageView(Context context) {
        super(context);
        init();
    }

    public RoundedConnerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedConnerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mRadius = 8 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        // Colour 0 means no border. onDraw skips the stroke while the colour stays 0, so
        // setBorderColor(0) also removes an existing border.
        mBorderPaint.setColor(0);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset from the view's current size on every draw, which also undoes the inset applied at
        // the end of the previous draw.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Only the picture is drawn under the clip; the canvas is restored before the border is
        // drawn.
        int saved = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
        if (mBorderPaint.getColor() != 0) {
            float half = mBorderPaint.getStrokeWidth() / 2;
            // A stroke is centred on its path, so insetting by half its width (1dp) keeps the
            // whole 2dp line inside the view instead of half of it off the edge.
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
        }
    }
}
