/*
 * Sets the title and prefills the field with value in onCreate, then wires the two ConfirmView
 * buttons; the context must not be null, as it is forced with !!.
 */
package com.brirelor.dialogs.emat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.brirelor.R
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.emat.confirmView.ConfirmView

/**
 * Asks for a text (a comment) under a title; confirming hands the typed text to onConfirm.
 */
class OneTextOneEditTwoButton(
    context: Context?,
    private val text: String?,
    private val value: String?,
    private val onConfirm: (String?) -> Unit
) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_emat_confirm_edit)
        findViewById<TextView>(R.id.mTvDialogText)!!.text = text
        val edit = findViewById<EditText>(R.id.mEdtDialog)!!
        // A null value leaves the field empty.
        edit.setText(value)
        findViewById<ConfirmView>(R.id.mConfirmDialog)!!.apply {
            val translations = TranslationsDataHelper.getInstance(context)
            setButtonText(translations.getTranslation("ok", "OK").value, translations.getTranslation("cancel", "Cancel").value)
            // The text is read when confirm is pressed, so it holds the user's edits; an emptied
            // field gives an empty string, not null.
            setOnConfirmListener({
                dismiss()
                onConfirm(edit.text.toString())
            }, { dismiss() })
        }
    }
}
