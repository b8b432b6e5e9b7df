/*
 * Handles the result of adding a new inventory. On success it records the approver on the stock,
 * stores the stock locally and posts a UI runnable. It then fetches the stock lines, and
 * StockPartSaveCallback reports that result on the UI thread and also closes the loading dialog.
 * On failure this class closes the loading dialog itself and shows an error dialog.
 */
package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.dialogs.emat.OneTextLoadingDialog
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

/** Also known as SaveRefreshCallback: the result of adding an inventory, which refreshes the list. */
internal typealias SaveRefreshCallback = StockSaveResultCallback

/** Reloads the approved inventories once the new one is stored. */
internal typealias StockSaveUiRunnable = SuccessRefreshRunnable

internal class StockSaveResultCallback(internal val action: StockSaveConfirmAction,
                                       internal val loading: OneTextLoadingDialog
) : (Boolean, String?) -> Unit {
    internal val owner get() = action


    override fun invoke(status: Boolean, message: String?) {
        // Nothing runs when the fragment has no activity, and the findViewById and runOnUiThread
        // calls below belong to that activity.
        action.listener.fragment.activity?.run {
            if (status) {
                // createBy is set before insert so that the stored row carries the approver text.
                action.listener.fragment.mViewModel.stock.createBy =
                        findViewById<TwoIconEditText>(R.id.mEdtEmatApprovedBy)
                                ?.text!!
                action.listener.fragment.mViewModel.mStockRepository.insert(action.listener.fragment.mViewModel.stock)
                // The runnable receives this callback together with the status and message of the
                // add.
                runOnUiThread(StockSaveUiRunnable(this, this@StockSaveResultCallback, status, message))
                // The lines arrive on a background thread; their dialog is shown on the UI thread.
                action.listener.fragment.mViewModel.getStockPart { partStatus, partMessage ->
                    runOnUiThread { StockPartSaveCallback(this@StockSaveResultCallback, status, message)(partStatus, partMessage) }
                }
            } else {
                // Only this failure branch dismisses the dialog here, because on success
                // StockPartSaveCallback does it.
                loading.dismiss()
                // Uses the given message when it is not empty, otherwise the translated
                // emat_no_save, and shows the red cross icon.
                OneTextOneImageDialog(action.listener.fragment.context!!,
                        if (message.isNullOrEmpty())
                            action.listener.fragment.mViewModel.mTransdataHelper.getTranslation("emat_no_save", "no save").value
                        else
                            message!!,
                        R.drawable.ic_cross_inside_circle_red
                ).show()
            }
        }
    }

}
