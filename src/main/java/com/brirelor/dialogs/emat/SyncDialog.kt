/*
 * Gives each of the three OneTextOneBox views a translated title in onCreate, and reads their
 * check boxes only when the synchronize button is pressed. Cancelling closes the dialog without
 * calling onSync.
 */
package com.brirelor.dialogs.emat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.CheckBox
import com.brirelor.R
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.emat.checkbox.OneTextOneBox
import com.brirelor.views.emat.confirmView.ConfirmView

/**
 * Picks the E-MAT modules to synchronize (give article, receive order, physical stock) and hands
 * the three choices to onSync.
 */
class SyncDialog(
    context: Context?,
    private val onSync: (giveArticle: Boolean, receiveOrder: Boolean, stock: Boolean) -> Unit
) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_emat_sync)
        val translations = TranslationsDataHelper.getInstance(context)
        val giveArticle = findViewById<OneTextOneBox>(R.id.mBoxSyncGiveArticle)!!
        val receiveOrder = findViewById<OneTextOneBox>(R.id.mBoxSyncReceiveOrder)!!
        val stock = findViewById<OneTextOneBox>(R.id.mBoxSyncStock)!!
        giveArticle.setTitle(translations.getTranslation("emat_give_article", "Give article").value)
        receiveOrder.setTitle(translations.getTranslation("emat_receive_order", "ReceiveOrder").value)
        stock.setTitle(translations.getTranslation("emat_stock", "Stock").value)
        findViewById<ConfirmView>(R.id.mConfirmDialog)!!.apply {
            setButtonText(translations.getTranslation("emat_synchronize", "sync").value, translations.getTranslation("cancel", "Cancel").value)
            setOnConfirmListener({
                dismiss()
                // Arguments follow onSync's parameter order, give article, receive order, then
                // stock: with only stock ticked the call is onSync(false, false, true).
                onSync(giveArticle.isBoxChecked(), receiveOrder.isBoxChecked(), stock.isBoxChecked())
            }, { dismiss() })
        }
    }

    /**
     * Inside this extension, findViewById resolves on the box itself, so it finds the CheckBox
     * with id mCheckBoxView that belongs to this box rather than one elsewhere in the dialog.
     */
    private fun OneTextOneBox.isBoxChecked() = findViewById<CheckBox>(R.id.mCheckBoxView)!!.isChecked
}
