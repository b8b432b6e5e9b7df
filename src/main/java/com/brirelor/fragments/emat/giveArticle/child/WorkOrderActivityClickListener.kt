/*
 * Opens a dialog of the activities that belong to the work order code currently in the work-order
 * field. The chosen activity is written as text into the activity field, and the code of its work
 * order is written back to the work-order field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.BaseEntity
import com.brirelor.controls.db.emat.entities.WorkOrderActivity
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class WorkOrderActivityClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        fragment.context!!.let { TableDialog(it, WorkOrderActivity() as BaseEntity, fragment.mViewModel.mWorkOrderActivityRepository.getAllByWorkOrderCode(fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)?.getText()).toMutableList(),"Activity" ,{workOrderActivity ->
           fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtActivity)?.setText(workOrderActivity?.activity?.toString() ?: "")
            // The work-order field is overwritten only when a work order with the activity's work
            // order code is found; otherwise it keeps its current text.
            fragment.mViewModel.mWorkOrderRepository.getWorkOrder(workOrderActivity?.workOrderCode.orEmpty())?.let {
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)?.setText(it.code.orEmpty())
            }
        }).show()}
    }
}
