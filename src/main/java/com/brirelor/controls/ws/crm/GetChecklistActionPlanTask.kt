/*
 * Replaces the stored action plans of one ovourage with the list the CRM API returns for that
 * ovourage and structure. It forwards Int progress values to ExtendedApiListener listeners the
 * same way as the other CRM tasks.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.ovourage.ActionPlanTableAdapter
import com.brirelor.objects.crm.OvourageStructure

class GetChecklistActionPlanTask(context: Context, listener: ApiListener<Any?>?,
                                 private val ovourageId: Long,
                                 private val structure: OvourageStructure
) : BaseCRMTask<Any?>(context, listener) {
    internal var progress = 0
    internal var maxProgress = 1

    override fun callApiMethod(): Boolean? {
        val actionPlans = mApi.crmGetOuvrageActionPlanList(ovourageId, structure.id)
        // Deleting by ovourageId first makes the add below replace that ovourage's plans instead
        // of appending to them.
        ActionPlanTableAdapter.getInstance(IApplication.mInstance).remove(ovourageId)
        ActionPlanTableAdapter.getInstance(IApplication.mInstance).add(actionPlans!!)

        return true
    }

    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Any?>).onUpdate(this, values[0] as Int)
        }
    }
}
