/*
 * Header row for a collapsible section, made of a title, an arrow image and a container that
 * receives clicks. toggleShow flips a given view's visibility and animates the arrow's X-axis
 * rotation to match: 0 degrees when shown and 180 when hidden.
 */
package com.brirelor.views.formquestion

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.changeVectorColor

class HeaderViewFormQuestions @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var mRlContainer: RelativeLayout
    private var mTvTitleHeader: TextView
    private var mImgArrow: ImageView

    init {
        View.inflate(context, R.layout.view_header_consignation, this)
        mRlContainer = findViewById<View>(R.id.mRlContainer) as RelativeLayout
        mTvTitleHeader = findViewById<View>(R.id.mTvTitleHeader) as TextView
        mImgArrow = findViewById<View>(R.id.mImgArrow) as ImageView
    }

    /**
     * Clicks go to the inner container, not to this layout itself.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        mRlContainer.setOnClickListener(listener)
    }

    fun setText(title: String) {
        mTvTitleHeader.text = title
    }

    fun toggleShow(toggleView: View) {
        // True when the view is GONE or INVISIBLE, so either of those becomes VISIBLE, while a
        // VISIBLE view becomes GONE.
        val isShowing = toggleView.visibility != VISIBLE
        val rotationX = if (isShowing) 0f else 180f
        mImgArrow.animate().setDuration(200).rotationX(rotationX).start()
        toggleView.visibility = if (isShowing) VISIBLE else GONE
    }

    fun collapse() {
        // Unlike toggleShow, this sets no duration and changes no visibility.
        mImgArrow.animate().rotationX(180f).start()
    }

    fun changeColorBackground(color: Int) {
        mRlContainer.setBackgroundColor(color)
    }

    fun changeColor(color: Int) {
        changeVectorColor(mImgArrow, color, R.drawable.ic_arrow_up_down, "path")
        mTvTitleHeader.setTextColor(color)
    }
}
