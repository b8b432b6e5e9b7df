/*
 * Draws a circle behind the text view's own text in one of three looks: filled for earlier steps,
 * filled darker for the current one and outlined grey for later ones. Each look sets the paint's
 * style and colour and the text colour together, then redraws.
 */
package com.brirelor.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity

/**
 * Numbered step of a workflow on a circle: filled for the steps done, filled darker for the
 * current one, outlined for those to come.
 */
class StepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The 2 dp stroke only shows in the outlined look, but it also sets the circle's inset.
     */
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * resources.displayMetrics.density }

    init {
        gravity = Gravity.CENTER
        // A new view starts as an outlined later step.
        next()
    }

    fun previous() = setState(Paint.Style.FILL, COLOR_DONE, Color.WHITE)

    fun current() = setState(Paint.Style.FILL, COLOR_CURRENT, Color.WHITE)

    fun next() = setState(Paint.Style.STROKE, COLOR_NEXT, COLOR_NEXT)

    private fun setState(style: Paint.Style, color: Int, textColor: Int) {
        mPaint.style = style
        mPaint.color = color
        setTextColor(textColor)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is inset by the stroke width so the outline is not clipped. A 100 by 80 view
        // at density 2 gives a radius of 40 - 4 = 36.
        val radius = Math.min(width, height) / 2f - mPaint.strokeWidth
        canvas.drawCircle(width / 2f, height / 2f, radius, mPaint)
        // The text is drawn after the circle so it sits on top.
        super.onDraw(canvas)
    }

    companion object {
        private const val COLOR_DONE = 0xFF719ECF.toInt()
        private const val COLOR_CURRENT = 0xFF1F4E8C.toInt()
        private const val COLOR_NEXT = 0xFFAAAAAA.toInt()
    }
}
