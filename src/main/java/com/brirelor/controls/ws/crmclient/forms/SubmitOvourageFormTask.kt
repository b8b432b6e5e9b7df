/*
 * Saves a filled form to the server, then refreshes the local copies of all of the user's
 * responses. callApiMethod sends the form and each of its questions, then closes the save. It
 * downloads the user's response list, replaces the saved-responses table with it, and posts one
 * message per response to mHandler. The handler runs one store task per response on executor, and
 * callApiMethod waits on countDownLatch until every task has counted down.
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
import com.brirelor.controls.db.crmclient.forms.TeamTableAdapter
import com.brirelor.controls.ws.crm.SaveFormBaseTask
import com.brirelor.objects.Form
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SubmitOvourageFormTask(context: Context, listener: ApiListener<*>?, userId: String, form: Form) : SaveFormBaseTask<Int?>(context,
    listener as ApiListener<Int?>?, userId) {

    /**
     * Created in callApiMethod with one count per downloaded response and null until then, so the
     * counting side checks it first.
     */
    private var countDownLatch: CountDownLatch? = null

    internal var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * The core size is the processor count and the maximum is twice that, but the queue is
     * unbounded, so extra tasks wait rather than add threads; with 4 processors, 10 responses run
     * 4 at a time.
     */
    internal var executor: ThreadPoolExecutor = ThreadPoolExecutor( NUMBER_OF_CORES, NUMBER_OF_CORES*2, 60, TimeUnit.SECONDS,
        LinkedBlockingQueue())


    internal var form: Form = form

    override fun callApiMethod(): Int? {

        // The returned id keys every later question save, the optional date save and the closing
        // call.
        val responseID = mApi.clientFormSave(false, form, userId)
        var hasDate = false
        for (f in FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.id, form.savedId, true)) {
            // Questions of these types get the project's team items appended before they are sent.
            if(f.type == "RU"||f.type == "CU"||
                f.type == "OU"||f.type == "MU"||f.type == "UU")
                f.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance).getQuestionItems(form.projectId.toLong()))
            submitQuestion(f, responseID.toLong(), 0L)
            if (f.isDate) {
                hasDate = true
            }

        }
        // The date is sent once for the whole response, after all questions, and only if at least
        // one question is a date question.
        if (hasDate) {
            mApi.ouvrageFormDateQuestionSave(responseID.toLong(), form.responseDate)
        }
        mApi.clientFormSaveEnd(responseID.toString())


        val forms: List<Form>? = mApi.clientGetFormResponses(userId)
        // The table is cleared and refilled before any store task starts, so getIdAndReponseId in
        // those tasks reads the rows of this download.
        FormSaveTableAdapter.getInstance(IApplication.mInstance).clear()
        FormSaveTableAdapter.getInstance(IApplication.mInstance).add(forms)
        if (forms != null && !forms.isEmpty()) {

            // There is one count per response: 3 responses give a count of 3, and the await below
            // returns after the third task finishes.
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

        // 0 is returned whenever the method completes, whatever the server calls returned.
        return 0
    }

    /**
     * Built without a looper argument, so it handles messages on the looper of the thread that
     * constructs this task; only messages whose arg1 is 3 start work.
     */
    private val mHandler: Handler = object : Handler() {


        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            if (msg?.arg1 == 3) {

                @SuppressLint("StaticFieldLeak")
                class myTask : AsyncTask<Form?, Void?, Void?>() {
                    /**
                     * Runs after doInBackground returns, also when the response was skipped, so
                     * every posted response releases one count.
                     */
                    override fun onPostExecute(aHashMap: Void?) {
                        super.onPostExecute(aHashMap)

                        if (countDownLatch != null) {
                            countDownLatch!!.countDown()
                        }

                    }

                    override fun doInBackground(vararg params: Form?): Void? {

                        val formList = params.get(0)

                        // Maps a response id, as text, to the local saved id; a response with no
                        // local row is skipped.
                        val responseMapID = FormSaveTableAdapter.getInstance(mContext).getIdAndReponseId()

                        if (formList != null) {

                            val savedID = responseMapID.get(formList.responseId1.toString());

                            if (savedID != null) {

                                // The list gathers, in order: this response's questions and items,
                                // then its fill-form response's questions and items, then the
                                // annuaire list.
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



                                // Old answers for this saved id are removed before the new ones
                                // are added, so a repeated sync replaces rows instead of
                                // duplicating them.
                                FormQuestionAnswersTableAdapter.getInstance(mContext).remove(savedID);

                                FormQuestionAnswersTableAdapter.getInstance(mContext).add(responseQuestions, savedID);




                            }
                        }
                        return null
                    }
                }

                // Each message gets a new task instance, run on the pool rather than the default
                // AsyncTask executor, with the Form taken from msg.obj.
                myTask().executeOnExecutor(executor, msg?.obj as Form?)
            }

        }
    }
}
