/*
 * Downloads a user's saved form responses and the answers of each response from the CRM API, and
 * stores them in local tables. callApiMethod fetches the list of responses for userId and saves
 * it. It then calls loadForm once per response and publishes a percentage after each one.
 * onProgressUpdate passes that Int percentage on to an ExtendedApiListener. For each response,
 * loadForm reads the form's locally stored questions and gathers answer items by question type
 * into one list plus a shared map of group rows; it then replaces the stored answers and marks the
 * response as loaded. Many per-question download failures are printed and skipped, so the other
 * questions of the form are still processed.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.objects.FormQuestionItem

import com.brirelor.objects.crm.DRAnswer
import java.util.concurrent.Executor

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

/**
 * userId selects whose form responses are downloaded and also keys the data-repository request
 * made in loadForm.
 */
class LoadDigitalDataTaskUserV2(
    context: Context,
    listener: ApiListener<Void>?,
    internal var userId: String,
    internal var executor: Executor
) : BaseDatabaseCRMTask<Void>(context, listener) {

    /**
     * Counts finished steps: one step per downloaded response, plus one final step after the loop.
     */
    internal var progress = 0
    /**
     * Starts at 1 to reserve the final step, so the percentage reaches 100 only at the very end.
     * With 3 responses, maxProgress becomes 4 and the published values are 25, 50, 75, then 100.
     */
    internal var maxProgress = 1
    private val mService : CRMServiceManager = (StandAloneContext.koinContext as KoinContext).instanceRegistry.resolve(
        InstanceRequest("", CRMServiceManager::class, null, emptyParameterDefinition()))
    internal var error: Exception? = null

    @Throws(Exception::class)
    override fun callApiMethod(): Void? {
        // The result is written to the local table before the null check below, so the save
        // happens whatever comes back.
        val profileFormResponses = mApi.digitalGroupGetFormListResponsesMode2(userId)
        // Save info locally
        FormSaveTableAdapter.getInstance(IApplication.mInstance as Context)
            .add(profileFormResponses)
        // With a null list the loop is skipped and maxProgress stays 1, so the single final step
        // publishes 100.
        if (profileFormResponses!=null){
            maxProgress = maxProgress + profileFormResponses.size
            for (i in profileFormResponses) {
                val formId = i.id
                val responseId = i.responseId
                // Download answer of the form
                loadForm(formId, responseId.toLong())
                // Progress advances only after loadForm returns. An exception thrown out of
                // loadForm ends the whole task here.
                progress++
                publishProgress(Math.round(100.0f * progress / maxProgress))
            }
        }
        // The reserved final step; progress now equals maxProgress.
        progress++
        publishProgress(Math.round(100.0f * progress / maxProgress))
        return null
    }

    /**
     * Forwards the percentage only when the listener is an ExtendedApiListener and the first value
     * is an Int; plain listeners get no progress calls.
     */
    protected override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Void>).onUpdate(this, values[0] as Int)
        }
    }

    /**
     * Builds the complete answer set for one response before writing anything to the answer
     * tables. Per-question calls fill fqItems and groupId_groupSequence, and the merged map then
     * feeds one extra call for the answers of the dynamic questions. The stored answers are
     * removed and re-added as the final steps.
     */
    @Throws(Exception::class)
    private fun loadForm(formId: Long, responseId: Long) {
        // Download answer of the form
        val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance as Context).getQuestions(formId, 0, false)
        // Collects the answer items of every question of this response; it is written in a single
        // replace at the end.
        val fqItems = ArrayList<FormQuestionItem>()
        // Group rows of the dynamic questions, merged from every group question
        val groupId_groupSequence = HashMap<Long, String>()
        for (q in questions) {
            // Downloaded and stored for every question whatever its type. Only the
            // CB/TN/CA/CY/IL/CI branch also adds these items to fqItems.
            val resp =mApi.getProfileResponseQuestionItems(responseId.toString(), q.id)
            FormQuestionItemTableAdapter.getInstance(IApplication.mInstance as Context)
                .add(resp)
            // MU/OU and UM/UN take the same steps and differ only in the boolean flag passed to
            // the annuaire call: false here, true for UM/UN.
            if (q.type == "MU" || q.type == "OU") {
                // Download dynamicform grouprows
                try {
                    groupId_groupSequence.putAll(
                        mApi.dynamicformListResponseQuestionGroup2(
                            responseId.toString(),
                            q.id
                        ))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Kept in its own try block, so a failed group-row download does not stop the
                // annuaire download.
                try {
                    fqItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false))


                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (q.type == "UM" || q.type == "UN") {
                // Download dynamicform grouprows
                try {
                    groupId_groupSequence.putAll(
                        mApi.dynamicformListResponseQuestionGroup2(
                            responseId.toString(),
                            q.id
                        ))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    fqItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, true))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (q.type == "CB" || q.type == "TN" || q.type == "CA" || q.type == "CY"
                || q.type == "IL" || q.type == "CI"
            ) {
                try {
                    // These types reuse resp, which was already downloaded above; no extra call is
                    // made.
                    fqItems.addAll(resp)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (q.type ==  "RU" || q.type ==  "CU" || q.type == "UU" ){
                try {
                    fqItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false))


                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (q.type == "SE") {
                var result: ArrayList<Long>? = null
                try {
                    // Returns the group ids of this SE question. Items are then downloaded group
                    // by group.
                    result = mApi.getProfileResponseQuestionGroups(
                        responseId.toString(),
                        q.id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                for (i in result!!) {
                    try {
                        // A failure for one group is printed and the remaining groups are still
                        // fetched.
                        fqItems.addAll(mApi.getProfileFormResponseListQuestionGroup(formId,
                            responseId.toString(), q.id, i))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // Linked questions follow the same type rules as top-level ones. Linked questions
                // of any other type produce no items.
                for (lqi in q.getLinkedQuestions()) {
                    if (lqi.type == "MU" || lqi.type == "OU") {
                        // Download dynamicform grouprows
                        try {
                            groupId_groupSequence.putAll(
                                mApi.dynamicformListResponseQuestionGroup2(
                                    responseId.toString(),
                                    lqi.id
                                ))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        var resultMU: ArrayList<FormQuestionItem>? = null
                        try {
                            resultMU = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(),
                                lqi.id, false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        for (fq in resultMU!!) {
                            // Tags each item with the parent SE question's id, so the stored item
                            // can be tied back to that question and not only to the linked one.
                            fq.linkedQuestionId = q.id
                        }
                        fqItems.addAll(resultMU)
                    } else if (lqi.type == "UM" || lqi.type == "UN") {
                        // Download dynamicform grouprows
                        try {
                            groupId_groupSequence.putAll(
                                mApi.dynamicformListResponseQuestionGroup2(
                                    responseId.toString(),
                                    lqi.id
                                ))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        var resultUM: ArrayList<FormQuestionItem>? = null
                        try {
                            resultUM =
                                mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), lqi.id,
                                    true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        for (fq in resultUM!!) {
                            fq.linkedQuestionId = q.id
                        }
                        fqItems.addAll(resultUM)
                    } else if (lqi.type == "RU" || lqi.type == "CU" || lqi.type == "UU") {
                        var resultUC: ArrayList<FormQuestionItem>? = null
                        try {
                            resultUC = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(),
                                lqi.id, false)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        for (fq in resultUC!!) {
                            fq.linkedQuestionId = q.id
                        }
                        fqItems.addAll(resultUC)
                    }
                }
            }
        }

        // Get the answers of the dynamic questions
        try {
            // Relies on the map merged from all MU/OU/UM/UN questions above, so it must run after
            // the question loop.
            fqItems.addAll(
                mApi.getProfileFormResponseListQuestion(
                    formId,
                    responseId.toString(),
                    groupId_groupSequence
                ))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Old repository answers for this response are replaced only when the download below
        // succeeds; if it fails, dr stays null and the stored answers are kept.
        var dr: ArrayList<DRAnswer>? = null
        try {
            // The !! turns a null result into an exception, which is caught below; a null response
            // therefore also leaves dr null.
            dr = mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())!!

        }catch (e : Exception){
            e.printStackTrace()
        }

        if (dr != null) {
            // Removing before adding replaces this response's repository answers rather than
            // appending duplicates.
            DRAnswer3TableAdapter.getInstance(IApplication.mInstance as Context)
                .remove(responseId.toString())
            DRAnswer3TableAdapter.getInstance(IApplication.mInstance as Context).add(dr)
        }
        // Unlike the repository answers, these are always removed and re-added, even when fqItems
        // is empty.
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance as Context)
            .remove(responseId)
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance as Context)
            .add(fqItems, responseId)
        // Marks the response as loaded only after its answers have been written.
        ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance as Context)
            .updateStatus(responseId.toString(), true)
    }

}
