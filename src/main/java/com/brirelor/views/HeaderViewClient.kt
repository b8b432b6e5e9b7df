/*
 * A collapsible section header that inflates view_header_client into itself, takes its title from
 * a translation found by the key attribute, and may apply a text color resource. Callers pass the
 * section body to toggleShow to expand or collapse it while the arrow turns. Members look up child
 * views by id on each call and skip the work when a view is absent.
 */
package com.brirelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.changeVectorColor
import com.brirelor.objects.Translation
import com.brirelor.utils.TranslationsDataHelper

class HeaderViewClient @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var mKey: String? = null
    private var mTextColor: Int? = null

    init {
        View.inflate(context, R.layout.view_header_client, this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.HeaderViewClient, defStyleAttr, 0)
        mKey = array.getString(R.styleable.HeaderViewClient_key)
        // This is a resource id, not a color; 0 means the attribute was not set, and the check
        // below relies on that to keep the layout's own color.
        mTextColor = array.getResourceId(R.styleable.HeaderViewClient_textColor, 0)
        array.recycle()

        findViewById<TextView>(R.id.mTvTitleHeader)?.let { view ->
            val translation: Translation = TranslationsDataHelper.getInstance(context).getTranslation(mKey, mKey)
            view.text = translation.value
        }

        if(mTextColor != 0) {
            findViewById<TextView>(R.id.mTvTitleHeader)?.let { view ->
                view.setTextColor(resources.getColor(mTextColor!!))
            }
        }
    }

    /**
     * Clicks are routed to the mRlContainer child, not to this view itself.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        findViewById<LinearLayout>(R.id.mRlContainer)?.setOnClickListener(l)
    }

    fun setText(text : String) {
        findViewById<TextView>(R.id.mTvTitleHeader)?.let { view ->
            view.text = text
        }
    }

    /** The title as a property too, as Kotlin callers write it. */
    var text: String?
        @JvmName("getTextValue") get() = findViewById<TextView>(R.id.mTvTitleHeader)?.text?.toString()
        /**
         * The JVM names keep this property's accessors from clashing with setText(String); setting
         * null shows an empty title.
         */
        @JvmName("setTextValue") set(value) = setText(value ?: "")

    fun toggleShow(ll: View) {
        // INVISIBLE counts as hidden too. A hidden body is shown and the arrow turns to -90
        // degrees over 200 ms; a visible body is set to GONE and the arrow turns back to 0.
        val isShow = ll.visibility != View.VISIBLE
        val valueRotation =  if(isShow) -90f else 0f
        findViewById<ImageView>(R.id.mImgArrow)?.animate()?.setDuration(200)?.rotation(valueRotation)?.start()
        ll.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    fun changeColorBackground(color : Int) {
        findViewById<LinearLayout>(R.id.mRlContainer)?.setBackgroundColor(color)
    }

    fun changeColor(color : Int) {
        findViewById<ImageView>(R.id.mImgArrow)?.let { imageView ->
            imageView.changeVectorColor(color, R.drawable.ic_arrow_up_down, "path")
        }

        findViewById<TextView>(R.id.mTvTitleHeader)?.let { textView ->
            textView.setTextColor(color)
        }
    }

    fun setCount(count : Int?) {
        // A null, zero or negative count hides the badge.
        if(count != null && count > 0) {
            findViewById<CircularTextView>(R.id.mTvCount)?.let { textCount ->
                textCount.visibility = View.VISIBLE
            }
            findViewById<CircularTextView>(R.id.mTvCount)?.let { textCount ->
                textCount.text = count.toString()
            }
        } else {
            findViewById<CircularTextView>(R.id.mTvCount)?.let { textCount ->
                textCount.visibility = View.GONE
            }
        }
    }
}
