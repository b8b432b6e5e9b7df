/*
 * A section header like HeaderViewClient, but without translation or a count badge. init inflates
 * view_header_teamv2 and caches its container, title and arrow in lateinit fields that the other
 * members use. toggleShow switches the given body between VISIBLE and GONE and rotates the arrow;
 * changeColor tints the arrow with a color filter and sets the title text color.
 */
package com.brirelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.R

class HeaderViewTeamV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mRlContainer: RelativeLayout
    private lateinit var mTvTitleHeader: TextView
    private lateinit var mImgArrow: ImageView

    init {
        View.inflate(context, R.layout.view_header_teamv2, this)

        mRlContainer = findViewById(R.id.mRlContainer)
        mTvTitleHeader = findViewById(R.id.mTvTitleHeader)
        mImgArrow = findViewById(R.id.mImgArrow)
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        mRlContainer?.setOnClickListener(l)
    }

    fun setText(text : String) {
        mTvTitleHeader?.let { view ->
            view.text = text
        }
    }

    /** The title as a property too, as Kotlin callers write it. */
    var text: String?
        @JvmName("getTextValue") get() = mTvTitleHeader.text.toString()
        /**
         * Null becomes an empty title; the JVM names avoid a clash with setText(String).
         */
        @JvmName("setTextValue") set(value) = setText(value ?: "")

    fun toggleShow(ll: View) {
        // Any state other than VISIBLE counts as hidden.
        val isShow = ll.visibility != View.VISIBLE
        val valueRotation =  if(isShow) -90f else 0f
        mImgArrow?.animate()?.setDuration(200)?.rotation(valueRotation)?.start()
        ll.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    fun changeColorBackground(color : Int) {
        mRlContainer?.setBackgroundColor(color)
    }

    fun changeColor(color : Int) {
        mImgArrow?.let { imageView ->
            imageView.setColorFilter(color)
        }

        mTvTitleHeader?.let { textView ->
            textView.setTextColor(color)
        }
    }
}
