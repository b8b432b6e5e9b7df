/*
 * Lets the user pick a work order from the organization's list and then settles its activity by
 * looking up the activities stored for that work order. A single activity is filled in at once,
 * while several open a second table dialog. The work order field is written only once an activity
 * is known, and each time the BS field is cleared, dropping any value a pick-ticket choice left
 * there. A work order with no activities falls through both branches, so the form is left
 * unchanged.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.WorkOrder
import com.brirelor.controls.db.emat.entities.WorkOrderActivity
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class WorkOrderClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val dialog = TableDialog(
            fragment.context!!,
            WorkOrder(),
            fragment.mViewModel.mWorkOrderRepository.getAll(fragment.mViewModel.userStore.organization ?: "").toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_workorder", "emat_workorder").value
        ) { item ->
            val arrActivity = fragment.mViewModel.mWorkOrderActivityRepository.getAllByWorkOrderCode(item?.code)
            // A single activity is filled in directly; several let the user pick one
            if (arrActivity.size == 1) {
                // With one activity, its number goes straight into the field; for example, a work
                // order whose only activity is 10 writes 10 with no second dialog.
                fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtActivity)
                    ?.setText(arrActivity.get(0).activity.toString())
                fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)?.setText(item?.code ?: "")
                fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtBs)?.setText("")
            } else if (arrActivity.size > 1) {
                val dialog = TableDialog(
                    fragment.context!!,
                    WorkOrderActivity(),
                    fragment.mViewModel.mWorkOrderActivityRepository.getAllByWorkOrderCode(item?.code).toMutableList(),
                    fragment.mViewModel.mTransdataHelper.getTranslation("emat_LVIRACT", "emat_LVIRACT").value
                ) { obj ->
                    fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtActivity)
                        ?.setText(obj?.activity?.toString() ?: "")
                    // This runs only after the second pick, and it uses the work order item
                    // captured from the outer dialog's callback.
                    fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)?.setText(item?.code ?: "")
                    fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtBs)?.setText("")
                }
                dialog.show()
            }
        }
        dialog.show()
    }
}
