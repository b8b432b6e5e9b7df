/*
 * Draws a filled circle centred in the view, with a diameter equal to the view's smaller side,
 * then the text on top of it. setColorBackground sets the circle colour and redraws.
 */
package com.brirelor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * Text on a circle of the colour given to setColorBackground; 0 draws no circle.
 */
class RoundedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setColorBackground(color: Int) {
        mPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The circle is drawn before the text so the text stays on top; colour 0 skips the circle.
        // For example, a 40 by 20 view gets a circle of radius 10.
        if (mPaint.color != 0) canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mPaint)
        super.onDraw(canvas)
    }
}
