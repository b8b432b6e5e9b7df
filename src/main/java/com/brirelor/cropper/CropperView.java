/*
 * Shows a bitmap fitted into the view with a crop frame the user drags, and cuts the bitmap to
 * that frame. The frame is kept in view pixels. imageBounds maps the bitmap's rectangle through
 * the image matrix and padding, and resetFrame, the touch handling and getCroppedImage all measure
 * against that mapped rectangle. Setting a bitmap, an aspect ratio, the fixed flag or a new view
 * size rebuilds the frame and drops any earlier drag; drags only move it.
 */
package com.brirelor.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image with a crop frame that the finger moves; getCroppedImage returns the part of the
 * image inside the frame. With a fixed aspect ratio the frame keeps it, else it covers the image.
 * Guidelines 0 hides the frame's thirds, 1 shows them.
 */
public class CropperView extends ImageView {

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private Bitmap mBitmap;
    /**
     * Crop frame in view coordinates; resetFrame replaces it and drags offset it in place.
     */
    private RectF mFrame = new RectF();
    /**
     * Aspect parts, held at 1 or more by setAspectRatio so the ratio never divides by zero.
     */
    private int mAspectX = 1;
    private int mAspectY = 1;
    private boolean mFixedAspectRatio;
    private int mGuidelines = 1;
    /**
     * Last touch point; each move shifts the frame only by the change since the previous event.
     */
    private float mLastX;
    private float mLastY;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
        mFramePaint.setColor(Color.WHITE);
        mShadePaint.setColor(0x88000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetFrame();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        mAspectX = Math.max(1, aspectX);
        mAspectY = Math.max(1, aspectY);
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixed) {
        mFixedAspectRatio = fixed;
        resetFrame();
    }

    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /** The image part inside the frame, in the bitmap's own pixels. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        RectF bounds = imageBounds();
        // Converts view pixels to bitmap pixels using the width alone, which fits the equal
        // scaling of FIT_CENTER: a 1000 px bitmap shown 250 px wide gives 4, so a frame 50 px from
        // the image's left starts at bitmap x 200.
        float scale = mBitmap.getWidth() / bounds.width();
        // Clamping keeps the origin inside the bitmap and the size within what remains, and max(1,
        // …) avoids a zero width or height, so createBitmap gets a rectangle within the bitmap.
        int left = clamp((int) ((mFrame.left - bounds.left) * scale), mBitmap.getWidth() - 1);
        int top = clamp((int) ((mFrame.top - bounds.top) * scale), mBitmap.getHeight() - 1);
        int width = clamp((int) (mFrame.width() * scale), mBitmap.getWidth() - left);
        int height = clamp((int) (mFrame.height() * scale), mBitmap.getHeight() - top);
        return Bitmap.createBitmap(mBitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    private RectF imageBounds() {
        RectF bounds = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(bounds);
        return bounds;
    }

    private void resetFrame() {
        // Before the first layout the width is 0 and the bounds mean nothing; onSizeChanged runs
        // this again once a size exists.
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        RectF bounds = imageBounds();
        mFrame = new RectF(bounds);
        if (mFixedAspectRatio) {
            float ratio = (float) mAspectX / mAspectY;
            // A wider image keeps full height and centers a narrower frame: bounds 400 by 200 with
            // ratio 1 give a 200-wide frame starting 100 px in from the bounds' left.
            if (bounds.width() / bounds.height() > ratio) {
                float width = bounds.height() * ratio;
                mFrame.left = bounds.centerX() - width / 2;
                mFrame.right = mFrame.left + width;
            } else {
                float height = bounds.width() / ratio;
                mFrame.top = bounds.centerY() - height / 2;
                mFrame.bottom = mFrame.top + height;
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so it runs after the size change is fully applied, when the image matrix reflects
        // the new size.
        post(new Runnable() {
            @Override
            public void run() {
                resetFrame();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                RectF bounds = imageBounds();
                // Clamps the move so the frame stays inside the image: a frame 10 px from the
                // right edge dragged 30 px right moves only 10.
                float dx = Math.max(bounds.left - mFrame.left, Math.min(event.getX() - mLastX, bounds.right - mFrame.right));
                float dy = Math.max(bounds.top - mFrame.top, Math.min(event.getY() - mLastY, bounds.bottom - mFrame.bottom));
                mFrame.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // Shades above and below across the full width, then left and right only between the
        // frame's top and bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
        // Any nonzero value shows the lines, at one and two thirds of the frame's width and
        // height.
        if (mGuidelines != 0) {
            for (int i = 1; i < 3; i++) {
                float x = mFrame.left + mFrame.width() * i / 3;
                float y = mFrame.top + mFrame.height() * i / 3;
                canvas.drawLine(x, mFrame.top, x, mFrame.bottom, mFramePaint);
                canvas.drawLine(mFrame.left, y, mFrame.right, y, mFramePaint);
            }
        }
    }
}
