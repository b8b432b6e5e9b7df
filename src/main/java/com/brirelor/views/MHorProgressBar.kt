/*
 * Draws its own horizontal progress bar. onDraw first paints a translucent rounded track over the
 * whole view. It then paints an opaque rounded bar from the left edge to durProgress percent of
 * the width. Setting durProgress clamps the value and redraws.
 */
package com.brirelor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Flat horizontal progress bar; durProgress is the done part in percent (0 to 100).
 */
class MHorProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()

    var durProgress: Float = 0F
        set(value) {
            // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0, and the fill never passes
            // the track.
            field = Math.max(0F, Math.min(100F, value))
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height gives both bars round ends.
        val radius = height / 2F
        mRect.set(0F, 0F, width.toFloat(), height.toFloat())
        mPaint.color = 0x33FFFFFF
        canvas.drawRoundRect(mRect, radius, radius, mPaint)
        // For example, width 300 at 40 percent ends the fill at x = 120.
        mRect.right = width * durProgress / 100F
        mPaint.color = 0xFF719ECF.toInt()
        canvas.drawRoundRect(mRect, radius, radius, mPaint)
    }
}
