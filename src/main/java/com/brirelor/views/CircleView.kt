package com.brirelor.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircleView : View {

    //the color of the circle
    private var circleBackgroundColor = Color.BLUE
    //the painter that draws the view
    private var paint: Paint? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Takes effect on the next draw, which invalidate() requests.
     */
    fun setColor(color: Int) {
        circleBackgroundColor = color
        invalidate()
    }

    private fun init() {
        //init the painter of the view (paint)
        paint = Paint()
        paint!!.style = Paint.Style.FILL_AND_STROKE
        paint!!.isAntiAlias = true
        paint!!.strokeWidth = 1.0f
    }

    /**
     * The circle fits the width only; cy equals cx, so a view shorter than it is wide clips the
     * bottom. For width 100: radius 48, centre (50, 50).
     */
    override fun onDraw(canvas: Canvas) {
        //radius is half of the view width, minus 2 pixels
        val radius = width / 2 - 2
        //position it very center of the view
        val cx = radius + 2
        // Integer division: an odd width of 101 still gives radius 48.
        val cy = cx

        //change the paint color
        paint!!.color = circleBackgroundColor
        //drawing the circle
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), paint!!)

        //call to the super class of View
        super.onDraw(canvas)
    }
}
