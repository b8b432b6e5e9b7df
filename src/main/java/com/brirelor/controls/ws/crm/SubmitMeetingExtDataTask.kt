/*
 * Sends queued meeting-ext availability updates and then queued meeting-ext responses, each read
 * from FormSaveTableAdapter by its update type inside callApiMethod. Availability rows are sent as
 * plain calls, and their type is cleared afterwards. Response rows are saved first, and their
 * questions are sent under the evaluation id the server returns. The save is then closed with the
 * row's isValidate flag, and only then is the row removed. Each phase adds one to progress, which
 * is published as 50 and then 100 and passed on by onProgressUpdate to an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter

import java.util.concurrent.Executor

class SubmitMeetingExtDataTask(context: Context,
                               apiListener: ApiListener<Boolean>?,
                               userId: String,
                               private val executor: Executor) : SaveFormBaseTask<Boolean>(context,
    apiListener, userId) {

    private var exception: Exception? = null
    internal var progress = 0
    internal var maxProgress = 2

    override fun callApiMethod(): Boolean? {

        // 1) MeetingExtUpdateDispo
        val meetingExtUpdateDispoArray = FormSaveTableAdapter.getInstance(mContext)
                .getByUpdateType("MeetingExtUpdateDispo")
        for (formSave in meetingExtUpdateDispoArray) {
            // dispoId and id are turned into strings, while responseId and ouvrageId are passed as
            // they are.
            mApi.meetingExtUpdateDispo(formSave.responseId,
                    formSave.dispoId.toString(), formSave.ouvrageId,
                    formSave.id.toString())
        }
        // The whole MeetingExtUpdateDispo type is cleared after the loop, without looking at what
        // each call returned.
        FormSaveTableAdapter.getInstance(mContext).clear("MeetingExtUpdateDispo")
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // 2) MeetingExtSaveResponse
        val meetingExtSaveResponseArray = FormSaveTableAdapter.getInstance(mContext)
                .getByUpdateType("MeetingExtSaveResponse")
        for (formSave in meetingExtSaveResponseArray) {
            // Questions are looked up by the row's id and responseId before the server save is
            // attempted.
            val questions = FormQuestionTableAdapter.getInstance(mContext)
                    .getQuestions3(formSave.id, formSave.responseId)
            val responseState = mApi.meetingExtSaveResponse(userId, formSave.responseId)
            if(responseState != null) {
                if(responseState.isNotEmpty()) {
                    // The first element's intValue is the evaluation id, and it keys every answer
                    // and the closing call.
                    val evaluationId = responseState[0].intValue
                    for (q in questions) {
                        submitQuestion(q, evaluationId.toLong(), 0)
                    }
                    mApi.meetingExtSaveResponseEnd(userId, evaluationId.toString(), formSave.isValidate)
                    // Only a response the server saved leaves the queue; one whose save returned
                    // null or nothing waits for the next run.
                    FormSaveTableAdapter.getInstance(mContext).remove(formSave.savedId)
                }
            }
        }
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        return true
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        // Only an Int first value is forwarded, and only to an ExtendedApiListener.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            @Suppress("UNCHECKED_CAST")
            (mListener as ExtendedApiListener<Boolean>).onUpdate(this, values[0] as Int)
        }
    }

}
