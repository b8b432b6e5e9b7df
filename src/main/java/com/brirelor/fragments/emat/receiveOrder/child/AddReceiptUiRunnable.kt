package com.brirelor.fragments.emat.receiveOrder.child

import com.brirelor.R
import com.brirelor.activities.emat.EmatActivity
import com.brirelor.dialogs.emat.OneTextOneImageDialog

class AddReceiptUiRunnable(
    val loadCallback: AddReceiptLoadCallback
): Runnable {

    /**
     * Final step of the add flow: refresh list, post current order, close loading dialog, then
     * report success.
     */
    override fun run() {

        (loadCallback.runnable.activity as EmatActivity).mOrdersAdapter.setList((loadCallback.runnable.callback.listener.fragment.getMViewModel().mReceiveOrderRepository.getAllByFilter("Approuvé", "").toMutableList()))
        loadCallback.runnable.callback.listener.fragment.getMViewModel().currentOrderLiveData.postValue(loadCallback.runnable.callback.listener.fragment.getMViewModel().receiveOrder)
        // The success dialog shows here while the fragment is attached, since this path only runs after a successful add;
        // the getDkl outcome is not checked.
        loadCallback.runnable.loadingDialog.dismiss()
        val context = loadCallback.runnable.callback.listener.fragment.context ?: return
        OneTextOneImageDialog(
            context,
            if (loadCallback.runnable.message.isNullOrEmpty()) loadCallback.runnable.callback.listener.fragment.getMViewModel().mTransdataHelper.getTranslation("emat_save_succes", "success").value else loadCallback.runnable.message!!,
            R.drawable.ic_success_svg
        ).show()
    }
}
