/*
 * Fetches the intervenant response list for one user through the CRM API, stores it locally, then
 * loads and saves the answers of every listed form in parallel. callApiMethod clears and refills
 * the response table, sizes a latch to the list and posts one message per form to a Handler. The
 * Handler callback starts one AsyncTask per form on the supplied executor, which calls loadForm
 * once or twice for that form. Each per-form task adds to the shared progress counter and counts
 * the latch down when it finishes, so callApiMethod blocks until every form is done before taking
 * its own final progress step.
 */
package com.brirelor.controls.ws.crm

import android.annotation.SuppressLint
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
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseIntervenantTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestionItem
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

class LoadIntervenantDataTask(context: Context, listener: ApiListener<Void>?, internal var userId: String, internal var executor: Executor) : BaseCRMTask<Void>(context, listener) {

    /**
     * Shared by the per-form tasks and callApiMethod. maxProgress starts at 1 to cover the final
     * step in callApiMethod. For example, with 3 forms maxProgress becomes 4: the first finished
     * form publishes round(1 * 100 / 4) = 25, and the final step publishes 100.
     */
    internal var progress: Int = 0
    internal var maxProgress: Int = 1

    @SuppressLint("StaticFieldLeak")
    private val handler = Handler(object : Handler.Callback {
        override fun handleMessage(message: Message?): Boolean {
            // arg1 carries the message kind. Only kind 1, "load one form", is handled; any other
            // value is ignored.
            val what = message?.arg1
            when (what) {
                1 -> {
                    val form = message?.obj as Form?
                    object : AsyncTask<Form, Void, Void?>() {
                        override fun doInBackground(vararg params: Form?): Void? {
                            val item = params[0]

                            if (item != null) {
                                try {
                                    loadForm(item.id, item.responseId.toLong())

                                    // The second form is loaded only when both id2 and
                                    // fillFormResponseId are positive. For example, with id2 = 0
                                    // only the first form is fetched.
                                    if (item.id2 > 0 && item.fillFormResponseId.toInt() > 0) {
                                        loadForm(item.id2, item.fillFormResponseId.toLong())
                                    }
                                } catch (e: Exception) {
                                    // A failed form keeps its response unloaded; the others go on.
                                    e.printStackTrace()
                                }
                            }

                            // Progress is counted even when the item is null or its load threw, so
                            // the percentage still reaches 100 when every form has run.
                            progress++
                            publishProgress(Math.round(progress * 100f / maxProgress))

                            return null
                        }

                        override fun onPostExecute(result: Void?) {
                            super.onPostExecute(result)

                            // Runs after doInBackground returns. Load errors are caught there, so
                            // every started task releases its latch count.
                            countDownLatch.countDown()
                        }
                    }.executeOnExecutor(executor, form)
                }
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false
        }
    })

    /**
     * Must be assigned before the messages are posted, because the per-form tasks read it when
     * they finish. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var countDownLatch: CountDownLatch
    @Throws(Exception::class)
    override fun callApiMethod(): Void? {
        val listResponseIntervenant = mApi.reathlGetResponseListIntervenant(userId)

        // The table is cleared even when the API returns null, which leaves it empty.
        ReathResponseIntervenantTableAdapter.getInstance(mContext).clear()
        if (listResponseIntervenant != null) {
            ReathResponseIntervenantTableAdapter.getInstance(mContext).add(listResponseIntervenant)

            // An empty list gives a count of zero, so await returns at once and only the final
            // progress step is published.
            countDownLatch = CountDownLatch(listResponseIntervenant.size)
            maxProgress += listResponseIntervenant.size
            // each form is loaded on the executor; the latch is released as they finish
            for(form in listResponseIntervenant){
                val message = Message()
                message.arg1 = 1
                message.obj = form
                handler.sendMessage(message)
            }

            // Blocks the worker until every per-form task has counted down. The latch is released
            // in onPostExecute, which runs on the main thread, so this wait relies on this method
            // not running on that thread. A form whose load throws still counts down.
            countDownLatch.await()
        }

        // The last progress step. It brings progress up to maxProgress once all forms have counted
        // down.
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        return null
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)

        // Progress reaches the listener only through ExtendedApiListener, and only when the first
        // value is an Int.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<*>).onUpdate(this, values[0] as Int)
        }
    }

    /**
     * Gathers answer items for every question of formId by question type, then replaces the stored
     * answers and repository data for returnId and marks that response as loaded. An exception
     * from any API or table call stops the method before the status update.
     */
    @Throws(Exception::class)
    internal fun loadForm(formId: Long, returnId: Long) {

        //get formId questions
        var questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formId, 0, false)

        //load answers by question type
        val list = ArrayList<FormQuestionItem>()
        // Maps returned for the MU, OU, UM and UN questions are merged here, so a later key
        // replaces an earlier one. The merged map is passed to the final list call.
        val dynamicformItems = HashMap<Long, String>()
        for (question in questions) {
            // MU/OU and UM/UN take the same path and differ only in the last flag passed to the
            // annuaire call.
            if (question.getType() == "MU" || question.getType() == "OU") {
                dynamicformItems.putAll(mApi.dynamicformListResponseQuestionGroup2(returnId.toString(), question.getId()))
                list.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(returnId.toString(), question.getId(), false))
            } else if (question.getType() == "UM" || question.getType() == "UN") {
                dynamicformItems.putAll(mApi.dynamicformListResponseQuestionGroup2(returnId.toString(), question.getId()))
                list.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(returnId.toString(), question.getId(), true))
            } else if (question.getType() == "CB" || question.getType() == "TN" || question.getType() == "CA" || question.getType() == "CY" || question.getType() == "IL" || question.getType() == "CI") {
                list.addAll(mApi.getProfileResponseQuestionItems(returnId.toString(), question.getId()))
            } else if (question.getType() == "RU" || question.getType() == "CU" || question.getType() == "UU") {
                list.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(returnId.toString(), question.getId(), false))
            } else if (question.getType() == "SE") {
                // For an SE section, items are fetched for each child group id returned for the
                // question.
                for (childId in mApi.getProfileResponseQuestionGroups(returnId.toString(), question.getId())) {
                    list.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, returnId.toString(), question.getId(), childId))
                }

                //load responses of linked questions
                for (linkedQuestion in question.getLinkedQuestions()) {
                    if (linkedQuestion.getType() == "MU" || linkedQuestion.getType() == "OU") {
                        dynamicformItems.putAll(mApi.dynamicformListResponseQuestionGroup2(returnId.toString(), linkedQuestion.getId()))
                        val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(returnId.toString(), linkedQuestion.getId(), false)
                        for (item in items) {
                            // Items from linked questions are tagged with the id of the parent SE
                            // question, which keeps them tied to that section.
                            item.linkedQuestionId = question.getId()
                        }
                        list.addAll(items)
                    } else if (linkedQuestion.getType() == "UM" || linkedQuestion.getType() == "UN") {
                        dynamicformItems.putAll(mApi.dynamicformListResponseQuestionGroup2(returnId.toString(), linkedQuestion.getId()))
                        val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(returnId.toString(), linkedQuestion.getId(), true)
                        for (item in items) {
                            item.linkedQuestionId = question.id
                        }
                        list.addAll(items)
                    } else if (linkedQuestion.type == "RU" || linkedQuestion.type == "CU" || linkedQuestion.type == "UU") {
                        val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(returnId.toString(), linkedQuestion.id, false)
                        for (item in items) {
                            item.linkedQuestionId = question.id
                        }
                        list.addAll(items)
                    }
                }
            }
        }

        // Runs once after the loop, with all the dynamic items gathered above.
        list.addAll(mApi.getProfileFormResponseListQuestion(formId, returnId.toString(), dynamicformItems))

        val ansMap = mApi.dynamicformListResponseQuestionDataRepository(userId,returnId.toString())
        // Remove followed by add replaces this response's repository answers instead of appending
        // to them.
        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(returnId.toString())
        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(ansMap)

        // returnId.toString().toLong() gives back returnId, so both calls are keyed by the same
        // response id.
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(returnId.toString().toLong())
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(list, returnId.toString().toLong())
        // Reached only after both tables have been written, so a response is marked as loaded only
        // when its data was saved.
        ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(returnId.toString(), true)
    }
}
