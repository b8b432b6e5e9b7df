/*
 * Replaces the stored checklist statuses of one ovourage with those the CRM API returns for the
 * structure, date and team type. It forwards Int progress values to ExtendedApiListener listeners.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.ovourage.ChecklistStatusTableAdapter
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.OvourageStructure

class GetChecklistStatusTask(context: Context, listener: ApiListener<Any?>?,
                             private val ovourageId: Long,
                             private val team: ChecklistPlage,
                             private val structure: OvourageStructure,
                             private val date: Long
) : BaseCRMTask<Any?>(context, listener) {
    internal var progress = 0
    internal var maxProgress = 1

    override fun callApiMethod(): Boolean? {
        // team.type!! throws before the API call when the team has no type, so no stored status is
        // touched.
        val status = mApi.crmGetOuvrageChecklistStatutList(structure.id, date, team.type!!)
        // Deleting by ovourageId means the add below replaces that ovourage's statuses rather than
        // duplicating them.
        ChecklistStatusTableAdapter.getInstance(IApplication.mInstance).remove(ovourageId)
        ChecklistStatusTableAdapter.getInstance(IApplication.mInstance).add(status!!)

        return true
    }

    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Any?>).onUpdate(this, values[0] as Int)
        }
    }
}
