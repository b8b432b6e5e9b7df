/*
 * A pair of agree and disagree buttons inflated from one layout. Each setter forwards to both
 * children, the first argument always going to the agree button and the second to the disagree
 * button.
 */
package com.brirelor.views.emat.confirmView

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.brirelor.R

class ConfirmView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  private var mAgreeButton: AgreeButtonView?= null
  private var mDisagreeButton: DisagreeButtonView?= null

  init {
    inflate(context, R.layout.view_confirm_two_button, this)
    mAgreeButton= findViewById(R.id.mAgreeButton)
    mDisagreeButton= findViewById(R.id.mDisagreeButton)
  }

  /**
   * Each call replaces both listeners; the clicked View is dropped so callers pass plain lambdas.
   */
  fun setOnConfirmListener(onAgree: () -> Unit, onCancel: () -> Unit) {
    mAgreeButton?.setOnClickListener { onAgree() }
    mDisagreeButton?.setOnClickListener { onCancel() }
  }

  /**
   * These override the translated emat_ok and emat_cancel labels each child sets at construction.
   */
  fun setButtonText(buttonOne: String, buttonTwo: String) {
    mAgreeButton?.setButtonText(buttonOne)
    mDisagreeButton?.setButtonText(buttonTwo)
  }

  fun changeIcon(icon1: Int, icon2: Int) {
    mAgreeButton?.changeIcon(icon1)
    mDisagreeButton?.changeIcon(icon2)
  }
}
