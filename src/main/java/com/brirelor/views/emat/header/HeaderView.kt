/*
 * A title header row built from a layout: it shows a text, sends clicks to its inner container,
 * and turns an arrow while it shows or hides a LinearLayout it is given.
 */
package com.brirelor.views.emat.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.brirelor.R

class HeaderView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mRlContainer: RelativeLayout
    private lateinit var mTvTitleHeader : TextView
    private lateinit var mImgArrow : ImageView

    init {
        inflate(context, R.layout.view_header_title, this)
        mRlContainer  = findViewById(R.id.mRlContainer)
        mTvTitleHeader = findViewById(R.id.mTvTitleHeader)
        mImgArrow = findViewById(R.id.mImgArrow)
    }

    /**
     * The listener goes on the inner container, not on this view, so it fires only when that
     * container is tapped.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        mRlContainer.setOnClickListener(l)
    }

    fun setText(text: String) {
        mTvTitleHeader.text = text
    }

    /** The title as a property too, as Kotlin callers write it. */
    var text: String?
        @JvmName("getTextValue") get() = mTvTitleHeader.text.toString()
        /**
         * A null set through the property shows as an empty title.
         */
        @JvmName("setTextValue") set(value) = setText(value ?: "")

    fun toggleShow(ll: LinearLayout) {
        // Any visibility other than VISIBLE, INVISIBLE included, counts as collapsed, so the call
        // expands it: from GONE the arrow turns to rotationX 0 and the layout becomes VISIBLE,
        // while from VISIBLE it turns to 180 and the layout becomes GONE.
        val isExpand = ll.visibility != View.VISIBLE
        val rotation = if (isExpand) 0f else 180f
        mImgArrow.animate().setDuration(200).rotationX(rotation).start()
        ll.visibility = if(isExpand) View.VISIBLE else View.GONE
    }
}
