/*
 * The cancel half of ConfirmView: a clickable container with an icon and a label. The label starts
 * as the translation looked up for emat_cancel, and setButtonText or changeIcon can replace what
 * the layout shows.
 */
package com.brirelor.views.emat.confirmView

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.utils.TranslationsDataHelper

class DisagreeButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  private var mTvTextDisagree: TextView?= null
  private var mLlContainer: LinearLayout?= null
  private var mImgIcon: ImageView?= null

  init {
    inflate(context, R.layout.view_disagree_button, this)
    mTvTextDisagree= findViewById(R.id.mTvTextDisagree)
    mLlContainer= findViewById(R.id.mLlContainer)
    mImgIcon= findViewById(R.id.mImgIcon)

    // The lookup runs once when the view is built, so a language change needs setButtonText to
    // take effect.
    mTvTextDisagree?.text= TranslationsDataHelper.getInstance(context).getTranslation("emat_cancel", "emat_cancel").value
  }

  /**
   * Clicks register on the inner container rather than on this view, matching AgreeButtonView so
   * ConfirmView can treat both alike.
   */
  override fun setOnClickListener(l: OnClickListener?) {
    mLlContainer?.setOnClickListener(l)
  }

  fun setButtonText(text: String) {
    mTvTextDisagree?.text= text
  }

  fun changeIcon(resId: Int) {
    mImgIcon?.setImageResource(resId)
  }
}
