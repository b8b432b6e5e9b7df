/*
 * Refreshes the local form tables from the CRM API in one background run, stage by stage: forms,
 * questions, answer items, linked items, saved responses, themes, steps and data repositories,
 * replacing each table's contents in that order. The per-item work for saved responses and data
 * repositories is spread out by posting one message per item to mHandler, which starts one
 * AsyncTask per item on the given executor. callApiMethod then blocks on a CountDownLatch sized to
 * the item count until each task's onPostExecute has counted down. Worker failures are kept in the
 * shared error field and rethrown after the wait, and a percentage of maxProgress is published
 * after each stage.
 */
package com.brirelor.controls.ws.crm.client

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import android.util.Pair
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crmclient.forms.DRAnswer2TableAdapter
import com.brirelor.controls.db.crmclient.forms.DRConfigTableAdapter
import com.brirelor.controls.db.crmclient.forms.DRDataTableAdapter
import com.brirelor.controls.db.crmclient.forms.DRTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormQuestionTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormSaveTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormStepTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormTableAdapter
import com.brirelor.controls.db.crmclient.forms.ThemeTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DR
import com.brirelor.objects.crm.FormStep
import com.brirelor.objects.crm.Fournisseur
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * userId is passed to most API calls, executor runs the per-item AsyncTasks, and listener receives
 * percentages through onProgressUpdate only when it is an ExtendedApiListener.
 */
class LoadFormsClientDataTask(context: Context, listener: ApiListener<Any?>, userId: String, executor: Executor?) :
    BaseCRMTask<Any?>(context, listener) {

    /**
     * Handler() binds to the Looper of the thread that constructs this task, so every message is
     * handled on that thread. AsyncTask expects its execute calls on the UI thread, and routing
     * through this handler starts the per-item tasks there rather than on the thread running
     * callApiMethod, which is blocked in await. arg1 selects the job (1 for a DR, 3 for a saved
     * form response) and obj carries the item.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak") object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val type = msg?.arg1
            if (type == 1) {
                object : AsyncTask<DR?, Void?, Void?>() {
                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        if(countDownLatch != null) {
                            // The count-down happens only in onPostExecute. doInBackground keeps
                            // its own failure in error, so the latch still reaches zero.
                            countDownLatch!!.countDown()
                        }
                    }

                    /**
                     * Replaces both the config rows and the data rows for dr.id, each remove
                     * running before its add. A failure from either API call or table write is
                     * stored in error, and the remaining steps for this dr are skipped.
                     */
                    override fun doInBackground(vararg dataRepositories: DR?): Void? {
                        val dr = dataRepositories[0]
                        try {
                        if(dr != null) {
                            //Loading DR Config object
                            val configs = mApi.getDataRepositoryConfig(userId, dr.id)
                            DRConfigTableAdapter.getInstance(mContext).remove(dr.id)
                            DRConfigTableAdapter.getInstance(mContext).add(configs)
                            //Loading DR data object
                            val drDataList = mApi.getDataRepositoryGetData(userId, dr.id)
                            DRDataTableAdapter.getInstance(mContext).remove(dr.id)
                            DRDataTableAdapter.getInstance(mContext).add(drDataList)
                        }
                        } catch (e: Exception) {
                            error = e
                        }
                        return null
                    }
                }.executeOnExecutor(executor, msg?.obj as DR?)
            } else if (type == 2) {
                object : AsyncTask<Form?, Void?, Void?>() {
                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        if(countDownLatch != null) {
                            countDownLatch!!.countDown()
                        }
                    }

                    override fun doInBackground(vararg formRes: Form?): Void? {
                        val form = formRes[0]
                        if(form != null) {
                            loadForm(form)
                        }
                        return null
                    }
                }.executeOnExecutor(executor, msg?.obj as Form?)
            }else if (type == 3) {
                object : AsyncTask<Form?, Void?, Void?>() {
                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        if(countDownLatch != null) {
                            countDownLatch!!.countDown()
                        }
                    }

                    /**
                     * Finds the local FormSave id for this response by looking up form.responseId1
                     * as a string in the id map. When no mapping exists nothing is fetched, yet
                     * onPostExecute still counts down. The map reflects this run because
                     * callApiMethod refills FormSaveTableAdapter before posting any message.
                     */
                    override fun doInBackground(vararg onlineForms: Form?): Void? {
                        val form = onlineForms[0]
                        try {
                        val formSaveTableAdapter = FormSaveTableAdapter.getInstance(mContext)
                        val formSaveIdMappings = formSaveTableAdapter.getIdAndReponseId()
                        if(form != null) {
                            val formSaveId: Long? = formSaveIdMappings[form.responseId1.toString()]
                            if(formSaveId != null) {
                                //Now load the associated form questions
                                //1. Basic info
                                val nQuestionAnswers: ArrayList<FormQuestionItem> = mApi.getOvourageFormResponseListQuestion(null, form.id, form.responseId1.toString())
                                val quiAnswers = mApi.getOvourageResponseQuestionItems(form.responseId1.toString())
                                nQuestionAnswers.addAll(quiAnswers!!)

                                //2. Detailed data
                                nQuestionAnswers.addAll(mApi.getOvourageFormResponseListQuestion(null, form.fillFormId, form.fillFormResponseId))
                                nQuestionAnswers.addAll(mApi.getOvourageResponseQuestionItems(form.fillFormResponseId)!!)

                                nQuestionAnswers.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId1.toString()))
                                // The combined list replaces the stored answers for formSaveId in
                                // one remove-then-add. Any exception in the fetches above skips
                                // both writes, so a partial list is never stored.
                                FormQuestionAnswersTableAdapter.getInstance(mContext).remove(formSaveId)
                                FormQuestionAnswersTableAdapter.getInstance(mContext).add(nQuestionAnswers, formSaveId)
                            }
                        }
                        } catch (e: Exception) {
                            // When several tasks fail, only the last failure written here is kept,
                            // and callApiMethod rethrows it once the latch opens.
                            error = e
                        }
                        return null
                    }
                }.executeOnExecutor(executor, msg?.obj as Form?)
            }
        }
    }

    /**
     * Runs the stages strictly in sequence and returns true once all finish. Because it blocks in
     * await, it must not run on mHandler's Looper thread: the posted messages would never be
     * handled and the latch would never reach zero. Any exception, including a null API result
     * hitting !!, ends the run at that stage, and tables replaced by earlier stages stay replaced.
     */
    @Throws(Exception::class)
    override fun callApiMethod(): Any {
        //Loading Forms
        val forms: List<Form?> = mApi.clientGetForm()!!
        FormTableAdapter.getInstance(IApplication.mInstance).clear()
        FormTableAdapter.getInstance(IApplication.mInstance).add(forms)

        // Each stage bumps progress and publishes progress*100/maxProgress, rounded. With the
        // starting maxProgress of 9, the first stage reports round(100/9) = 11 and the fourth
        // reports round(400/9) = 44.
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        //Loading questions
        val questions: ArrayList<FormQuestion> = mApi.getDynamicformGetQuestion(userId, "FC")!!
        FormQuestionTableAdapter.getInstance(IApplication.mInstance).clear()
        FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(questions)

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        //Loading possible answers
        val formQuestionItems: ArrayList<FormQuestionItem> = mApi.dynamicformGetQuestionItem(userId, "FC")!!
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear()
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(formQuestionItems)

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        //Loading linked items (child questions)
        val formQuestionLinkedItems: ArrayList<Pair<String, String>> = mApi.dynamicformGetQuestionLinkedItem(userId, "FC")
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).clear()
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(formQuestionLinkedItems)

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        //Loading offline forms responses
        val formResponses: List<Form?> = mApi.clientGetFormResponses(userId)!!
        // This table has to be refilled before the type-3 messages below, since each worker reads
        // its id map to decide where to store answers.
        FormSaveTableAdapter.getInstance(IApplication.mInstance).clear()
        FormSaveTableAdapter.getInstance(IApplication.mInstance).add(formResponses)

        if(formResponses != null && !formResponses.isEmpty()) {
            // maxProgress grows by the response count, so later percentages use the larger base.
            // For example, with 3 responses it becomes 12, and the next stage reports
            // round(500/12) = 42.
            maxProgress += formResponses.size
            // The count equals the number of messages posted, with one countDown per task whether
            // it failed or not, so await returns only after every task has finished.
            countDownLatch = CountDownLatch(formResponses.size)
            for (formRes in formResponses) {
                val listenerMsg = Message()
                //3 : is used to save formOnline Response
                listenerMsg.arg1 = 3
                listenerMsg.obj = formRes
                mHandler.sendMessage(listenerMsg)
            }
            if(countDownLatch != null) {
                countDownLatch!!.await()
                // error is checked only after all tasks are done, so one failed response still
                // lets the others finish their writes before the run aborts.
                if (error != null) throw error!!
            }
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // Loading theme list
        val themes: ArrayList<Fournisseur> = mApi.dynamicformGetThemeList("FC")!!
        ThemeTableAdapter.getInstance(mContext).clear()
        ThemeTableAdapter.getInstance(mContext).add(themes)

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        //Loading Steps
        val formSteps: ArrayList<FormStep> = mApi.dynamicformGetStepList(userId, "FC")!!
        FormStepTableAdapter.getInstance(mContext).clear()
        FormStepTableAdapter.getInstance(mContext).add(formSteps)

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        //Loading Data RepositoryConfig
        val drs = mApi.getDataRepositoryList(userId, "FC")
        DRTableAdapter.getInstance(mContext).add(drs)

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        if(drs != null && !drs.isEmpty()) {
            maxProgress += drs.size
            // This new latch replaces the one from the response stage, which has already reached
            // zero by this point.
            countDownLatch = CountDownLatch(drs.size)
            for (dr in drs) {
                val listenerMsg = Message()
                //1 : is used to save Data RepositoryConfig
                listenerMsg.arg1 = 1
                listenerMsg.obj = dr
                mHandler.sendMessage(listenerMsg)
            }
            if(countDownLatch != null) {
                countDownLatch!!.await()
                if (error != null) throw error!!
            }
        }


        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        // The return value is constant; failures reach the caller only as thrown exceptions.
        return true
    }

    private var userId = userId
    private var executor: Executor? = executor
    private var progress = 0
    /**
     * Counts the nine fixed stages; callApiMethod adds one for each saved response and each data
     * repository.
     */
    private var maxProgress = 9
    /**
     * Shared between callApiMethod and the worker tasks, and reassigned for each fan-out stage.
     */
    private var countDownLatch: CountDownLatch? = null
    /**
     * Written by worker tasks running on the executor and read by callApiMethod after await.
     */
    private var error: Exception? = null

    /**
     * Receives the rounded percentage from publishProgress and forwards it only to listeners that
     * implement ExtendedApiListener; a plain ApiListener gets no progress updates.
     */
    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)

        //Update publish percent
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Any?>).onUpdate(this, values[0] as Int)
        }
    }

    /**
     * Builds one answer list from the response's question list, its directory answers and
     * per-question requests, then stores it under form.responseId.
     */
    private fun loadForm(form: Form) {
        //Load questions
        val okQuestions: ArrayList<FormQuestionItem> = mApi.dynamicformListResponseQuestion(form.id, form.responseId.toLong())
        okQuestions.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))

        // The questions are read from the local table that callApiMethod fills, not from the API,
        // so which per-question requests are made depends on that table's current contents.
        val allQuestions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.id, form.responseId.toLong(), true)
        for (question in allQuestions) {
            // These types take one item request each. SE sections take one request when they have
            // an answered group, and other types get no extra answers.
            if (question!!.type == "CB" || question!!.getType() == "TN" || question!!.getType() == "CA" ||
                question!!.getType() == "CY" || question!!.getType() == "IL" || question!!.getType() == "CI"
            ) {
                val nOkQuestion = mApi.dynamicformListResponseQuestionItem(form.responseId, question!!.id)
                okQuestions.addAll(nOkQuestion!!)
            } else if (question!!.getType() == "SE") {
                // one request when the section has an answered group
                val countGroups = mApi.dynamicformListResponseQuestionGroup(form.responseId, question!!.id)
                if (countGroups.isNotEmpty()) {
                    okQuestions.addAll(mApi.dynamicformListResponseQuestionGroupQuestion(form.id, form.responseId, question!!.id, form.projectId.toLong()))
                }
            }
        }

        //Load data repository 's answers
        val drAnswers = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId)

        //Commits in database
        DRAnswer2TableAdapter.getInstance(mContext).add(drAnswers)
        // Remove then add under the same key, so this response's earlier answers are replaced
        // rather than merged.
        FormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getResponseId().toLong())
        FormQuestionAnswersTableAdapter.getInstance(mContext).add(okQuestions, form.getResponseId().toLong())
    }
}
