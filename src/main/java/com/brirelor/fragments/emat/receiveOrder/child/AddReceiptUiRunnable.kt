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
        // The success dialog always shows here, since this path only runs after a successful add;
        // the getDkl outcome is not checked.
        loadCallback.runnable.loadingDialog.dismiss()
        OneTextOneImageDialog(
            loadCallback.runnable.callback.listener.fragment.context!!,
            if (loadCallback.runnable.message.isNullOrEmpty()) loadCallback.runnable.callback.listener.fragment.getMViewModel().mTransdataHelper.getTranslation("emat_save_succes", "success").value else loadCallback.runnable.message!!,
            R.drawable.ic_success_svg
        ).show()
    }
}
