/*
 * A ReplacementSpan: the text layout asks getSize for the span's width and calls draw in place of
 * the spanned text. Both methods measure the text at the span's own textSize and add half that
 * size as padding on each side. They then restore the shared paint's text size, and in draw also
 * its colour, so text after the span keeps its own look.
 */
package com.brirelor.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text as a tag: textColor text of textSize on a rounded backgroundColor pill.
 */
class RoundedBackgroundSpan(private val backgroundColor: Int, private val textColor: Int, private val textSize: Float) : ReplacementSpan() {

    /**
     * Half the span's text size, such as 12 px on each side for textSize 24.
     */
    private val padding: Float get() = textSize / 2

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val oldSize = paint.textSize
        paint.textSize = textSize
        val width = paint.measureText(text, start, end)
        paint.textSize = oldSize
        // For example, text 50 px wide at textSize 24 reserves 50 + 24 = 74 px.
        return (width + padding * 2).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val oldSize = paint.textSize
        val oldColor = paint.color
        paint.textSize = textSize
        val width = paint.measureText(text, start, end)
        // The pill covers the whole line from top to bottom and is as wide as the width getSize
        // reported.
        val rect = RectF(x, top.toFloat(), x + width + padding * 2, bottom.toFloat())
        paint.color = backgroundColor
        // A radius of half the pill's height makes its ends fully round.
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        paint.textSize = oldSize
        paint.color = oldColor
    }
}
