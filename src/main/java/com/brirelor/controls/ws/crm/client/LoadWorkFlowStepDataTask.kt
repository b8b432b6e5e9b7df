/*
 * Refreshes the local CRM client workflow tables from the server and reports progress as it goes.
 * callApiMethod runs as one fixed sequence of fetch-then-replace steps: project steps, step
 * documents matched per project, meeting returns and forms, step forms and step meetings tagged
 * with their step, dispositions, and the four "RS" dynamic-form question tables. It publishes a
 * percentage after each of its ten steps, and onProgressUpdate forwards those percentages to an
 * ExtendedApiListener. Separately, a message carrying an ObjForm on mHandler starts loadForm.
 * loadForm runs on the given executor, pulls every answer of one form response, rewrites its
 * stored answers and marks the response updated, sharing the progress counter and counting down
 * countDownLatch when done.
 */
package com.brirelor.controls.ws.crm.client

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter
import com.brirelor.controls.db.crmclient.DispoTableAdapter
import com.brirelor.controls.db.crmclient.MeetingFormTableAdapter
import com.brirelor.controls.db.crmclient.MeetingReturnTableAdapter
import com.brirelor.controls.db.crmclient.MeetingTableAdapter
import com.brirelor.controls.db.crmclient.ProjectStepTableAdapter
import com.brirelor.controls.db.crmclient.ProjectTableAdapter
import com.brirelor.controls.db.crmclient.StepDocumentTableAdapter
import com.brirelor.controls.db.crmclient.StepFormTableAdapter
import com.brirelor.controls.db.crmclient.StepMeetingTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crmclient.Document
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * userId is the id passed to the meeting, disposition and dynamic-form calls; executor is where
 * each loadForm task runs.
 */
class LoadWorkFlowStepDataTask(context: Context, listener: ApiListener<Any>, private var userId: String, private var executor :Executor) : BaseCRMTask<Any>(context, listener) {
    /**
     * Pairs a form id with a response id so both can travel in a Message's obj to mHandler.
     */
    private data class ObjForm(val formId: Long, val responseId: Long)

    /**
     * Count of finished steps, shared by callApiMethod and every loadForm task; each step
     * publishes round(progress * 100 / maxProgress), so progress 3 gives 30.
     */
    private var progress = 0
    /**
     * Denominator for the percentage; callApiMethod has exactly ten steps, so its last one
     * publishes 100.
     */
    private var maxProgress = 10
    /**
     * Counted down by each finished loadForm on the main thread; while it is null the countdown is
     * skipped.
     */
    private var countDownLatch: CountDownLatch? = null

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the thread that
     * creates this task, and that thread needs a Looper.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Each message must carry an ObjForm in obj; its form and response ids go straight to
            // loadForm, which does the work on the executor.
            val myObj = msg?.obj as ObjForm
            loadForm(myObj.formId, myObj.responseId)
        }
    }

    /**
     * Steps run in a fixed order. Most steps fetch first and clear their table only after the
     * fetch returns. Step documents, step forms and step meetings are different: those tables are
     * cleared whatever their fetch returns. Returns true once all ten steps have run; an exception
     * from any unguarded call ends the sequence with the later tables untouched.
     */
    override fun callApiMethod(): Any {

        // we get data from api
        // project step workflow
        // project step document workflow
        // project step meeting workflow

        val clientStepSection = mApi.crmClientStepSection()

        //update local database
        ProjectStepTableAdapter.getInstance(mContext).clear()
        // Clearing first leaves the table holding only the sections just fetched; this is step 1,
        // published as 10%.
        ProjectStepTableAdapter.getInstance(mContext).add(clientStepSection)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        //save documents
        val stepSectionDoc = mApi.crmClientStepSectionDoc().also { (StepDocumentTableAdapter.getInstance()).clear() }
         // The also block runs even when the fetch returned null, so the step document table is
         // emptied before any project is looked at. The loop then makes one getDocuments call per
         // stored project, using the CRMClientConfigsHelper user id rather than this task's
         // userId.
         for (projetionObject in ((ProjectTableAdapter.getInstance()).getAll())) {

             val crmDocuments: List<Document>?  = mApi.getDocuments(CRMClientConfigsHelper.getInstance().userId, projetionObject.id)

             // If either list is null, no document is stored for this project.
             if (crmDocuments != null && stepSectionDoc != null) {
                 for (otherDocument in stepSectionDoc) {
                     // Only project documents whose id matches a step-section document are kept,
                     // and find takes the first match. A step entry whose id occurs in no project
                     // adds nothing. A project document matched by several step entries is added
                     // once per match.
                     val findDocument = crmDocuments.find { it.id == otherDocument.id }
                     findDocument?.let {
                         // The step id and status come from the matching step-section entry, not
                         // from the per-project fetch.
                         it.projectStepId = otherDocument.projectStepId
                         it.projectStatus = otherDocument.projectStatus

                         (StepDocumentTableAdapter.getInstance()).add(it)
                     }
                 }
             }
         }
        //update progress bar - 20%
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // Each meeting-related table is cleared only once its fetch has returned, so a failed
        // fetch leaves the previously stored rows in place.
        // get meeting return
        val meetingReturnList = mApi.clientGetMeetingReturnList(userId)
        // Step 3 (30%): the stored meeting returns are swapped for the list just fetched.
        MeetingReturnTableAdapter.getInstance(mContext).clear()
        MeetingReturnTableAdapter.getInstance(mContext).add(meetingReturnList)

        //update progress bar - 30%
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // get meeting form
        val meetingFormList = mApi.clientMeetingFormList(userId)
        // Step 4 (40%). meetingFormList is also kept in memory, because the step form loop below
        // tags and stores its entries.
        MeetingFormTableAdapter.getInstance(mContext).clear()
        MeetingFormTableAdapter.getInstance(mContext).add(meetingFormList)

        //update progress bar - 40%
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // get Rendez-vous
        val meetingList = mApi.clientGetMeetingList(userId)
        MeetingTableAdapter.getInstance(mContext).clear()

        // get Step forms
        val crmClientStepSectionForm = mApi.crmClientStepSectionForm()

        //delete Step forms and Step meeting
       (StepFormTableAdapter.getInstance(mContext)).clear()
        (StepMeetingTableAdapter.getInstance(mContext)).clear()

        // All three lists are needed; if any is null, the step form and step meeting tables, just
        // cleared, stay empty.
        if (crmClientStepSectionForm != null && meetingFormList != null && meetingList != null) {
            // from step form, get meeting
            // from step form, get form
            // save step form
            // save step meeting
            crmClientStepSectionForm.forEach { stepProject ->
                meetingList.filter { it.id == stepProject.id }
                    .forEach { meeting ->
                        meeting.projectStepId = stepProject.projectStepId
                        // Every meeting whose id equals this step entry's id is tagged and stored,
                        // so one entry can store several meetings.
                        meeting.projectStatus = stepProject.projectStatus
                        (StepMeetingTableAdapter.getInstance(mContext)).add(meeting)
                    }

                // At most one form is used per step entry: the first in meetingFormList with the
                // same id.
                meetingFormList.find { it.id == stepProject.id }
                    ?.let { form ->
                        form.projectStepId = stepProject.projectStepId
                        form.projectStatus = stepProject.projectStatus

                        // A form whose formSize is "ONE" and whose id passes the preference check
                        // is not stored, so it is absent from the step form table.
                        if (form.formSize == "ONE"
                            && SharedPreferenceHelper.getInstance(mContext)
                                .isFormSeizeOne(
                                    form.id.toString()
                                )
                        ) {
                            // The label targets the outer forEach, so this only ends the current
                            // step entry; meetings already stored for it above stay stored.
                            return@forEach
                        } else {
                            form.let { (StepFormTableAdapter.getInstance(mContext)).add(it) }
                        }

                    }
            }
        }

        //update progress bar - 50%
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        //dispositions
        val dispoList = mApi.clientGetDispoList(userId)
        // Step 6 (60%), in the same fetch, clear, add order as the meeting returns.
        DispoTableAdapter.getInstance(mContext).clear()
        DispoTableAdapter.getInstance(mContext).add(dispoList)
 
        //update progress bar
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

             // qestion rs
        val getQuestionResult = mApi.getDynamicformGetQuestion(userId, "RS")
        (FormQuestionTableAdapter.getInstance(IApplication.mInstance)).clear("RS")
        (FormQuestionTableAdapter.getInstance(IApplication.mInstance)).add(getQuestionResult, "RS")

        //update progress bar
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

            //question item RS
        val getQuestionItemResult = mApi.dynamicformGetQuestionItem(userId, "RS")
        (FormQuestionItemTableAdapter.getInstance(
            IApplication.mInstance)).clear("RS")
        (FormQuestionItemTableAdapter.getInstance(
            IApplication.mInstance)).add(
            getQuestionItemResult, "RS")

        //update progress bar
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

           //linked item rs
        val getQuestionLinkedItemResult = mApi.dynamicformGetQuestionLinkedItem(userId, "RS")
        (FormQuestionLinkedItemTableAdapter.getInstance(
            IApplication.mInstance)).clear("RS")
        (FormQuestionLinkedItemTableAdapter.getInstance(
            IApplication.mInstance)).add(
            getQuestionLinkedItemResult, "RS")

        //update progress bar
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // linked prfil RS
        val getQuestionLinkedProfileItemResult = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "RS")
        (QuestionLinkedProfileTableAdapter.getInstance(
            IApplication.mInstance)).clear("RS")
        (QuestionLinkedProfileTableAdapter.getInstance(
            IApplication.mInstance)).add(getQuestionLinkedProfileItemResult, "RS")

        //update progress bar
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // Reached after step 10 (100%), once each of the four "RS" tables has been cleared and
        // refilled with the same "RS" argument.
        return true
    }

    /**
     * Runs on the main thread for each publishProgress call, including those made from loadForm
     * tasks.
     */
    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        // Progress goes only to an ExtendedApiListener, and only when the first value is an Int; a
        // plain ApiListener gets nothing here. Every publishProgress call in this class passes one
        // Int.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            val progress = values[0] as Int
            (mListener as ExtendedApiListener<*>).onUpdate(this, progress)
        }
    }

    /**
     * Fetches every answer of one form response and stores it locally. The questions of formId
     * come from the local table. For each question, its items are fetched and stored; then, by
     * question type, group ids are collected into questionIds and answer items into
     * responseQuestionItems. One final call turns the collected ids into more items. After that
     * come, in this order, the data-repository answers, the stored answers of the response, and
     * its status.
     */
    private fun loadForm(formId: Long, responseId: Long) {
        object : AsyncTask<Void?, Void?, Void?>() {
            /**
             * onPostExecute runs on the main thread after doInBackground returns, so a latch
             * waiter is released only once all tables below are written.
             */
            override fun onPostExecute(unused: Void?) {
                super.onPostExecute(unused)
                countDownLatch?.countDown()
            }

            override fun doInBackground(vararg params: Void?): Void? {
                // Questions come from the local table, not the server; with none, the loop is
                // skipped but the final fetch and table updates below still run.
                val questionsForm = FormQuestionTableAdapter.getInstance(
                    IApplication.mInstance).getQuestions(formId, 0, false)
                // Collects answer items from every branch below; this is the complete set written
                // for the response at the end.
                val responseQuestionItems = ArrayList<FormQuestionItem>()

                // Filled by putAll from each group lookup, so a key returned twice keeps the value
                // from the later lookup; all collected ids go to one request after the loop.
                val questionIds = HashMap<Long, String>()

                // Question types not named in any branch below only have their items stored.
                for (question in questionsForm) {
                    // Get Question items
                    val questionItems = mApi.getProfileResponseQuestionItems(responseId.toString(), question.id)
                    // This fetch and store sit outside any try, so an exception here is not caught
                    // in this method and ends doInBackground before any answer table is written.
                    FormQuestionItemTableAdapter.getInstance(
                        IApplication.mInstance).add(questionItems)

                    // Get group entries ids
                    if (question.type == "MU" || question.type == "OU") {
                        // Dynamicform Questions8
                        try {
                            // MU and OU collect group ids and directory answers with the flag
                            // false; UM and UN below do the same with the flag true.
                            questionIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                        } catch (ex: Exception) {
                            // Each call is caught on its own, so a failure only drops that call's
                            // ids or items and the loop goes on.
                            ex.printStackTrace()
                        }

                        // Digital Group
                        try {
                            responseQuestionItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else if (question.type == "UM" || question.type == "UN") {
                        // Dynamicform Questions8
                        try {
                            questionIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        // Digital Group
                        try {
                            responseQuestionItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, true))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else if (question.type == "CB" || question.type == "TN"
                        || question.type == "CA" || question.type == "CY"
                        || question.type == "IL" || question.type == "CI") {
                            // Get questions item
                        try {
                            // For these types, the items fetched above are both stored as question
                            // items and counted as answers; the try only guards addAll.
                            responseQuestionItems.addAll(questionItems)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else if (question.type == "RU" || question.type == "CU" || question.type == "UU") {

                        // Digital Group
                        try {
                            // RU, CU and UU take only directory answers; no group ids are
                            // collected for them.
                            responseQuestionItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else if (question.type == "SE") {
                        // Get question group entries
                            val groupResults: List<Long>? = try {
                                // A failed group lookup yields null, and then no group entry is
                                // fetched.
                                mApi.getProfileResponseQuestionGroups(responseId.toString(), question.id)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                null
                            }

                        // Get answers for group entries
                        for (groupResult in groupResults.orEmpty()) {
                            try {
                                // One request per group entry; a failing entry is skipped and the
                                // others are still fetched.
                                responseQuestionItems.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), question.id, groupResult))
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        // Get linked questions ids
                        for (linkedQuestion in question.linkedQuestions) {
                            // Linked questions of an SE question follow the same type rules, minus
                            // the CB-style branch, and every answer item is marked with the SE
                            // question's id; linked questions of any other type add nothing.
                            if (linkedQuestion.type == "MU" || linkedQuestion.type == "OU") {
                                // Dynamicform Questions8
                                try {
                                    questionIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), linkedQuestion.id))
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                                // Digital Group
                                val linkedResponseQuestionItems: MutableList<FormQuestionItem>? = try {
                                    // A failed call yields null and adds no item, as in the
                                    // direct-question branches.
                                    mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, false)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    null
                                }
                                // Set the parent question id on each item
                                for (linkedResponseQuestionItem in linkedResponseQuestionItems.orEmpty()) {
                                    linkedResponseQuestionItem.linkedQuestionId = question.id
                                }
                                responseQuestionItems.addAll(linkedResponseQuestionItems.orEmpty())
                            } else if (linkedQuestion.type == "UM" || linkedQuestion.type == "UN") {
                                // Dynamicform Questions8
                                try {
                                    questionIds.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), linkedQuestion.id))
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                                // Digital Group
                                val linkedResponseQuestionItems: MutableList<FormQuestionItem>? = try {
                                    mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, true)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    null
                                }
                                // Set the parent question id on each item
                                for (linkedResponseQuestionItem in linkedResponseQuestionItems.orEmpty()) {
                                    linkedResponseQuestionItem.linkedQuestionId = question.id
                                }
                                responseQuestionItems.addAll(linkedResponseQuestionItems.orEmpty())
                            } else if (linkedQuestion.type == "RU" || linkedQuestion.type == "CU" || linkedQuestion.type == "UU") {

                                // Digital Group
                                val linkedResponseQuestionItems: MutableList<FormQuestionItem>? = try {
                                    mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, false)
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    null
                                }
                                // Set the parent question id on each item
                                for (linkedResponseQuestionItem in linkedResponseQuestionItems.orEmpty()) {
                                    linkedResponseQuestionItem.linkedQuestionId = question.id
                                }
                                responseQuestionItems.addAll(linkedResponseQuestionItems.orEmpty())
                            }
                        }
                    }
                }

                // The call is made even when questionIds is empty. The stored answers of this
                // response are later replaced by whatever responseQuestionItems holds, even if
                // every guarded fetch failed and the list is empty.
                try {
                    responseQuestionItems.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), questionIds))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Get DRAnswer3 results
                // Data-repository answers are fetched with the task's userId, not the
                // CRMClientConfigsHelper user id.
                val drAnswer3Results = try {
                    mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
                // The stored answers are replaced only once the fetch has returned.
                if (drAnswer3Results != null) {
                    (DRAnswer3TableAdapter.getInstance(IApplication.mInstance)).remove(responseId.toString())
                    (DRAnswer3TableAdapter.getInstance(IApplication.mInstance)).add(drAnswer3Results)
                }

                // Replace question Items with new ones
                (FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance)).remove(responseId.toString().toLong())
                (FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance)).add(responseQuestionItems, responseId.toString().toLong())

                // Update form response and profile forms
                (ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance)).updateStatus(responseId.toString(), true)

                // Uses the same counter and denominator as callApiMethod, and publishes through
                // the outer task's publishProgress so the listener sees it in onProgressUpdate.
                progress++
                this@LoadWorkFlowStepDataTask.publishProgress(Math.round(progress * 100f / maxProgress))
                return null
            }

        }.executeOnExecutor(executor)
    }
}
