package com.brirelor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * Band in the given colour behind the title and search bars. Once setBottomGradient has the
 * bars' full height, the colour fades toward that height, so the band keeps the same gradient
 * while it shrinks on scroll.
 */
class XMLGradientView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    private var mColor = Color.TRANSPARENT
    private var mGradientHeight = 0

    fun setColor(color: Int) {
        mColor = color
        updateShader()
    }

    fun setBottomGradient(height: Int) {
        mGradientHeight = height
        updateShader()
    }

    private fun updateShader() {
        // The faded end keeps three fifths of the alpha: 255 becomes 153.
        val faded = Color.argb(Color.alpha(mColor) * 3 / 5, Color.red(mColor), Color.green(mColor), Color.blue(mColor))
        mPaint.shader = if (mGradientHeight > 0)
            // The gradient ends at mGradientHeight, not at the view's height, and CLAMP keeps the
            // faded colour below it. A shrinking view shows the top of the same gradient.
            LinearGradient(0f, 0f, 0f, mGradientHeight.toFloat(), mColor, faded, Shader.TileMode.CLAMP)
        else null
        mPaint.color = mColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), mPaint)
    }
}
