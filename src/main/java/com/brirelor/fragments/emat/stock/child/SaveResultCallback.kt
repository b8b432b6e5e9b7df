/*
 * Receives the outcome of a save request.
 */
package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.dialogs.emat.OneTextOneImageDialog

internal class SaveResultCallback(val owner: SaveRequest) : (Boolean, String?) -> Unit {
    override fun invoke(status: Boolean, msg: String?) {
        // If the fragment has no activity, the callback does nothing.
        owner.owner.fragment.activity?.let { activity ->
            if (status) {
                // A successful save hands the list refresh and the success dialog to
                // ResultUiRunnable on the UI thread.
                activity.runOnUiThread(ResultUiRunnable(activity, this, status, msg))
            }
            else {
                // A null or empty msg falls back to the translated "emat_no_save" text, default
                // "no save", shown beside a red cross icon.
                val msTranslation = if (msg.isNullOrEmpty())
                    owner.owner.fragment.mViewModel.mTransdataHelper.getTranslation("emat_no_save", "no save").value!!
                else
                    msg
                OneTextOneImageDialog(
                    owner.owner.fragment.context!!,
                    msTranslation,
                    R.drawable.ic_cross_inside_circle_red
                )
                    .show()
            }
        }
    }
}
