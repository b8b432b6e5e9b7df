/*
 * Refreshes the local database from the remote API for one user. callApiMethod starts fifteen
 * AsyncTask steps on the given executor; most fetch one list, clear one table, refill it and
 * publish a progress percentage. The steps share the progress counter, the failure field and a
 * completion latch, and callApiMethod blocks on that latch before it rethrows a recorded failure
 * or returns true. The forms step waits on a second latch for the questions step, because loadForm
 * reads the refilled question table to choose which answer endpoints to call, and the documents
 * step saves each file through downloadDoc. The listener hears of success from onProgressUpdate at
 * 100 and of errors from onPostExecute.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.AsyncTask
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.formation.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.formation.DRConfigTableAdapter
import com.brirelor.controls.db.crm.formation.DRDataTableAdapter
import com.brirelor.controls.db.crm.formation.DRTableAdapter
import com.brirelor.controls.db.crm.formation.DocumentDownloadedTableAdapter
import com.brirelor.controls.db.crm.formation.DocumentListTableAdapter
import com.brirelor.controls.db.crm.formation.EventQuestionItemTableAdapter
import com.brirelor.controls.db.crm.formation.EventQuestionTableAdapter
import com.brirelor.controls.db.crm.formation.EventTableAdapter
import com.brirelor.controls.db.crm.formation.FormEventTableAdapter
import com.brirelor.controls.db.crm.formation.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.formation.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.formation.FormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.formation.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.formation.FormTableAdapter
import com.brirelor.controls.db.crm.formation.FormationGroupTableAdapter
import com.brirelor.controls.db.crm.formation.MessageTableAdapter
import com.brirelor.controls.db.crm.formation.ProfileFormResponseTableAdapter
import com.brirelor.controls.db.crm.formation.QuestionLinkedProfileTableAdapter
import com.brirelor.controls.db.crm.formation.TeamTableAdapter
import com.brirelor.controls.db.crm.formation.ThemeTableAdapter
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DRData
import com.brirelor.objects.crm.Doc
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

/**
 * userId keys every API call except the theme list. The executor runs all fifteen steps, so how
 * many run at once depends on it alone.
 */
class LoadFormationDataTask(context: Context, listener: ApiListener<Any?>, private var userId: String, private val executor: Executor
) : BaseCRMTask<Any?>(context, listener) {
    // The 15 steps run in parallel on the executor: each counts itself once, so the last one reaches 100.
    private val progress = AtomicInteger()
    /**
     * Stays null until callApiMethod creates it with a count of maxProgress, before any step is
     * submitted.
     */
    private var countDownLatch: CountDownLatch? = null
    // First exception thrown by a sub-task, rethrown from callApiMethod once all have finished.
    @Volatile
    private var failure: Exception? = null
    // Released once the questions sub-task has finished writing the question table.
    private val questionsLoaded = CountDownLatch(1)
    /**
     * The starting value is never used for progress, because callApiMethod sets 15 before it
     * builds the latch or submits a step.
     */
    private var maxProgress = 3
    @Throws(Exception::class)
    override fun callApiMethod(): Any {
        // This must equal the number of steps submitted below: it is both the latch count and the
        // divisor for every progress percentage.
        maxProgress = 15
        // Each of the fifteen steps counts this down once in its onPostExecute. A step added or
        // removed without changing maxProgress would make await either return before every step
        // has finished or never return.
        countDownLatch = CountDownLatch(maxProgress)

        // load formation groups
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // The fetch comes before clear(), so if the API call throws, the old rows stay
                    // in the table and only the failure is recorded.
                    val formationGroups = mApi.formationGetListFormationGroupe(userId)
                    FormationGroupTableAdapter.getInstance(IApplication.mInstance).clear()
                    // The !! throws if the API returns null. The failure is then recorded, and
                    // this step's progress does not happen.
                    FormationGroupTableAdapter.getInstance(IApplication.mInstance).add(formationGroups!!)
                    // A value of this type can't go into this object's Void? progress type, so
                    // this call reaches the enclosing task's publishProgress. Worked numbers: the
                    // first step to finish gives round(1 * 100 / 15) = round(6.67) = 7, and the
                    // fifteenth gives 100.
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    // Any step may write this field and no step checks it, so one failure never
                    // stops the other steps.
                    failure = e
                }
                return null
            }

            // AsyncTask calls onPostExecute on the main thread after doInBackground returns.
            // doInBackground catches every Exception, so this runs and counts down for failed
            // steps too.
            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                // The latch is assigned before any step is submitted, so this check never finds
                // null.
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load event forms
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // Unlike the groups step, a null list here reaches add() without a !!, and
                    // add() decides what that means.
                    val formEvents = mApi.formationGetFormEvent(userId)
                    FormEventTableAdapter.getInstance(IApplication.mInstance).clear()
                    FormEventTableAdapter.getInstance(IApplication.mInstance).add(formEvents)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load events
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // Same fetch, clear, add, publish order as the steps above. A failure after
                    // clear() leaves the table empty until the next run.
                    val events = mApi.formationGetEventList(userId)
                    EventTableAdapter.getInstance(IApplication.mInstance).clear()
                    EventTableAdapter.getInstance(IApplication.mInstance).add(events)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load event questions
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // The event questions and their items below are separate steps with separate
                    // tables, so they may finish in either order.
                    val eventQuestions = mApi.formationGetEventListQuestion(userId)
                    EventQuestionTableAdapter.getInstance(IApplication.mInstance).clear()
                    EventQuestionTableAdapter.getInstance(IApplication.mInstance).add(eventQuestions)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load event question items
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    val eventQuestionItems = mApi.formationGetEventListQuestionItem(userId)
                    EventQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear()
                    EventQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(eventQuestionItems)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load teams
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // Team and message steps have the same shape, and each adds exactly one count
                    // to the shared progress.
                    val teams = mApi.formationGetTeamList(userId)
                    TeamTableAdapter.getInstance(IApplication.mInstance).clear()
                    TeamTableAdapter.getInstance(IApplication.mInstance).add(teams)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load messages
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    val messages = mApi.formationGetMessageList(userId)
                    MessageTableAdapter.getInstance(IApplication.mInstance).clear()
                    MessageTableAdapter.getInstance(IApplication.mInstance).add(messages)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load of themes
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // The only step not keyed by userId: themes are listed for the fixed "OF"
                    // value alone.
                    val themes = mApi.dynamicformGetThemeList("OF")
                    ThemeTableAdapter.getInstance(IApplication.mInstance).clear()
                    ThemeTableAdapter.getInstance(IApplication.mInstance).add(themes)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load of questions
        object : AsyncTask<Void?, Void?, Void?>() {
            // This step is submitted before the forms step, so even a single-thread executor
            // starts it first and the forms step's wait cannot block forever on it.
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // The rows written here are read back by loadForm through getQuestions(formId,
                    // 0, false).
                    val questions = mApi.getDynamicformGetQuestion(userId, "OF")
                    FormQuestionTableAdapter.getInstance(IApplication.mInstance).clear()
                    FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(questions)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                } finally {
                    // countDown sits in finally, so the forms step is released whether this step
                    // succeeded or threw.
                    questionsLoaded.countDown()
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load of question items
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // Question items and linked items are fetched with the same userId and "OF"
                    // pair as the questions, but they do not take part in the questionsLoaded
                    // wait.
                    val questionItems = mApi.dynamicformGetQuestionItem(userId, "OF")
                    FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear()
                    FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(questionItems)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load of question linked items
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    val questionLinkedItems = mApi.dynamicformGetQuestionLinkedItem(userId, "OF")
                    FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).clear()
                    FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(questionLinkedItems)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load of question extra profile linked items
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    val questionLinkedItems = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "OF")
                    // This step calls add() without clearing the table first, unlike the steps
                    // around it.
                    QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance).add(questionLinkedItems)
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load datarepository
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // The repository list is written first, and then both child tables are cleared
                    // once before the loop.
                    val dataRepositories = mApi.getDataRepositoryList(userId, "OF")
                    DRTableAdapter.getInstance(IApplication.mInstance).clear()
                    DRTableAdapter.getInstance(IApplication.mInstance).add(dataRepositories)
                    DRConfigTableAdapter.getInstance(IApplication.mInstance).clear()
                    DRDataTableAdapter.getInstance(IApplication.mInstance).clear()
                    // Each repository costs two more API calls, so 3 repositories mean 1 + 2 * 3 =
                    // 7 calls, all inside this single step and its one progress count. A throw
                    // partway through leaves the repositories before it written and the rest
                    // missing.
                    for (dr in dataRepositories!!) {
                        val configs = mApi.getDataRepositoryConfig(userId, dr!!.id)
                        // The per-repository remove runs before each add, keyed by the repository
                        // id.
                        DRConfigTableAdapter.getInstance(IApplication.mInstance).remove(dr.id)
                        DRConfigTableAdapter.getInstance(IApplication.mInstance).add(configs)
                        val drDatas: List<DRData?>? = mApi.getDataRepositoryGetData(userId, dr.id)
                        DRDataTableAdapter.getInstance(IApplication.mInstance).remove(dr.id)
                        DRDataTableAdapter.getInstance(IApplication.mInstance).add(drDatas)
                    }
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load initial forms
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // The form list is written before the wait, so this part overlaps with the
                    // questions step.
                    val forms = mApi.formationGetFormList(userId)
                    FormTableAdapter.getInstance(IApplication.mInstance).clear()
                    FormTableAdapter.getInstance(IApplication.mInstance).add(forms)
                    // loadForm reads the question table, so wait until it has been refilled.
                    questionsLoaded.await()
                    // Only forms whose parentResponseId is non-zero load answers, and loadForm
                    // gets the parent form and response ids, not this form's own id. The forms are
                    // handled one after another, and the first loadForm that throws stops the rest
                    // and this step's progress.
                    for (form in forms!!) {
                        if (form!!.parentResponseId != 0L) {
                            loadForm(form.parentId, form.parentResponseId)
                        }
                    }
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))

        // load documents and download their files
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                try {
                    // The !! on the next line makes a null document list a recorded failure before
                    // anything is cleared.
                    val docs = mApi.formationGetDocumentationList(userId)
                    DocumentListTableAdapter.getInstance(IApplication.mInstance).clear()
                    DocumentListTableAdapter.getInstance(IApplication.mInstance).add(docs!!)
                    // Files download one at a time on this step's thread, and the first failed
                    // download ends the loop without saving the documents after it.
                    for (doc in docs) {
                        downloadDoc(doc)
                    }
                    publishProgress(Math.round(progress.incrementAndGet() * 100f / maxProgress))
                } catch (e: Exception) {
                    failure = e
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (countDownLatch != null) {
                    countDownLatch!!.countDown()
                }
            }
        }.executeOnExecutor(executor, *arrayOfNulls<Void>(1))
        // Blocks until all fifteen onPostExecute calls have run. Those calls run on the main
        // thread, so this wait only ends if that thread is free to run them.
        if (countDownLatch != null) {
            countDownLatch!!.await()
        }
        // A failure is only thrown after every step has finished, so tables refilled by the steps
        // that succeeded stay as they are. If several steps fail, this throws whichever exception
        // was written last.
        failure?.let { throw it }
        return true
    }

    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        // Progress values reach listeners only when the listener is an ExtendedApiListener and the
        // value is an Int, and the success call below sits inside the same check.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            val progress = values[0] as Int
            (mListener as ExtendedApiListener<Any?>).onUpdate(this as BaseTask<Any?>, progress)
            // Only the fifteenth successful count reaches 100: fourteen gives round(93.33) = 93.
            // So a single failed step means onConnectionSuccess is never called here.
            if (progress == 100) {
                mListener.onConnectionSuccess(this as BaseTask<Any?>, true)
            }
        }
    }

    /**
     * Downloads every recorded answer for one form response and stores it locally. The question
     * type chooses the endpoint, and the group map is built along the way and passed to the final
     * list call. Types that match no branch add nothing in the loop. Any API call that throws or
     * returns null (through !!) ends the method before anything is written, and the failure
     * reaches the forms step's catch.
     */
    @Throws(Exception::class)
    private fun loadForm(formId: Long, responseId: Long) {
        //question answers
        val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formId, 0, false)
        // Collects answers from every branch, and is written to the answers table in one call at
        // the end.
        val questionAnswers: MutableList<FormQuestionItem?> = ArrayList()
        // Filled only by the MU/OU and UM/UN branches, including those branches for linked
        // questions. A key seen twice keeps the last value.
        val questionIdGroupMap: MutableMap<Long, String> = HashMap()
        for (question in questions) {
            if (question!!.type == "MU" || question.type == "OU") {
                // The two Annuaire calls in the first two branches differ only in the boolean
                // flag: false for MU/OU, true for UM/UN.
                questionIdGroupMap.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id)!!)
                val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false)
                questionAnswers.addAll(items!!)
            } else if (question.type == "UM" || question.type == "UN") {
                questionIdGroupMap.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), question.id)!!)
                val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, true)
                questionAnswers.addAll(items!!)
            } else if (question.type == "CB" || question.type == "TN" ||
                    question.type == "CA" || question.type == "CY" ||
                    question.type == "IL" || question.type == "CI") {
                // These types read their answers from the profile response endpoint and add
                // nothing to the group map.
                val items = mApi.getProfileResponseQuestionItems(responseId.toString(), question.id)
                questionAnswers.addAll(items!!)
            } else if (question.type == "RU" || question.type == "CU" || question.type == "UU") {
                // Same call as the MU/OU branch but with no group-map lookup.
                val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), question.id, false)
                questionAnswers.addAll(items!!)
            } else if (question.type == "SE") { // for group questions
                //get group answers
                for (questionGroupId in mApi.getProfileResponseQuestionGroups(responseId.toString(), question.id)!!) {
                    // One call for each group id that the response has for this SE question, so a
                    // response with 4 groups costs 4 calls.
                    val groupAnswers = mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), question.id, questionGroupId)
                    questionAnswers.addAll(groupAnswers!!)
                }

                // Linked questions repeat the MU/OU, UM/UN and RU/CU/UU handling. Linked questions
                // of other types are skipped.
                for (q in question.linkedQuestions!!) {
                    if (q!!.type == "MU" || q.type == "OU") {
                        questionIdGroupMap.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id)!!)
                        val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false)
                        for (item in items!!) {
                            // Each item is tagged with the id of the SE question that owns it, not
                            // the linked question's own id, so it can be traced back to its group
                            // question.
                            item!!.linkedQuestionId = question.id
                        }
                        questionAnswers.addAll(items)
                    } else if (q.type == "UM" || q.type == "UN") {
                        questionIdGroupMap.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), q.id)!!)
                        val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, true)
                        for (item in items!!) {
                            item!!.linkedQuestionId = question.id
                        }
                        questionAnswers.addAll(items)
                    } else if (q.type == "RU" || q.type == "CU" || q.type == "UU") {
                        val items = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), q.id, false)
                        for (item in items!!) {
                            item!!.linkedQuestionId = question.id
                        }
                        questionAnswers.addAll(items)
                    }
                }
            }
        }
        // Runs after the loop so that it receives the group map filled by every branch above.
        questionAnswers.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), questionIdGroupMap)!!)
        // Data-repository answers are keyed by userId and the response, not by formId.
        val answers = mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())
        // For both answer tables, the remove for this response id runs before its add.
        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())
        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(answers)
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString().toLong())
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(questionAnswers, responseId.toString().toLong())
        // Reached only after both tables are written, so a throw anywhere above leaves this
        // response's status unchanged.
        ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)
    }

    /**
     * Saves one document's file under the app's external "formation" files directory. It adds a
     * row to the downloaded-documents table only after the whole file has been written.
     */
    @Throws(Exception::class)
    private fun downloadDoc(doc: Doc) {
        // The name comes from getFileName, so two documents whose URLs end in the same file name
        // write to the same path.
        val file = File(IApplication.mInstance.getExternalFilesDir("formation"), getFileName(doc))
        try {
            // A document with no file URL returns here: nothing is downloaded and nothing is
            // recorded for it.
            val url = URL(doc.file ?: return)
            val c = url.openConnection() as HttpURLConnection
            c.connect()
            // The use blocks close the input and output streams whether the copy completes or
            // throws.
            c.inputStream.use { `is` ->
                FileOutputStream(file).use { fos ->
                    val buffer = ByteArray(4096)
                    var len1: Int
                    // The copy reads 4096-byte chunks until read returns -1, and only positive
                    // counts are written.
                    do {
                        len1 = `is`.read(buffer)
                        if (len1 > 0) {
                            fos.write(buffer, 0, len1)
                        }
                    } while (len1 != -1)
                }
            }
            // Set only after the streams are closed, so a recorded path always points at a
            // finished write.
            doc.filePath = file.path
            DocumentDownloadedTableAdapter.getInstance(IApplication.mInstance).add(doc)
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Example: a file of "a/b/report.pdf" gives "report.pdf", a file with no slash is returned
     * unchanged, and a null file falls back to the title, which may itself be null.
     */
    fun getFileName(doc: Doc): String? {
        if (doc.file != null) {
            val index = doc.file!!.lastIndexOf("/")
            if (index >= 0) {
                return doc.file!!.substring(index + 1)
            }
            return doc.file
        }
        return doc.title
    }

    /**
     * Success is only reported through onProgressUpdate when progress hits 100; a failed step never
     * gets there, so its error is reported here.
     */
    override fun onPostExecute(output: Any?) {
        if (mException != null) mListener?.onConnectionError(this as BaseTask<Any?>, mException)
    }
}
