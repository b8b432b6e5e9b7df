package com.brirelor.dialogs.crm.groupV2

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.brirelor.utils.TranslationsDataHelper

/**
 * Asks a manager to confirm sending an event that no member was selected for; confirming runs
 * onConfirm.
 */
class DontSelectedEventMemberV2Dialog(context: Context, onConfirm: () -> Unit) : AlertDialog(context) {

    init {
        val translations = TranslationsDataHelper.getInstance(context)
        setMessage(translations.getTranslation("crm_no_member_selected", "No member is selected. Send anyway?").value)
        // Only OK runs onConfirm. Cancel's empty handler just closes the dialog, so nothing is
        // sent.
        setButton(DialogInterface.BUTTON_POSITIVE, translations.getTranslation("ok", "OK").value) { _, _ -> onConfirm() }
        setButton(DialogInterface.BUTTON_NEGATIVE, translations.getTranslation("cancel", "Cancel").value) { _, _ -> }
    }
}
