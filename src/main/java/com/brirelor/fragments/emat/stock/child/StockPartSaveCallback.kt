/*
 * Handles the last step of saving a new inventory. It closes the loading dialog, refreshes the
 * current inventory only when the line step succeeded, and then reports the result.
 */
package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.dialogs.emat.OneTextOneImageDialog

/**
 * The status given to the constructor is not read, because the status passed to invoke decides the
 * refresh.
 */
internal class StockPartSaveCallback(private val resultCallback: StockSaveResultCallback,
                                     private val status: Boolean,
                                     private val message: String?
) : (Boolean, String?) -> Unit {

    override fun invoke(status: Boolean, message: String?) {
        resultCallback.loading.dismiss()
        resultCallback.action.listener.fragment.run {
            if (status) {
                // Only the status passed to invoke, which is the result of fetching the stock
                // lines, gates this post.
                mViewModel.currentInventoryLiveData.postValue(mViewModel.stock)
            }
            // The text is the message given at construction, or the translated emat_save_succes
            // when that message is null or empty. The success icon is shown whatever the status
            // was.
            OneTextOneImageDialog(context!!,
                    if (this@StockPartSaveCallback.message.isNullOrEmpty())
                        mViewModel.mTransdataHelper.getTranslation("emat_save_succes", "success").value
                    else
                        this@StockPartSaveCallback.message!!,
                    R.drawable.ic_success_svg).show()
        }
    }

}
