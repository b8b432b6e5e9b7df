/*
 * Uploads each locally updated checklist together with its changed items, then refreshes the
 * stored action plans of one ovourage from the server.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.ovourage.ActionPlanTableAdapter
import com.brirelor.controls.db.crm.ovourage.CheckListCheckTableAdapter
import com.brirelor.controls.db.crm.ovourage.CheckListTableAdapter
import com.brirelor.objects.crm.OvourageStructure

class SendChecklistTask(context: Context, listener: ApiListener<Any>?,
                        private val ovourageId:Long, private val structure: OvourageStructure):BaseCRMTask<Any>(context, listener) {

    internal var maxProgress: Int = 1
    internal var progress: Int = 0

    override fun callApiMethod(): Boolean? {
        val checkingList = CheckListTableAdapter.getInstance(IApplication.mInstance as Context).updatedCheckList
        for (checking in checkingList) {
            // Each checklist is sent in three ordered steps. The insert returns a token, every
            // updated item of that checklist is sent with that token, and the end call closes it.
            // A null team throws at the !!.
            val tokenChecking = mApi.crmOuvrageCheckingInsert(checking.id, checking.team!!, checking.startDate, checking.endDate)
            for (checkingItem in CheckListCheckTableAdapter.getInstance(IApplication.mInstance as Context).getItemUpdated(checking.id)) {
                mApi.crmOuvrageCheckingInsertItem(checking.ovourageId, tokenChecking, checkingItem)
            }
            mApi.crmOuvrageCheckingInsertEnd(tokenChecking)
        }

        // The refresh uses structure.id and removes the ovourage's stored plans before adding the
        // server list. A null result throws at the !!.
        val result = mApi.crmGetOuvrageActionPlanList(ovourageId, structure.id)
        ActionPlanTableAdapter.getInstance(IApplication.mInstance as Context).remove(ovourageId)
        ActionPlanTableAdapter.getInstance(IApplication.mInstance as Context).add(result!!)
        return true
    }

    /**
     * Only Int values are forwarded, and only to an ExtendedApiListener.
     */
    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*>) {
            val listener: ExtendedApiListener<Any> = mListener as ExtendedApiListener<Any>
            if (values[0] is Int) {
                listener.onUpdate(this, values[0] as Int)
            }
        }
    }
}
