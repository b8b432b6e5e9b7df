/*
 * Pushes locally changed action plans to the server one at a time, reporting progress after each.
 * It then replaces the stored action plans of one ovourage with the list the server returns.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.ovourage.ActionPlanTableAdapter

class SendActionPlanTask(context: Context, listener: ApiListener<Any>?,
                         private val ovourageId:Long, private val structureId: Long):BaseCRMTask<Any>(context, listener) {

    internal var maxProgress: Int = 1
    internal var progress: Int = 0

    override fun callApiMethod(): Boolean? {
        val actionPlanList = ActionPlanTableAdapter.getInstance(IApplication.mInstance as Context).getUpdatedActionPlan()
        // The extra 1 keeps the loop below 100 percent: with 3 plans the updates report 25, 50 and
        // 75, and with none nothing is reported.
        maxProgress = actionPlanList.size + 1
        for (ap in actionPlanList) {
            mApi.crmOuvrageActionPlanUpdate(ap)
            progress++
            publishProgress(Math.round(progress * 100.0f / maxProgress))
        }

        val result = mApi.crmGetOuvrageActionPlanList(ovourageId, structureId)
        // Removing by ovourageId before adding keeps old and new copies of the same plans from
        // coexisting in the table.
        ActionPlanTableAdapter.getInstance(IApplication.mInstance as Context).remove(ovourageId)
        ActionPlanTableAdapter.getInstance(IApplication.mInstance as Context).add(result!!)
        return true
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*>) {
            val listener: ExtendedApiListener<Any>? = mListener as ExtendedApiListener<Any>?
            if (values[0] is Int) {
                listener!!.onUpdate(this, values[0] as Int)
            }
        }
    }
}
