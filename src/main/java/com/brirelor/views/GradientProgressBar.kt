/*
 * Draws a horizontal progress bar as two pill-shaped rounded rectangles: a full-width background,
 * and a progress bar whose width is progress / max of the view width. Each is filled with a
 * vertical three-color gradient. Colors, progress and max come from XML attributes in init or from
 * the public setters, which store the values and call invalidate. The gradient shaders span the
 * view height, so they are rebuilt in onSizeChanged once the real height is known, and each color
 * setter rebuilds its own shader at the current height. onDraw only reads the shaders, paint and
 * rect that were built earlier.
 */
package com.brirelor.views

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.brirelor.R

class GradientProgressBar : View {

    /**
     * When XML attributes are present, progress falls back to 0 and the colors fall back to the
     * getColor defaults in init, not to these initial values; these values hold only when the view
     * is built in code.
     */
    private var progress = 50F
    private var max = 100F

    private var backgroundStartColor = 0xFF0000FF.toInt()
    private var backgroundCenterColor = 0xFFFFFFFF.toInt()
    private var backgroundEndColor = 0xFF0000FF.toInt()

    private var progressStartColor = 0xFF444444.toInt()
    private var progressCenterColor = 0xFFCCCCCC.toInt()
    private var progressEndColor = 0xFF444444.toInt()

    private lateinit var mPaint: Paint

    private lateinit var mRect: RectF

    private lateinit var progressShader : LinearGradient
    private lateinit var backgroundShader : LinearGradient

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Both values are stored as given and used only as a ratio in onDraw, so only progress / max
     * matters; for example, 25/100 and 1/4 draw the same bar.
     */
    fun setProgress(progress : Float, max : Float) {
        this.progress = progress
        this.max = max
        invalidate()
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if(attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressBar)

            backgroundStartColor = array.getColor(R.styleable.GradientProgressBar_backgroundColorStart, 0xFF444444.toInt())
            backgroundCenterColor = array.getColor(R.styleable.GradientProgressBar_backgroundColorCenter, 0xFFCCCCCC.toInt())
            backgroundEndColor = array.getColor(R.styleable.GradientProgressBar_backgroundColorEnd, 0xFF444444.toInt())

            progressStartColor = array.getColor(R.styleable.GradientProgressBar_progressColorStart, 0xFF000000.toInt())
            progressCenterColor = array.getColor(R.styleable.GradientProgressBar_progressColorCenter, 0xFFFFFFFF.toInt())
            progressEndColor = array.getColor(R.styleable.GradientProgressBar_progressColorEnd, 0xFF000000.toInt())

            max = array.getFloat(R.styleable.GradientProgressBar_max, 100f)
            progress = array.getFloat(R.styleable.GradientProgressBar_progress, 0f)

            array.recycle()
        }
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.isDither = true

        mRect = RectF()

        // At construction the view has no size yet, so height is 0 here; onSizeChanged rebuilds
        // both shaders with the real height.
        updateBackgroundDrawable()
    }

    private fun updateBackgroundDrawable() {

        // The gradient runs top to bottom from y 0 to height: the start color is at the top edge,
        // the center color at mid-height and the end color at the bottom.
        progressShader = LinearGradient(
                0F,
                0F,
                0F,
                height.toFloat(),

                intArrayOf(progressStartColor , progressCenterColor , progressEndColor),
                floatArrayOf(0.0f , 0.5f , 1f),

                Shader.TileMode.REPEAT)

        backgroundShader = LinearGradient(
                0F,
                0F,
                0F,
                height.toFloat(),

                intArrayOf(backgroundStartColor , backgroundCenterColor , backgroundEndColor),
                floatArrayOf(0.0f , 0.5f , 1f),

                Shader.TileMode.REPEAT)
    }

    // Ignored: the background is drawn from the gradient colors
    override fun setBackgroundColor(color: Int) {
    }

    /**
     * Builds the shader with the current height; if called before layout that height is 0, but
     * onSizeChanged rebuilds it from the stored colors.
     */
    fun setBackgroundColor(colorStart : Int , colorCenter : Int , colorEnd : Int) {
        backgroundStartColor = colorStart
        backgroundCenterColor = colorCenter
        backgroundEndColor = colorEnd
        backgroundShader = LinearGradient(
                0F,
                0F,
                0F,
                height.toFloat(),

                intArrayOf(backgroundStartColor , backgroundCenterColor , backgroundEndColor),
                floatArrayOf(0.0f , 0.5f , 1f),

                Shader.TileMode.REPEAT)
        invalidate()
    }

    fun setProgressColor(colorStart : Int , colorCenter : Int , colorEnd : Int) {
        progressStartColor = colorStart
        progressCenterColor = colorCenter
        progressEndColor = colorEnd

        progressShader = LinearGradient(
                0F,
                0F,
                0F,
                height.toFloat(),

                intArrayOf(progressStartColor , progressCenterColor , progressEndColor),
                floatArrayOf(0.0f , 0.5f , 1f),

                Shader.TileMode.REPEAT)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        updateBackgroundDrawable()

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas?.let { c ->

            mRect.set(0F , 0F , width.toFloat() , height.toFloat())

            mPaint.shader = backgroundShader
            // A corner radius of half the height makes both ends fully round.
            c.drawRoundRect(mRect, height/2F, height/2F, mPaint);

            // Worked example: width 200, progress 25 and max 100 give a right edge of 200 * 25 /
            // 100 = 50 px, drawn over the background with the same corner radius of height / 2.
            mRect.set(0F , 0F , width * progress / max , height.toFloat())

            mPaint.shader = progressShader
            c.drawRoundRect(mRect, height/2F, height/2F, mPaint)
        }
    }

    fun getProgress(): Float {
        return progress
    }

    fun getMax(): Float {
        return max
    }
}
