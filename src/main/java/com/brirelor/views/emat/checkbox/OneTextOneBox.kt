/*
 * A row with a label and a checkbox, where each setter writes straight to the inflated views.
 */
package com.brirelor.views.emat.checkbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.R

class OneTextOneBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

  private var mTvCheckBox: TextView?= null
  private var mCheckBox: CheckBox?= null
  init {
    View.inflate(context, R.layout.view_one_text_one_box, this)
    mTvCheckBox= findViewById(R.id.mTvCheckBox)
    mCheckBox= findViewById(R.id.mCheckBoxView)
  }

  fun setTitle(text: String) {
    mTvCheckBox?.text= text
  }

  fun setChecked(checked: Boolean) {
    mCheckBox?.isChecked= checked
  }

  /**
   * Only stops taps from toggling the box; setChecked still changes it, and nothing makes it
   * clickable again.
   */
  fun disable() {
    mCheckBox?.isClickable= false
  }
}
