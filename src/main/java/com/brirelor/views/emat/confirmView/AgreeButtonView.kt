/*
 * The confirm half of ConfirmView: a clickable container with an icon and a label. The label
 * starts as the translation looked up for emat_ok, and setButtonText replaces it.
 */
package com.brirelor.views.emat.confirmView

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.utils.TranslationsDataHelper

class AgreeButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Despite its name, this holds the label bound to R.id.mTvTextAgree.
   */
  private var mTvTextDisagree: TextView?= null
  private var mLlContainer: LinearLayout?= null
  private var mImgIcon: ImageView?= null

  init {
    inflate(context, R.layout.view_agree_button, this)
    mTvTextDisagree= findViewById(R.id.mTvTextAgree)
    mLlContainer= findViewById(R.id.mLlContainer)
    mImgIcon= findViewById(R.id.mImgIcon)

    // The lookup runs once at construction, so the label does not follow later translation changes
    // unless setButtonText is called.
    mTvTextDisagree?.text= TranslationsDataHelper.getInstance(context).getTranslation("emat_ok", "emat_ok").value
  }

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
