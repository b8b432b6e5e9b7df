/*
 * Refreshes the stored check points, checklists and checklist checks of one ovourage from the CRM
 * API, in that order, inside callApiMethod. Structure id, date and team type choose what the API
 * returns, while ovourageId keys the local deletes. Each of the three stages publishes a
 * percentage, which onProgressUpdate forwards only to listeners that are ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.ovourage.CheckListCheckTableAdapter
import com.brirelor.controls.db.crm.ovourage.CheckListTableAdapter
import com.brirelor.controls.db.crm.ovourage.CheckPointTableAdapter
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.OvourageStructure

/**
 * Requête récupérant les checks points, checklist et check de checklist
 */

class GetCheckPointsTask(context: Context, listener: ApiListener<Any?>?,
                         private val ovourageId: Long,
                         private val team: ChecklistPlage,
                         private val structure: OvourageStructure,
                         private val date: Long
) : BaseCRMTask<Any?>(context, listener) {
    internal var progress = 0
    /**
     * One step per stage, so the published values are 33 (33.3 rounded), 67 (66.7 rounded) and
     * 100.
     */
    internal var maxProgress = 3

    override fun callApiMethod(): Boolean? {
        // Checkpoints
        val checkpoints = mApi.crmGetOuvrageCheckPointList(structure.id, date, team.type!!)!!
        // Stored rows for this ovourage are removed before the fresh list is added; a null
        // response throws on !! before the old rows are touched.
        CheckPointTableAdapter.getInstance(IApplication.mInstance).remove(ovourageId)
        CheckPointTableAdapter.getInstance(IApplication.mInstance).add(checkpoints)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // Checklist
        val checklists = mApi.crmGetOuvrageCheckChecklistList(structure.id, date, team.type!!)!!
        CheckListTableAdapter.getInstance(IApplication.mInstance).remove(ovourageId)
        CheckListTableAdapter.getInstance(IApplication.mInstance).add(checklists)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // Checks of this ovourage's checklists, stored just above

        CheckListCheckTableAdapter.getInstance(IApplication.mInstance).remove(ovourageId)
        for (checklist in checklists) {
            // One API call per stored checklist, using ovourageId with the checklist's id and
            // checkingId, unlike the first two stages which use structure.id.
            val checklistChecks = mApi.crmGetOuvrageCheckListCheck(ovourageId, checklist.id, checklist.checkingId)
            CheckListCheckTableAdapter.getInstance(IApplication.mInstance).add(checklistChecks!!)
        }
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // Reached only after all three stages have finished.
        return true
    }

    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        // values is untyped, so the Int check keeps other payloads from reaching onUpdate.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Any?>).onUpdate(this, values[0] as Int)
        }
    }
}
