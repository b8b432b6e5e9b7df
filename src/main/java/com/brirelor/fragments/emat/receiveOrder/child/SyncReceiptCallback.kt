/*
 * Handles the result of syncing a receipt. On success it runs SyncReceiptRunnable on the UI
 * thread, which reloads the activity's order list with "Approuvé" orders and republishes the view
 * model's receiveOrder, then shows a success dialog. On failure it shows an error dialog. Both
 * dialogs fall back to a translated text when the message is null or empty.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.support.v4.app.FragmentActivity
import com.brirelor.R
import com.brirelor.activities.emat.EmatActivity
import com.brirelor.dialogs.emat.OneTextOneImageDialog

/** Also known as ReloadOrderListener: the result of a sync, which reloads the orders. */
typealias ReloadOrderListener = SyncReceiptCallback

class SyncReceiptCallback(
    private val listener: SearchReceiveOrderClickListener
): (Boolean, String?)-> Unit {
    /** The click listener that asked for the sync, as ReloadOrdersRunnable reads it. */
    val owner get() = listener

    override fun invoke(status: Boolean, message: String?) {

        if (status) {
            val activity = listener.fragment.activity
            if (activity != null) {

                // runOnUiThread runs the refresh at once if invoke is already on the UI thread and
                // otherwise queues it, so the success dialog below may show before the list is
                // refreshed.
                activity.runOnUiThread(SyncReceiptRunnable(activity, this))
            }

            OneTextOneImageDialog(
                listener.fragment.context!!,
                if (message.isNullOrEmpty()) listener.fragment.getMViewModel().mTransdataHelper.getTranslation("emat_save_succes", "success").value else message!!,
                R.drawable.ic_success_svg
            ).show()
        }
        else {
            OneTextOneImageDialog(
                listener.fragment.context!!,
                if (message.isNullOrEmpty()) listener.fragment.getMViewModel().mTransdataHelper.getTranslation("emat_no_save", "no save").value else message!!,
                R.drawable.ic_cross_inside_circle_red
            ).show()
        }
    }

    class SyncReceiptRunnable(
        private val activity: FragmentActivity,
        private val callback: SyncReceiptCallback
    ): Runnable {

        /**
         * The cast needs the host to be EmatActivity. postValue hands the order to observers on
         * the main thread later, not during this run.
         */
        override fun run() {
            (activity as EmatActivity).mOrdersAdapter.setList((callback.listener.fragment.getMViewModel().mReceiveOrderRepository.getAllByFilter("Approuvé", "").toMutableList()))
            callback.listener.fragment.getMViewModel().currentOrderLiveData.postValue(callback.listener.fragment.getMViewModel().receiveOrder)
        }
    }
}
