package com.brirelor.dialogs.emat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R

/**
 * Message of the E-MAT screens: an icon (success or error) over the text; a tap closes it.
 */
class OneTextOneImageDialog(context: Context?, private val text: String?, private val iconResId: Int) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_emat_message)
        findViewById<ImageView>(R.id.mImgDialogIcon)!!.setImageResource(iconResId)
        val tvText = findViewById<TextView>(R.id.mTvDialogText)!!
        tvText.text = text
        // A tap on the text or outside the dialog closes it, and no callback runs.
        tvText.setOnClickListener { dismiss() }
        setCanceledOnTouchOutside(true)
    }
}
