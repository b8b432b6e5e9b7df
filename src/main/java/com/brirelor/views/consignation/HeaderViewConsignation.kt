/*
 * A collapsible section header with a title and an arrow, whose clicks land on an inner container
 * and go to the caller's listener. Callers pass the section body to toggleShow, which shows or
 * hides it and turns the arrow to match. The header keeps no open or closed flag, so the body's
 * current visibility decides each toggle.
 */
package com.brirelor.views.consignation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.changeVectorColor

class HeaderViewConsignation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

  private val mRlContainer: RelativeLayout
  private val mTvTitleHeader: TextView
  private val mImgArrow: ImageView

  init {
    View.inflate(context, R.layout.view_header_consignation, this)
    mRlContainer = findViewById(R.id.mRlContainer)
    mTvTitleHeader = findViewById(R.id.mTvTitleHeader)
    mImgArrow = findViewById(R.id.mImgArrow)

  }

  /**
   * The listener goes to the inner container, not to this view, so taps on the header area reach
   * it.
   */
  override fun setOnClickListener(l: View.OnClickListener?) {
    mRlContainer.setOnClickListener(l)
  }

  fun setText(text: String) {
    mTvTitleHeader.text = text
  }

  fun toggleShow(ll: View) {
    // Any state other than VISIBLE, INVISIBLE included, counts as collapsed: a GONE body gives
    // down true, the arrow turns to 0 degrees and the body is shown.
    val down = ll.visibility != View.VISIBLE
    val fl = if (down) 0f else 180f

    mImgArrow.animate().setDuration(200).rotationX(fl).start()
    ll.visibility = if (down) View.VISIBLE else View.GONE
  }

  fun changeColorBackground(color: Int) {
    mRlContainer.setBackgroundColor(color)
  }

  fun changeColor(color: Int) {
    changeVectorColor(mImgArrow, color, R.drawable.ic_arrow_up_down, "path")
    mTvTitleHeader.setTextColor(color)
  }
}
