/*
 * Draws a filled circle centred in the view, with a diameter equal to the view's smaller side. For
 * example, a 40 by 20 view gets a circle of radius 10 at (20, 10). The circle starts in a fixed
 * opaque colour until setColorBackground replaces it and redraws.
 */
package com.brirelor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A dot: a circle filled with the colour given to setColorBackground.
 */
class RoundedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE53935.toInt() }

    fun setColorBackground(color: Int) {
        mPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mPaint)
    }
}
