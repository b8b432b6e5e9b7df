package com.brirelor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirelor.views.drawmodel.PathObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature pad: records the finger's strokes in the current colour and width, and hands them
 * back as a bitmap on white.
 */
public class DrawSignedView extends View {
    private final List<PathObject> mStrokes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.BLACK;
    private float mLineSize = 4f;
    private Path mCurrentPath;

    public DrawSignedView(Context context) {
        super(context);
        init();
    }

    public DrawSignedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawSignedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setLineColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setLineSize(float size) {
        mLineSize = size;
    }

    public void clear() {
        mStrokes.clear();
        mCurrentPath = null;
        invalidate();
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawStrokes(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (PathObject stroke : mStrokes) {
            mPaint.setColor(stroke.getColor());
            mPaint.setStrokeWidth(stroke.getSize());
            canvas.drawPath(stroke.getPath(), mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath = new Path();
                mCurrentPath.moveTo(x, y);
                // A tap alone leaves a dot.
                mCurrentPath.lineTo(x + 0.1f, y);
                mStrokes.add(new PathObject(mCurrentPath, mColor, mLineSize));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentPath != null) mCurrentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentPath = null;
                break;
        }
        invalidate();
        return true;
    }
}
