package com.brirelor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brirelor.views.drawmodel.DrawerObject;
import com.brirelor.views.drawmodel.PathObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture that the user annotates with free lines, arrows and texts in the current colour and
 * width. An added text follows the next touch until the finger lifts. Back undoes the last
 * annotation; getBitmap gives the picture with its annotations at the view's size.
 */
public class DrawImageView extends AppCompatImageView {

    public enum DrawType {
        LINE,
        ARROW
    }

    private final List<DrawerObject> mObjects = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawType mDrawType = DrawType.LINE;
    private int mColor = Color.RED;
    private float mLineSize = 4f;
    private DrawerObject mCurrent;
    private TextObject mPendingText;

    public DrawImageView(Context context) {
        super(context);
        init();
    }

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_XY);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDrawType(DrawType type) {
        mDrawType = type;
    }

    public DrawType getDrawingType() {
        return mDrawType;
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

    /** Puts the text in the middle; the next touch drags it to its place. */
    public void addText(String text) {
        mPendingText = new TextObject(text, getWidth() / 2f, getHeight() / 2f, mColor, mLineSize);
        mObjects.add(mPendingText);
        invalidate();
    }

    /** A new picture, such as a cropped one, already holds the annotations drawn so far. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        reset();
    }

    public void reset() {
        // The super constructor may set a picture before the fields exist.
        if (mObjects == null) return;
        mObjects.clear();
        mCurrent = null;
        mPendingText = null;
        invalidate();
    }

    /** Undoes the last annotation. */
    public void onBackPressed() {
        if (!mObjects.isEmpty()) {
            DrawerObject removed = mObjects.remove(mObjects.size() - 1);
            if (removed == mPendingText) mPendingText = null;
            invalidate();
        }
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawerObject object : mObjects) {
            mPaint.setColor(object.getColor());
            if (object instanceof PathObject) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(((PathObject) object).getSize());
                canvas.drawPath(((PathObject) object).getPath(), mPaint);
            } else if (object instanceof ArrowObject) {
                ((ArrowObject) object).draw(canvas, mPaint);
            } else if (object instanceof TextObject) {
                ((TextObject) object).draw(canvas, mPaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (mPendingText != null) {
            mPendingText.x = x;
            mPendingText.y = y;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mPendingText = null;
            invalidate();
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mDrawType == DrawType.ARROW) {
                    mCurrent = new ArrowObject(x, y, mColor, mLineSize);
                } else {
                    Path path = new Path();
                    path.moveTo(x, y);
                    path.lineTo(x + 0.1f, y);
                    mCurrent = new PathObject(path, mColor, mLineSize);
                }
                mObjects.add(mCurrent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent instanceof PathObject) ((PathObject) mCurrent).getPath().lineTo(x, y);
                else if (mCurrent instanceof ArrowObject) ((ArrowObject) mCurrent).setEnd(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrent = null;
                break;
        }
        invalidate();
        return true;
    }

    /** A straight line from where the finger went down to where it is, with a head at the end. */
    private static class ArrowObject extends DrawerObject {
        final float startX, startY, size;
        float endX, endY;

        ArrowObject(float x, float y, int color, float size) {
            super(color);
            startX = endX = x;
            startY = endY = y;
            this.size = size;
        }

        void setEnd(float x, float y) {
            endX = x;
            endY = y;
        }

        void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size);
            canvas.drawLine(startX, startY, endX, endY, paint);
            double angle = Math.atan2(endY - startY, endX - startX);
            float head = size * 4 + 12;
            for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
                canvas.drawLine(endX, endY, endX + (float) (head * Math.cos(angle + side)),
                        endY + (float) (head * Math.sin(angle + side)), paint);
            }
        }
    }

    /** A line of text centred on its point, sized from the line width. */
    private static class TextObject extends DrawerObject {
        final String text;
        final float size;
        float x, y;

        TextObject(String text, float x, float y, int color, float lineSize) {
            super(color);
            this.text = text;
            this.x = x;
            this.y = y;
            this.size = lineSize * 4 + 24;
        }

        void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, x, y, paint);
        }
    }
}
