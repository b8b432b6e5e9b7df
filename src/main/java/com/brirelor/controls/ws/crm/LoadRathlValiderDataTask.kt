/*
 * Downloads a user's validator response list and intervenant list into local tables, and loads the
 * stored answers of every listed form along the way. callApiMethod stores the response list and
 * posts one message per form to handler. It then blocks on countDownLatch until each per-form
 * AsyncTask, run on executor, has called loadForm and counted down. After that it replaces the
 * intervenant table. progress and maxProgress are shared by the main body and the per-form tasks,
 * and each finished step publishes a percentage that onProgressUpdate forwards to an
 * ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.IntervenantTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseValiderTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestionItem
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * userId selects whose validator responses, intervenants and data-repository answers are fetched,
 * and executor runs the per-form load tasks.
 */
class LoadRathlValiderDataTask(context: Context, listener: ApiListener<Void>?, internal var userId: String, internal var executor: Executor) : BaseCRMTask<Void>(context, listener) {
    internal var progress = 0
    /**
     * Starts at 2 for the two steps done in callApiMethod itself; each form adds one more.
     */
    internal var maxProgress = 2
    /**
     * Set only when the response list is non-null, which is also the only case where form tasks
     * are started and count it down.
     */
    lateinit var countDownLatch: CountDownLatch

    override fun callApiMethod(): Void? {
        val rathlResponseValiderList = mApi.reathlGetResponseListvalidator(userId)
        // The table is cleared before the null check, so a null list leaves it empty.
        ReathResponseValiderTableAdapter.getInstance(mContext).clear()

        rathlResponseValiderList?.let {
            ReathResponseValiderTableAdapter.getInstance(mContext).add(it)

            // With an empty list the latch starts at zero and await returns at once.
            countDownLatch = CountDownLatch(rathlResponseValiderList.size)
            // Example: with 3 forms maxProgress becomes 5, the form tasks report 20, 40 and 60,
            // and the two steps below report 80 and 100.
            maxProgress += rathlResponseValiderList.size

            for (form in rathlResponseValiderList) {
                val message: Message = Message()
                message.arg1 = 1
                message.obj = form
                handler.sendMessage(message)
            }

            // Wait until every form has been loaded
            countDownLatch.await()
        }

        // Reached only after every form task has counted down.
        progress++
        publishProgress(Math.round(100f * progress / maxProgress))

        // reath intervenants
        val intervenants = mApi.reathlIntervenantList(userId)
        // Clear then add, so the table holds only the latest list.
        IntervenantTableAdapter.getInstance(mContext).clear()
        IntervenantTableAdapter.getInstance(mContext).add(intervenants)

        progress++
        publishProgress(Math.round(100f * progress / maxProgress))
        return null
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        // Only the first value is forwarded, and only when it is an Int and the listener can
        // receive updates.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Void>).onUpdate(this, values[0] as Int)
        }
    }

    /**
     * Created with no explicit Looper, so messages are handled on the looper of the thread that
     * builds this task.
     */
    private var handler: Handler = Handler(object : Handler.Callback {
        override fun handleMessage(message: Message?): Boolean {
            // arg1 == 1 marks a form-load message; any other message starts nothing.
            if (message != null && message.arg1 == 1) {
                object : AsyncTask<Form, Void, Void?>() {
                    override fun onPostExecute(result: Void?) {
                        super.onPostExecute(result)
                        // Runs after doInBackground even when loading failed, because the
                        // exception is caught there, so every started form releases one latch
                        // count.
                        countDownLatch.countDown()
                    }

                    override fun doInBackground(vararg params: Form?): Void? {
                        try {
                            params[0]?.let { form ->
                                loadForm(form.id, form.responseId1)
                                // A form can carry a second form whose answers are loaded under
                                // fillFormResponseId, but only when both ids are positive.
                                if ((form.id2 > 0) && (form.fillFormResponseId.toInt() > 0)) {
                                    loadForm(form.id2, form.fillFormResponseId.toLong())
                                }
                            }
                        } catch (e: Exception) {
                            // A failed form keeps its response unloaded; the others go on.
                            e.printStackTrace()
                        }

                        // Counted whether the form loaded or failed, so the bar still reaches the
                        // end.
                        progress++
                        this@LoadRathlValiderDataTask.publishProgress(Math.round(100f * progress / maxProgress))
                        return null
                    }
                }.executeOnExecutor(executor, message.obj as Form?)
            }
            return false
        }
    })

    /**
     * Load Forms
     */
    fun loadForm(formId: Long, responseId:Long) {
        // Fetches the questions of formId, and each question's type decides which server calls
        // fetch its answers.
        val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formId, 0, false)
        // data
        val formResponseItems = ArrayList<FormQuestionItem>()
        // Collects group-row entries from the MU, OU, UM, UN and linked group questions; the full
        // map is passed to the final getProfileFormResponseListQuestion call, and a repeated key
        // keeps the last value put.
        val formResponseGroupRows = HashMap<Long, String>()
        for (formQuestion in questions) {
            // Data group
            if (formQuestion.getType() == "MU" || formQuestion.getType() == "OU") {
                // MU/OU and UM/UN make the same two calls and differ only in the boolean passed to
                // the annuaire call.
                formResponseGroupRows.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion.getId()))
                formResponseItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.getId(), false))
            } else if (formQuestion.getType() == "UM" || formQuestion.getType() == "UN") {
                formResponseGroupRows.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion.getId()))
                formResponseItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.getId(), true))
            } else if (formQuestion.getType() == "CB" || formQuestion.getType() == "TN" || formQuestion.getType() == "CA" || formQuestion.getType() == "CY" || formQuestion.getType() == "IL" || formQuestion.getType() == "CI") {
                formResponseItems.addAll(mApi.getProfileResponseQuestionItems(responseId.toString(), formQuestion.getId()))
            } else if (formQuestion.getType() == "RU" || formQuestion.getType() == "CU" || formQuestion.getType() == "UU") {
                // These types fetch annuaire items without adding group rows.
                formResponseItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.getId(), false))
            } else if (formQuestion.getType() == "SE") {
                // An SE question's answers are fetched one row group at a time.
                val questionGroups: List<Long> = mApi.getProfileResponseQuestionGroups(responseId.toString(), formQuestion.getId());
                for (rowGroupId in questionGroups) {
                    formResponseItems.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), formQuestion.getId(), rowGroupId))
                }

                // Answers to linked questions are tagged with the parent SE question's id so they
                // are stored under it; linked questions of any other type are skipped.
                val linkedQuestions = formQuestion.getLinkedQuestions()
                for (linkedQuestion in linkedQuestions) {
                    if (linkedQuestion.getType() == "MU" || linkedQuestion.getType() == "OU") {
                        formResponseGroupRows.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), linkedQuestion.getId()))
                        val fillInQuestionItemsDigitalGroup = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.getId(), false)
                        for (linkedItem in fillInQuestionItemsDigitalGroup) {
                            linkedItem.setLinkedQuestionId(formQuestion.getId())
                        }
                        formResponseItems.addAll(fillInQuestionItemsDigitalGroup)
                    } else if (linkedQuestion.getType() == "UM" || linkedQuestion.getType() == "UN") {
                        formResponseGroupRows.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), linkedQuestion.getId()))
                        val fillInQuestionItemsLinkedUM = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.getId(), true)
                        for (linkedItem in fillInQuestionItemsLinkedUM) {
                            linkedItem.setLinkedQuestionId(formQuestion.getId())
                        }
                        formResponseItems.addAll(fillInQuestionItemsLinkedUM)
                    } else if (linkedQuestion.getType() == "RU" || linkedQuestion.getType() == "CU" || linkedQuestion.getType() == "UU") {
                        val fillInQuestionItemsLinkedRU = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.getId(), false)
                        for (linkedItem in fillInQuestionItemsLinkedRU) {
                            linkedItem.setLinkedQuestionId(formQuestion.getId())
                        }
                        formResponseItems.addAll(fillInQuestionItemsLinkedRU)
                    }
                }
            }
        }
        // Add rest of data
        formResponseItems.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), formResponseGroupRows))

        // Rows for this response are removed once the new ones have arrived, so the
        // data-repository answers replace the old ones rather than adding to them.
        val rowAnswers = mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())
        // Replaces this response's data-repository rows with the new set.
        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())
        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(rowAnswers)

        // Answers for this response are replaced in one remove-then-add pass; if any earlier call
        // throws, the status update below is never reached and the old rows stay.
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(responseId!!)
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(formResponseItems, responseId!!)
        // update
        ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)
    }
}
