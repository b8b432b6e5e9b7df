/*
 * A labelled button whose text comes from the buttonLabel attribute in XML or from setText. The
 * click listener is stored in mOnClickListener as well as set on the inner container, so
 * setEnabled can detach it and later restore it. Calling setOnClickListener after
 * setEnabled(false) puts the listener back on the container.
 */
package com.brirelor.views.emat.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.R

class RedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

  private var mRlContainer: RelativeLayout?= null
  private var mTvText: TextView?= null
  private var mOnClickListener: OnClickListener?= null

  init {
    View.inflate(context, R.layout.view_red_button_border_white, this)
    mRlContainer= findViewById(R.id.mRlContainer)
    mTvText= findViewById(R.id.mTvText)
    // The TypedArray must be recycled even if reading fails, hence the finally block; a missing
    // buttonLabel gives a null string and an empty label.
    val options= context.theme.obtainStyledAttributes(attrs, R.styleable.RedButton, 0 , 0)
    try {
      mTvText?.text= options.getString(R.styleable.RedButton_buttonLabel)
    } finally {
      options.recycle()
    }
  }

  /**
   * Disabling only unhooks the listener from the container; mOnClickListener keeps it, so
   * setEnabled(true) restores the same listener.
   */
  override fun setEnabled(enabled: Boolean) {
    if (enabled) {
      mRlContainer?.setOnClickListener(mOnClickListener)
    } else {
      mRlContainer?.setOnClickListener(null)
    }
    this.isClickable = enabled
    this.isFocusable = enabled
  }

  override fun setOnClickListener(l: OnClickListener?) {
    mOnClickListener= l
    mRlContainer?.setOnClickListener(mOnClickListener)
  }

  fun setText(text: String) {
    mTvText?.text= text
  }

  /** The title as a property too, as Kotlin callers write it. */
  var text: String?
    @JvmName("getTextValue") get() = mTvText?.text?.toString()
    /**
     * The JvmName pair keeps these accessors from clashing on the JVM with setText(String); null
     * is stored as an empty title.
     */
    @JvmName("setTextValue") set(value) = setText(value ?: "")
}
