package com.brirelor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circle behind a calendar day, its left half in the morning colour and its right half in the
 * afternoon colour.
 */
public class CalendarBackgroundView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMorningColor;
    private int mAfternoonColor;

    public CalendarBackgroundView(Context context) {
        super(context);
    }

    public CalendarBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorBackground(int morningColor, int afternoonColor) {
        mMorningColor = morningColor;
        mAfternoonColor = afternoonColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        mPaint.setColor(mMorningColor);
        canvas.drawArc(mRect, 90, 180, true, mPaint);
        mPaint.setColor(mAfternoonColor);
        canvas.drawArc(mRect, 270, 180, true, mPaint);
    }
}
