/*
 * A TextView that takes its text from a translation lookup keyed by a layout attribute and, when
 * focusable, changes its alpha on touch. Every constructor chains to the three-argument one, which
 * reads the key and sets the text once.
 */
package com.brirelor.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import com.brirelor.R
import com.brirelor.utils.TranslationsDataHelper

class TextViewTranslated : TextView {
    private var mKey: String? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // If context is null or the attribute is absent, mKey stays null.
        val array = context?.obtainStyledAttributes(attrs, R.styleable.TextViewTranslated, defStyleAttr, 0)
        mKey = array?.getString(R.styleable.TextViewTranslated_key)
        array?.recycle()
        val translation = TranslationsDataHelper.getInstance(context).getTranslation(mKey, mKey)
        text = translation.value
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(isFocusable) {
            when(event?.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    post {
                        // The animator has no target values, so alpha jumps to 1 at start and to
                        // 0.5 after 100 ms. Each move event posts another one.
                        animate()
                            .withStartAction { alpha = 1f }
                            .withEndAction { alpha = 0.5f }
                            .setDuration(100)
                            .start()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                    post {
                        // Reverses the press effect, ending at full opacity.
                        animate()
                            .withStartAction { alpha = 0.5f }
                            .withEndAction { alpha = 1f }
                            .setDuration(100)
                            .start()
                    }
                }
            }
        }
        // The superclass result is always returned, so click handling is unchanged.
        return super.onTouchEvent(event)
    }
}
