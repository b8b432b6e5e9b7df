// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (image cropper library): shows a bitmap under a crop window the user moves and resizes, and crops it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /**
     * Only OFF exists in this stub; the library's Guidelines also has ON_TOUCH and ON.
     */
    public enum Guidelines { OFF }

    /**
     * Only RECTANGLE exists here; the library also offers OVAL.
     */
    public enum CropShape { RECTANGLE }

    private final Paint mDim = new Paint();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mImage = new RectF();
    private final RectF mCrop = new RectF();
    private final float mTouchRadius;
    private Bitmap mBitmap;
    /** What a drag changes: the corner (0 top left, 1 top right, 2 bottom right, 3 bottom left), 4 the whole window, -1 nothing. */
    private int mDragged = -1;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mDim.setColor(0x99000000);
        mBorder.setColor(Color.WHITE);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        fitImage();
        invalidate();
    }

    /** The part of the bitmap under the crop window, in the bitmap's own pixels. */
    public Bitmap getCroppedImage() {
        // mBitmap is read without a check, so an image must be set first; the library's
        // getCroppedImage returns null when there is none.
        float scale = mBitmap.getWidth() / mImage.width();
        int left = clamp(Math.round((mCrop.left - mImage.left) * scale), 0, mBitmap.getWidth() - 1);
        int top = clamp(Math.round((mCrop.top - mImage.top) * scale), 0, mBitmap.getHeight() - 1);
        int width = clamp(Math.round(mCrop.width() * scale), 1, mBitmap.getWidth() - left);
        int height = clamp(Math.round(mCrop.height() * scale), 1, mBitmap.getHeight() - top);
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the bitmap at the largest size that fits; the crop window starts over all of it. */
    private void fitImage() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        mImage.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // The crop window starts over the whole image here, while the library by default insets it
        // from the image's edges.
        mCrop.set(mImage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mImage.isEmpty()) return;
        canvas.drawBitmap(mBitmap, null, mImage, null);
        canvas.drawRect(mImage.left, mImage.top, mImage.right, mCrop.top, mDim);
        canvas.drawRect(mImage.left, mCrop.bottom, mImage.right, mImage.bottom, mDim);
        canvas.drawRect(mImage.left, mCrop.top, mCrop.left, mCrop.bottom, mDim);
        canvas.drawRect(mCrop.right, mCrop.top, mImage.right, mCrop.bottom, mDim);
        canvas.drawRect(mCrop, mBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragged = cornerAt(x, y);
                if (mDragged < 0 && mCrop.contains(x, y)) mDragged = 4;
                break;
            case MotionEvent.ACTION_MOVE:
                drag(x - mLastX, y - mLastY);
                invalidate();
                break;
            default:
                mDragged = -1;
        }
        mLastX = x;
        mLastY = y;
        return mDragged >= 0;
    }

    private int cornerAt(float x, float y) {
        float[][] corners = {{mCrop.left, mCrop.top}, {mCrop.right, mCrop.top}, {mCrop.right, mCrop.bottom}, {mCrop.left, mCrop.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= mTouchRadius) return i;
        }
        return -1;
    }

    /** Moves the window or one corner, keeping it inside the image and at least two touch radii wide. */
    private void drag(float dx, float dy) {
        float min = 2 * mTouchRadius;
        if (mDragged == 4) {
            dx = Math.max(mImage.left - mCrop.left, Math.min(dx, mImage.right - mCrop.right));
            dy = Math.max(mImage.top - mCrop.top, Math.min(dy, mImage.bottom - mCrop.bottom));
            mCrop.offset(dx, dy);
            return;
        }
        if (mDragged == 0 || mDragged == 3) mCrop.left = Math.max(mImage.left, Math.min(mCrop.left + dx, mCrop.right - min));
        if (mDragged == 1 || mDragged == 2) mCrop.right = Math.min(mImage.right, Math.max(mCrop.right + dx, mCrop.left + min));
        if (mDragged == 0 || mDragged == 1) mCrop.top = Math.max(mImage.top, Math.min(mCrop.top + dy, mCrop.bottom - min));
        if (mDragged == 2 || mDragged == 3) mCrop.bottom = Math.min(mImage.bottom, Math.max(mCrop.bottom + dy, mCrop.top + min));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
