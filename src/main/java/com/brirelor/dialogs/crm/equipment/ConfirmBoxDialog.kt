/*
 * Builds a two-button alert with a translated message and labels. The positive button calls
 * onConfirm, and the negative one only lets the alert close itself, as AlertDialog buttons do.
 */
package com.brirelor.dialogs.crm.equipment

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.brirelor.utils.TranslationsDataHelper

/**
 * Asks to confirm deleting an equipment report; confirming runs onConfirm.
 */
class ConfirmBoxDialog(context: Context, onConfirm: () -> Unit) : AlertDialog(context) {

    init {
        val translations = TranslationsDataHelper.getInstance(context)
        setMessage(translations.getTranslation("crm_confirm_delete", "Delete this report?").value)
        setButton(DialogInterface.BUTTON_POSITIVE, translations.getTranslation("ok", "OK").value) { _, _ -> onConfirm() }
        setButton(DialogInterface.BUTTON_NEGATIVE, translations.getTranslation("cancel", "Cancel").value) { _, _ -> }
    }
}
