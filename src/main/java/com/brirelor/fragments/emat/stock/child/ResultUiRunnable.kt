/*
 * SaveResultCallback posts this task to the UI thread after a successful save. It reloads the
 * activity's stock adapter from the repository's filtered list, republishes the view model's
 * stock, and shows a success dialog. The fragment is reached through the owner.owner.owner chain,
 * and activity must be an EmatActivity.
 */
package com.brirelor.fragments.emat.stock.child

import android.support.v4.app.FragmentActivity
import com.brirelor.R
import com.brirelor.activities.emat.EmatActivity
import com.brirelor.dialogs.emat.OneTextOneImageDialog

internal class ResultUiRunnable(val activity: FragmentActivity?, val owner: SaveResultCallback, val status: Boolean, val message: String?) : Runnable {
    override fun run() {
        (activity as EmatActivity).mStocksAdapter.setList(owner.owner.owner.fragment.mViewModel.mStockRepository.getAllByFilter("Approuv\u00e9", "").toMutableList())
        // postValue queues the update, so observers receive the stock only after this runnable
        // returns.
        owner.owner.owner.fragment.mViewModel.currentInventoryLiveData.postValue(owner.owner.owner.fragment.mViewModel.stock)
        // A non-empty message is shown as given; a null or empty one falls back to the translated
        // "emat_save_succes" text, default "success".
        val msTranslation = if (message.isNullOrEmpty())
                                owner.owner.owner.fragment.mViewModel.mTransdataHelper.getTranslation("emat_save_succes", "success").value!!
                                else
                                    message
        OneTextOneImageDialog(
            owner.owner.owner.fragment.context!!,
            msTranslation,
            R.drawable.ic_success_svg
        )
            .show()
    }
}
