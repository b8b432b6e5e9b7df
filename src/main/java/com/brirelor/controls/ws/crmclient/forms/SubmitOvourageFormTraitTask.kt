/*
 * Saves a form to the server with the first flag of clientFormSave set to true and sends the
 * questions of its fill form. It then resyncs all of the user's responses locally. After the save
 * is closed, the downloaded response list replaces the saved-responses table, and each response is
 * posted to mHandler. The handler runs one store task per response on executor. callApiMethod
 * blocks on countDownLatch until every task has counted down, then shuts the pool down.
 */
package com.brirelor.controls.ws.crmclient.forms

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crmclient.forms.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormQuestionTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormSaveTableAdapter
import com.brirelor.controls.ws.crm.SaveFormBaseTask
import com.brirelor.objects.Form
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SubmitOvourageFormTraitTask(context: Context, listener: ApiListener<*>?, userId: String, form: Form) : SaveFormBaseTask<Int?>(context,
    listener as ApiListener<Int?>?, userId) {

    /**
     * Stays null until callApiMethod knows how many responses were downloaded, then is sized to
     * that number.
     */
    private var countDownLatch: CountDownLatch? = null

    internal var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * The queue is unbounded, so no more threads than the processor count ever run, and further
     * tasks wait in the queue.
     */
    internal var executor: ThreadPoolExecutor = ThreadPoolExecutor( NUMBER_OF_CORES, NUMBER_OF_CORES*2, 60, TimeUnit.SECONDS,
        LinkedBlockingQueue())


    internal var form: Form = form

    override fun callApiMethod(): Int? {

        val responseID = mApi.clientFormSave(true, form, userId)
        // Questions are read for form.fillFormId and the local savedId; none get extra items
        // appended, and no separate date save follows.
        for (f in FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.fillFormId, form.savedId, true)) {

            submitQuestion(f, responseID.toLong(), 0L)
        }

        // Closes the save for the id returned by clientFormSave, after every question has been
        // sent.
        mApi.clientFormSaveEnd(responseID.toString())

        val forms: List<Form>? = mApi.clientGetFormResponses(userId)
        // The table is refilled before any message is posted, so each store task looks up saved
        // ids in this fresh list.
        FormSaveTableAdapter.getInstance(IApplication.mInstance).clear()
        FormSaveTableAdapter.getInstance(IApplication.mInstance).add(forms)

        if (forms != null && !forms.isEmpty()) {

            // With 5 responses the count is 5, and the await returns once all five onPostExecute
            // calls have run.
            countDownLatch = CountDownLatch(forms.size)

            for (f in forms) {

                val msg = Message()
                msg.arg1 = 3
                msg.obj = f
                mHandler.sendMessage(msg)

            }

            // Wait until the answers of every response have been stored
            if (countDownLatch != null) {
                countDownLatch?.await()
            }
        }
        // Every store task has finished, so the pool's threads are released.
        executor.shutdown()

        // 0 is returned whenever the method completes.
        return 0
    }

    /**
     * Bound to the looper of the constructing thread; only messages whose arg1 is 3 start a store
     * task.
     */
    private val mHandler: Handler = object : Handler() {


        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            if (msg?.arg1 == 3) {

                @SuppressLint("StaticFieldLeak")
                class myTask : AsyncTask<Form?, Void?, Void?>() {
                    /**
                     * Also runs when a response had no local saved id, so skipped responses still
                     * release their count.
                     */
                    override fun onPostExecute(aHashMap: Void?) {
                        super.onPostExecute(aHashMap)

                        if (countDownLatch != null) {
                            countDownLatch!!.countDown()
                        }

                    }

                    override fun doInBackground(vararg params: Form?): Void? {

                        val formList = params.get(0)

                        val responseMapID = FormSaveTableAdapter.getInstance(mContext).getIdAndReponseId()

                        if (formList != null) {

                            // The key is responseId1 as text; a null result means there is no
                            // local row and nothing is stored.
                            val savedID = responseMapID.get(formList.responseId1.toString());

                            if (savedID != null) {

                                // The list gathers this response's questions and items, then those
                                // of its fill-form response, then the annuaire list.
                                val responseQuestions = mApi.getOvourageFormResponseListQuestion(
                                    null,
                                    formList.id,
                                    formList.responseId1.toString()
                                )

                                val responseQuestionsItems = mApi.getOvourageResponseQuestionItems(formList.responseId1.toString())
                                responseQuestions.addAll(responseQuestionsItems!!)
                                responseQuestions.addAll(
                                    mApi.getOvourageFormResponseListQuestion(null, formList.fillFormId, formList.fillFormResponseId)
                                )
                                responseQuestions.addAll(mApi.getOvourageResponseQuestionItems(formList.fillFormResponseId)!!)
                                responseQuestions.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(formList.responseId1.toString()))



                                // Removing first means a repeated sync replaces this saved id's
                                // answers rather than duplicating them.
                                FormQuestionAnswersTableAdapter.getInstance(mContext).remove(savedID);

                                FormQuestionAnswersTableAdapter.getInstance(mContext).add(responseQuestions, savedID);




                            }
                        }
                        return null
                    }
                }

                // Each message runs a fresh task instance on the pool, with the Form taken from
                // msg.obj.
                myTask().executeOnExecutor(executor, msg?.obj as Form?)
            }

        }
    }
}
