/*
 * Fills the card in onCreate from the contact given at construction; the contact's three texts go
 * straight into their TextViews and both button labels come from TranslationsDataHelper.
 */
package com.brirelor.dialogs.crm.profileV2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.brirelor.R
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.utils.TranslationsDataHelper

/**
 * The card of an outside contact (title, type, code) with its two actions: edit (1) and delete
 * (2), handed to onAction once the dialog is closed.
 */
class ContactCardDialog(context: Context, private val contactExt: ContactExt, private val onAction: (Int) -> Unit) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_contact_card)
        // One helper instance serves both button labels.
        val translations = TranslationsDataHelper.getInstance(context)
        findViewById<TextView>(R.id.mTvContactTitle)!!.text = contactExt.contactExtTitle
        findViewById<TextView>(R.id.mTvContactType)!!.text = contactExt.contactTypeTitle
        findViewById<TextView>(R.id.mTvContactCode)!!.text = contactExt.contactExtCode
        findViewById<Button>(R.id.mBtnContactEdit)!!.apply {
            text = translations.getTranslation("crm_edit", "Edit").value
            // Closes the card before calling onAction(1), so the caller runs the edit with the
            // card already gone.
            setOnClickListener {
                dismiss()
                onAction(1)
            }
        }
        findViewById<Button>(R.id.mBtnContactDelete)!!.apply {
            text = translations.getTranslation("crm_delete", "Delete").value
            // Same order for delete: the card is dismissed, then onAction receives 2; there is no
            // confirmation step in this dialog.
            setOnClickListener {
                dismiss()
                onAction(2)
            }
        }
    }
}
