/*
 * Performs a confirmed stock save in one of two ways, chosen by the fragment's isChooseFromOrder
 * flag. For an inventory taken from an order, it syncs the existing transaction with six values:
 * physical store, stock recordId, description, organization, store and status, and sends the
 * result to StockSyncResultCallback. For a new inventory, it first shows a loading dialog, then
 * calls addInventoryTransaction and passes that dialog to StockSaveResultCallback so the callback
 * can close it.
 */
package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

/** Also known as SaveRequest: the confirmed save, whose owner is the save button's listener. */
internal typealias SaveRequest = StockSaveConfirmAction

/** The result of syncing an inventory chosen from an order. */
internal typealias StockSyncResultCallback = SaveResultCallback

internal class StockSaveConfirmAction(internal val listener: StockSaveClickListener)
    : () -> Unit {
    /**
     * owner returns the same listener under another name.
     */
    internal val owner get() = listener


    override fun invoke() {
        // Chosen from an order: sync the existing transaction, otherwise create a new one
        if (listener.fragment.isChooseFromOrder) {
            // Every field read here must exist and hold text, and recordId and organization must
            // be set, or the !! operators throw before the call. This path shows no loading
            // dialog.
            listener.fragment.mViewModel.syncInventoryTransaction(
                    listener.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtStorePhysique)?.text!!,
                    listener.fragment.mViewModel.stock.recordId!!,
                    listener.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtStorePhysiqueDescription)?.text!!,
                    listener.fragment.mViewModel.storeStock.organization!!,
                    listener.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtStore)?.text!!,
                    listener.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtEmatStatus)?.text!!,
                    StockSyncResultCallback(this))
        } else {
            // The dialog is shown before the call, and StockSaveResultCallback is responsible for
            // dismissing it.
            val loadingDialog = OneTextLoadingDialog(listener.fragment.context!!, "Saving...")
            loadingDialog.show()
            listener.fragment.mViewModel.addInventoryTransaction(
                    listener.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtStorePhysiqueDescription)?.text!!,
                    listener.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtStore)?.text!!,
                    listener.fragment.mViewModel.storeStock.organization!!,
                    StockSaveResultCallback(this, loadingDialog))
        }
    }

}
