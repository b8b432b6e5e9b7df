/*
 * Pushes queued intervenant forms to the server, then sends queued cancellations; the work runs in
 * callApiMethod and onProgressUpdate relays the percentages. Queued rows come from
 * FormSaveTableAdapter by update type. Each save is opened with reathSaveIntervenantForm, its
 * questions are sent under the id the server returns, and the save is closed before the row is
 * removed. Cancellations are sent one by one, and their whole type is cleared afterwards. Each of
 * the two phases adds one to progress, so listeners see 50 and then 100.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter

import java.util.concurrent.Executor

class SubmitIntervenantDataTask(context: Context,
                                apiListener: ApiListener<Boolean>?,
                                userId: String,
                                private val executor: Executor) : SaveFormBaseTask<Boolean>(context,
    apiListener, userId) {

    private var exception: Exception? = null
    internal var progress = 0
    /**
     * Counts the phases in callApiMethod, and each phase adds one to progress.
     */
    internal var maxProgress = 2

    override fun callApiMethod(): Boolean? {

        // 1) Save Intervenant
        val intervenantArray = FormSaveTableAdapter.getInstance(mContext)
            .getByUpdateType("DGReathSaveIntervenant")
        for (formSave in intervenantArray) {
            // Questions are fetched before the server call, keyed by the row's id2 and by its
            // fillFormResponseId as a string.
            val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions3(formSave.id2, formSave.fillFormResponseId.toString())
            val responseState = mApi.reathSaveIntervenantForm(userId, formSave.fillFormResponseId)
            if(responseState != null) {
                if(responseState.isNotEmpty()) {
                    for (q in questions) {
                        // The first returned element's intValue is the id under which every answer
                        // of this form is submitted.
                        submitQuestion(q, responseState[0].intValue.toLong(), 0)
                    }
                    // The closing call reuses that id as text and comes only after all questions
                    // have been sent.
                    mApi.reathSaveIntervenantFormEnd(responseState[0].intValue.toString())
                    // Only a form the server saved leaves the queue; one answered with null or an
                    // empty list waits for the next run.
                    FormSaveTableAdapter.getInstance(mContext).remove(formSave.savedId)
                }
            }
        }
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // 2) Cancel Intervenant
        val intervenantCancelArray = FormSaveTableAdapter.getInstance(mContext).getByUpdateType("DGReathCancelntervenant")
        for (formSave in intervenantCancelArray) {
            mApi.reathCancelntervenantForm(formSave.fillFormResponseId)
        }
        // The type is cleared after the loop, and nothing checks what each cancel call returned.
        FormSaveTableAdapter.getInstance(mContext).clear("DGReathCancelntervenant")
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        return true
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        // Only an Int first value reaches an ExtendedApiListener, through onUpdate; other
        // listeners get nothing here.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            @Suppress("UNCHECKED_CAST")
            (mListener as ExtendedApiListener<Boolean>).onUpdate(this, values[0] as Int)
        }
    }

}
