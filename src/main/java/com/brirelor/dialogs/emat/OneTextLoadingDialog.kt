package com.brirelor.dialogs.emat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.brirelor.R

/**
 * Wait dialog of the E-MAT screens: a spinner over one line of text.
 */
class OneTextLoadingDialog(context: Context?, private val text: String?) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_emat_loading)
        // A null text leaves the line empty. The dialog has no button, so the caller must dismiss
        // it.
        findViewById<TextView>(R.id.mTvDialogText)!!.text = text
    }
}
