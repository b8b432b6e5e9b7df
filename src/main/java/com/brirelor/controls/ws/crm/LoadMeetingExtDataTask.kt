/*
 * Refreshes the local CRM profile tables from the API for one user, then loads each meeting's form
 * answers. callApiMethod replaces seven data sets in a fixed order and publishes a percentage
 * after each step. For the meeting list it posts one message per meeting to the handler, which
 * runs loadForm for that meeting on the executor. The background call then blocks on
 * countDownLatch until every meeting's task has finished, so the task completes only after all
 * per-meeting answers are stored.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.DispoTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.MeetingExtFormTableAdapter
import com.brirelor.controls.db.crm.profile.MeetingExtTableAdapter
import com.brirelor.controls.db.crm.profile.OuvrageIntervenantTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.FormCrm
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

class LoadMeetingExtDataTask(context: Context, listener: ApiListener<Void>?, internal var userId: String, internal var executor: Executor) : BaseCRMTask<Void>(context, listener) {

    /**
     * Count of finished steps, shared by callApiMethod and the per-meeting tasks.
     */
    internal var progress = 0

    /**
     * Starts at the seven fixed steps and later grows by one for each meeting, so the percentage
     * is progress * 100 / maxProgress.
     */
    internal var maxProgress = 7

    /**
     * Set in callApiMethod only when a meeting list arrives, with one count per meeting; the
     * handler's tasks count it down.
     */
    lateinit var countDownLatch: CountDownLatch

    @Throws(Exception::class)
    override fun callApiMethod(): Void? {
        // Each block fetches first and only then clears its table, so an exception from the API
        // leaves that table's previous rows in place.
        val intervenants = this.mApi.meetingExtListOuvrageIntervenant(userId)
        OuvrageIntervenantTableAdapter.getInstance(mContext).clear()
        OuvrageIntervenantTableAdapter.getInstance(mContext).add(intervenants)
        progress += 1
        // For example, after the first step, round(1 * 100 / 7) publishes 14.
        publishProgress(Math.round(progress * 100f / maxProgress))

        val meetingForms = this.mApi.meetingExtMeetingFormList(userId)
        MeetingExtFormTableAdapter.getInstance(mContext).clear()
        MeetingExtFormTableAdapter.getInstance(mContext).add(meetingForms)
        progress += 1
        publishProgress(Math.round(progress * 100f / maxProgress))

        val dispoList = this.mApi.meetingExtGetDispoList(userId)
        DispoTableAdapter.getInstance(mContext).clear()
        DispoTableAdapter.getInstance(mContext).add(dispoList)
        progress += 1
        publishProgress(Math.round(progress * 100f / maxProgress))

        val questionsRS: List<FormQuestion>
        // The !! throws if the API returns null, which ends the task with the first three tables
        // already replaced.
        questionsRS = this.mApi.getDynamicformGetQuestion(userId, "RS")!!
        // The "RS" argument limits the clear and the add to rows stored under that key.
        FormQuestionTableAdapter.getInstance(mContext).clear("RS")
        FormQuestionTableAdapter.getInstance(mContext).add(questionsRS, "RS")
        progress += 1
        publishProgress(Math.round(progress * 100f / maxProgress))

        val questionItemRS = this.mApi.dynamicformGetQuestionItem(userId, "RS")
        FormQuestionItemTableAdapter.getInstance(mContext).clear("RS")
        FormQuestionItemTableAdapter.getInstance(mContext).add(questionItemRS, "RS")
        progress += 1
        publishProgress(Math.round(progress * 100f / maxProgress))

        val formLinkedQuestionItems = this.mApi.dynamicformGetQuestionLinkedItem(userId, "RS")
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).clear("RS")
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(formLinkedQuestionItems, "RS")
        progress += 1
        publishProgress(Math.round(progress * 100f / maxProgress))

        val meetingList = this.mApi.meetingExtListMeeting(this.userId)
        MeetingExtTableAdapter.getInstance(mContext).clear()
        // A null meeting list skips the per-meeting loading, so only the final step's progress is
        // added.
        meetingList?.let {
            MeetingExtTableAdapter.getInstance(mContext).add(it)
            // An empty list gives a latch of zero, and await below returns at once.
            countDownLatch = CountDownLatch(it.size)
            // For example, with 3 meetings maxProgress becomes 10, and after all three tasks and
            // the final step progress reaches 10, giving 100.
            maxProgress += it.size
            for (meeting in it) {
                val message = Message()
                message.arg1 = 1
                message.obj = meeting
                // Each meeting is handed over as message.obj with arg1 = 1, the only command the
                // handler acts on.
                handler.sendMessage(message)
            }
            // Blocks this background thread until every meeting task has run onPostExecute.
            countDownLatch.await()
        }
        progress += 1
        publishProgress(Math.round(progress * 100f / maxProgress))

        return null
    }

    /**
     * Progress reaches the listener only if it is an ExtendedApiListener and the first value is an
     * Int.
     */
    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            val mListenerL = mListener as ExtendedApiListener<Void>
            mListenerL.onUpdate(this, values[0] as Int)
        }
    }

    /**
     * Builds every stored answer item for one form response by calling the API per question type,
     * then replaces that response's rows in the answer tables. questionGroups gathers group ids
     * and labels from the group-based questions and is passed to
     * getProfileFormResponseListQuestion at the end. A question type that matches no branch
     * contributes no items of its own. If an API call throws, nothing is written for this
     * response.
     */
    internal fun loadForm(formId: Long, responseId: Long) {
        val questions = FormQuestionTableAdapter.getInstance(mContext)
                .getQuestions(formId, 0, false)
        val formQuestionItems = ArrayList<FormQuestionItem>()
        val questionGroups: MutableMap<Long, String> = HashMap()
        for (question in questions) {
            // MU/OU and UM/UN follow the same path and differ only in the boolean passed to the
            // directory lookup: false for MU/OU, true for UM/UN.
            if (question.type == "MU" || question.type == "OU") {
                // putAll overwrites existing keys, so when two questions return the same group id
                // the later label wins.
                questionGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(
                        responseId.toString(), question.id))
                val questionItems = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false)
                formQuestionItems.addAll(questionItems)
            } else if (question.type == "UM" || question.type == "UN") {
                questionGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(
                        responseId.toString(), question.id))
                val questionItems = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, true)
                formQuestionItems.addAll(questionItems)
            } else if (question.type == "CB"
                    || question.type == "TN"
                    || question.type == "CA"
                    || question.type == "CY"
                    || question.type == "IL"
                    || question.type == "CI") {
                formQuestionItems.addAll(mApi.getProfileResponseQuestionItems(responseId.toString(), question.id))
            } else if (question.type == "RU"
                    || question.type == "CU"
                    || question.type == "UU") {
                val resultItems = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false)
                formQuestionItems.addAll(resultItems)
            } else if (question.type == "SE") {
                // For SE questions, items are fetched once per group id returned for the response.
                for (groupId in mApi.getProfileResponseQuestionGroups(responseId.toString(), question.id)) {
                    formQuestionItems.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), question.id, groupId))
                }
                // Only MU, OU, UM, UN, RU, CU and UU linked questions are loaded, and each of
                // their items is tagged with the parent SE question's id.
                for (linkedQuestion in question.linkedQuestions) {
                    if (linkedQuestion.type == "MU"
                            || linkedQuestion.type == "OU") {
                        questionGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(
                                responseId.toString(), linkedQuestion.id))
                        val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, false)
                        for (item in items) {
                            item.linkedQuestionId = question.id
                        }
                        formQuestionItems.addAll(items)
                    } else if (linkedQuestion.type == "UM" || linkedQuestion.type == "UN") {
                        questionGroups.putAll(mApi.dynamicformListResponseQuestionGroup2(
                                responseId.toString(), linkedQuestion.id))
                        val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, true)
                        for (item in items) {
                            item.linkedQuestionId = question.id
                        }
                        formQuestionItems.addAll(items)
                    } else if (linkedQuestion.type == "RU"
                            || linkedQuestion.type == "CU"
                            || linkedQuestion.type == "UU") {
                        val resultItems = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, false)
                        for (item in resultItems) {
                            item.linkedQuestionId = question.id
                        }
                        formQuestionItems.addAll(resultItems)
                    }
                }
            }
        }
        // Runs after the loop so it receives the groups gathered from every question.
        formQuestionItems.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), questionGroups))

        val dataRepositoryAnswers = mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())
        // Old rows for this response are removed before adding, so running it again replaces them
        // instead of duplicating them.
        DRAnswer3TableAdapter.getInstance(mContext).remove(responseId.toString())
        DRAnswer3TableAdapter.getInstance(mContext).add(dataRepositoryAnswers)
        FormQuestionAnswers3TableAdapter.getInstance(mContext).remove(responseId)
        FormQuestionAnswers3TableAdapter.getInstance(mContext).add(formQuestionItems, responseId)
        // Marks the response as loaded only after both answer tables have been rewritten.
        ProfileFormResponseTableAdapter.getInstance(mContext).updateStatus(responseId.toString(), true)
    }

    // Loads each meeting's form on the executor; the latch is released once per finished meeting.
    private val handler = Handler(Handler.Callback { message ->
        val command = message?.arg1
        // A null message or any other arg1 is ignored.
        if (command != null && command == 1) {
            object : AsyncTask<FormCrm, Void, Void>() {

                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    // Runs for every meeting, even when loadForm failed, so the latch always
                    // reaches zero once all tasks finish.
                    countDownLatch.countDown()
                }

                override fun doInBackground(vararg meetingList: FormCrm): Void? {
                    // A null meeting skips loadForm but still advances progress.
                    meetingList[0]?.let {
                        try {
                            loadForm(it.id, it.responseId.toLong())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Each meeting adds one step, counted against the maxProgress raised in
                    // callApiMethod.
                    progress += 1
                    publishProgress(Math.round(progress * 100f / maxProgress))
                    return null
                }
            }.executeOnExecutor(executor, message.obj as FormCrm?)
        }
        // Returning false lets the Handler's own handleMessage run as well.
        false
    })

}
