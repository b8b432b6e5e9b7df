/*
 * Shows a two-button alert whose texts come from TranslationsDataHelper by key, each passed with
 * an English text; only the positive button calls onCreate.
 */
package com.brirelor.dialogs.crm.equipment

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.brirelor.utils.TranslationsDataHelper

/**
 * Tells that the searched equipment is unknown and offers to create it; accepting runs onCreate.
 */
class UnknowEquipmentDialog(context: Context, onCreate: () -> Unit) : AlertDialog(context) {

    init {
        val translations = TranslationsDataHelper.getInstance(context)
        setMessage(translations.getTranslation("crm_equipment_unknown", "Unknown equipment. Create it?").value)
        setButton(DialogInterface.BUTTON_POSITIVE, translations.getTranslation("ok", "OK").value) { _, _ -> onCreate() }
        // The negative handler does nothing itself; AlertDialog closes after either button.
        setButton(DialogInterface.BUTTON_NEGATIVE, translations.getTranslation("cancel", "Cancel").value) { _, _ -> }
    }
}
