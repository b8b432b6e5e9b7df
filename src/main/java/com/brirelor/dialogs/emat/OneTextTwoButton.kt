/*
 * Builds everything in onCreate from the fields set at construction; the context must not be null,
 * as it is forced with !!.
 */
package com.brirelor.dialogs.emat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.brirelor.R
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.emat.confirmView.ConfirmView

/**
 * Question of the E-MAT screens with a confirm and a cancel button; each closes the dialog and
 * runs its action.
 */
class OneTextTwoButton(
    context: Context?,
    private val text: String?,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit
) : Dialog(context!!) {

    /**
     * Short form for callers with nothing to do on cancel: onCancel becomes an empty lambda.
     */
    constructor(context: Context?, text: String?, onConfirm: () -> Unit) : this(context, text, {}, onConfirm)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_emat_confirm)
        findViewById<TextView>(R.id.mTvDialogText)!!.text = text
        findViewById<ConfirmView>(R.id.mConfirmDialog)!!.apply {
            val translations = TranslationsDataHelper.getInstance(context)
            // The confirm label comes from the "ok" key and the cancel label from "cancel", in
            // that argument order.
            setButtonText(translations.getTranslation("ok", "OK").value, translations.getTranslation("cancel", "Cancel").value)
            setOnConfirmListener({
                dismiss()
                onConfirm()
            }, {
                dismiss()
                onCancel()
            })
        }
    }
}
