/*
 * Downloads a user's meeting, disposition and dynamic-form data through mApi, stores each list in
 * its local table, and can then fetch and store the answers of one form response at a time.
 * callApiMethod runs eight download-and-replace steps in a fixed order and publishes a percentage
 * after each one. onProgressUpdate passes that percentage on when the listener is an
 * ExtendedApiListener. A form is loaded when mHandler receives a message carrying an ObjForm:
 * loadForm then runs its own AsyncTask on the given executor, gathers items and groups for each
 * question type, and replaces the stored answers for that response. Both paths share the progress
 * counter, and each finished form load counts down countDownLatch when one is set.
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
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.FormQuestionItem
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * userId is sent with every download and with the data-repository fetch in loadForm, and executor
 * is the executor on which loadForm starts its background tasks.
 */
class LoadMeetingClientDataTask(context: Context, listener: ApiListener<Any?>, private var userId: String, private var executor: Executor) :
    BaseCRMTask<Any?>(context, listener) {

    /**
     * Carries the two ids that a message to mHandler must hold so that loadForm can be called with
     * them.
     */
    private data class ObjForm(val formId: Long, val responseId: Long)

    private var progress = 0
    /**
     * maxProgress equals the number of steps in callApiMethod, so the eighth step reports 100.
     * After step 3, for example, Math.round(3 * 100f / 8) = Math.round(37.5f) = 38.
     */
    private var maxProgress = 8

    /**
     * When set, each finished loadForm run counts this latch down once, so a latch created with
     * count N reaches zero after N form loads finish.
     */
    private var countDownLatch: CountDownLatch? = null
    private var error: Exception? = null

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the task, so
     * loadForm is started on that thread. msg.obj must be an ObjForm, and any other value,
     * including null, makes the cast throw.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val obj = msg?.obj as ObjForm
            loadForm(obj.formId, obj.responseId)
        }
    }

    /**
     * The steps run one after another, and each step first calls mApi and then clear and add. An
     * exception from any call ends the method, so the tables of later steps are not touched and no
     * further progress is published. The method returns true only when all eight steps have run.
     */
    override fun callApiMethod(): Any {

        // Each meeting table is emptied only once its download has returned, so a failed call
        // leaves the previously stored rows in place.
        val meetingReturnList = mApi.clientGetMeetingReturnList(userId)
        MeetingReturnTableAdapter.getInstance(mContext).clear()
        MeetingReturnTableAdapter.getInstance(mContext).add(meetingReturnList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val meetingList = mApi.clientGetMeetingList(userId)
        MeetingTableAdapter.getInstance(mContext).clear()
        MeetingTableAdapter.getInstance(mContext).add(meetingList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))


        val meetingFormList = mApi.clientMeetingFormList(userId)
        MeetingFormTableAdapter.getInstance(mContext).clear()
        MeetingFormTableAdapter.getInstance(mContext).add(meetingFormList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))



        val dispoList = mApi.clientGetDispoList(userId)
        DispoTableAdapter.getInstance(mContext).clear()
        DispoTableAdapter.getInstance(mContext).add(dispoList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))



        // The four dynamic-form steps pass "RS" to the fetch and to both clear and add, so each
        // step works on the same key. They use IApplication.mInstance cast to Context instead of
        // mContext.
        val listQuestion = mApi.getDynamicformGetQuestion(userId, "RS")
        FormQuestionTableAdapter.getInstance(IApplication.mInstance  as Context).clear("RS")
        FormQuestionTableAdapter.getInstance(IApplication.mInstance  as Context).add(listQuestion, "RS")
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val listItem = mApi.dynamicformGetQuestionItem(userId, "RS")
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance  as Context).clear("RS")
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance  as Context).add(listItem, "RS")
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val listLinkedItem = mApi.dynamicformGetQuestionLinkedItem(userId, "RS")
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance  as Context).clear("RS")
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance  as Context).add(listLinkedItem, "RS")
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val listLinkedProfilItem = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "RS")
        QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance  as Context).clear("RS")
        QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance  as Context).add(listLinkedProfilItem, "RS")
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        return true
    }

    /**
     * Only values[0] is read, and every publishProgress call in this class passes exactly one Int.
     * Any other value type is ignored.
     */
    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*> && values[0] is Int)
            (mListener as ExtendedApiListener<*>).onUpdate(this, values[0] as Int)
    }


    /**
     * Returns at once, because the work runs in doInBackground on executor. onPostExecute then
     * runs on the main thread once doInBackground has returned.
     */
    private fun loadForm(formId: Long, responseId: Long) {
        object : AsyncTask<Void, Void, Void?>() {
            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // The latch is counted down only once doInBackground has returned normally, and
                // only if countDownLatch is non-null.
                countDownLatch?.countDown()
            }

            override fun doInBackground(vararg params: Void?): Void? {
                val listFormQuestion = FormQuestionTableAdapter.getInstance(IApplication.mInstance  as Context).getQuestions(formId, 0, false)
                val listQuestionItem = ArrayList<FormQuestionItem>()
                // Collects every map returned by dynamicformListResponseQuestionGroup2 for this
                // response. When a key appears twice, the later call's value wins. The whole map
                // is sent with the final getProfileFormResponseListQuestion call, so it must be
                // complete before that call.
                val listUaQuestion = HashMap<Long, String>()
                listFormQuestion.forEach { formQuestion ->

                    //load des items potentiels
                    val listItem = mApi.getProfileResponseQuestionItems(responseId.toString(), formQuestion.id)
                    // These items are stored for every question, whatever its type, before the
                    // type dispatch below. This call has no try around it, unlike the calls that
                    // follow.
                    FormQuestionItemTableAdapter.getInstance(IApplication.mInstance as Context).add(listItem)

                    // MU/OU and UM/UN differ only in the boolean passed to
                    // digitalGroupGetFormListResponseQuestionAnnuaire (false here, true below).
                    // Each call has its own try, so a failed group fetch still lets the item fetch
                    // run. Question types not named in any branch add nothing to listQuestionItem.
                    if (formQuestion.type == "MU" || formQuestion.type == "OU") {
                        try {
                            val listGroupAuthorized = mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion.id)
                            listUaQuestion.putAll(listGroupAuthorized)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            listQuestionItem.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.id, false))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else if (formQuestion.type == "UM" || formQuestion.type == "UN") {
                        try {
                            val listGroupAuthorized = mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion.id)
                            listUaQuestion.putAll(listGroupAuthorized)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            listQuestionItem.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.id, true))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (formQuestion.type == "CB" || formQuestion.type == "TN" || formQuestion.type == "CA" || formQuestion.type == "CY" || formQuestion.type == "IL" || formQuestion.type == "CI") {
                        try {
                            listQuestionItem.addAll(listItem)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (formQuestion.type == "RU" || formQuestion.type == "CU" || formQuestion.type == "UU") {
                        try {
                            listQuestionItem.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.id, false))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (formQuestion.type == "SE") {
                        var listQuestionGroup: ArrayList<Long>? = null
                        try {
                            listQuestionGroup = mApi.getProfileResponseQuestionGroups(responseId.toString(), formQuestion.id)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        listQuestionGroup?.forEach { idGroup ->
                            try {
                                listQuestionItem.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), formQuestion.id, idGroup))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Linked questions follow the same rules as top-level MU/OU, UM/UN and
                        // RU/CU/UU questions, and other linked types are skipped. Every item
                        // fetched for a linked question gets the SE question's id: items of linked
                        // question 42 under SE question 7 are stored with linkedQuestionId 7.
                        formQuestion.linkedQuestions.forEach { linkedQuestion ->
                            if (linkedQuestion.type == "MU" || linkedQuestion.type == "OU") {
                                try {
                                    listUaQuestion.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), linkedQuestion.id))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                try {
                                    listQuestionItem.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, false).apply {
                                        forEach {
                                            it.linkedQuestionId = formQuestion.id
                                        }
                                    })
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else if (linkedQuestion.type == "UM" || linkedQuestion.type == "UN") {
                                try {
                                    listUaQuestion.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), linkedQuestion.id))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                try {
                                    listQuestionItem.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, true).apply {
                                        forEach {
                                            it.linkedQuestionId = formQuestion.id
                                        }
                                    })
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else if (linkedQuestion.type == "RU" || linkedQuestion.type == "CU" || linkedQuestion.type == "UU") {
                                try {
                                    listQuestionItem.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), linkedQuestion.id, false).apply {
                                        forEach {
                                            it.linkedQuestionId = formQuestion.id
                                        }
                                    })
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }



                // Runs after the loop because it needs the full listUaQuestion. A failure here
                // keeps the items collected so far.
                try {
                    listQuestionItem.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), listUaQuestion))
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // The old rows are replaced only once the fetch has returned. If the fetch fails, the
                // stored data-repository answers stay.
                val listDrAnswer3 = try {
                    mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())
                }
                catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (listDrAnswer3 != null) {
                    DRAnswer3TableAdapter.getInstance(IApplication.mInstance as Context).remove(responseId.toString())
                    DRAnswer3TableAdapter.getInstance(IApplication.mInstance as Context).add(listDrAnswer3)
                }



                // Old answers for the response are removed and the collected list is added,
                // whatever the fetches above returned. If every fetch failed, the stored answers
                // become an empty set. responseId.toString().toLong() yields responseId itself.
                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance as Context).remove(responseId.toString().toLong())
                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance as Context).add(listQuestionItem, responseId.toString().toLong())

                // The response's status is set to true only after its answers have been written,
                // and only if no exception has left doInBackground before this point.
                ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance as Context).updateStatus(responseId.toString(), true)

                // Increments the counter shared with callApiMethod from this inner task's
                // background thread, then reports through the outer task's publishProgress so that
                // onProgressUpdate forwards the value.
                progress++
                this@LoadMeetingClientDataTask.publishProgress(Math.round(progress * 100f / maxProgress))

                return null
            }
        }.executeOnExecutor(
            executor,
            *arrayOfNulls<Void>(0)
        )
    }
}
