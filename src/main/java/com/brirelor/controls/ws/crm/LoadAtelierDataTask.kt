/*
 * Downloads a user's workshop form lists, stores them in local tables, then starts many background
 * coroutines and blocks until they finish. callApiMethod first fetches three lists in sequence,
 * reporting progress in thirds. It then resets progress, sizes a fresh CountDownLatch to the
 * pending work, posts one main-looper message per form and launches the remaining steps on
 * Dispatchers.Default. The jobs written out here raise progress and count the shared latch down in
 * a finally block, and the method returns only after await releases. Step classes receive this
 * task, so they share its mApi, latch, progress and publishProgress.
 */
package com.brirelor.controls.ws.crm

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.atelier.FournisseurTableAdapter
import com.brirelor.controls.db.crm.atelier.FurnitureTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportDocControlTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportFormTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportInstanceFormTableAdapter
import com.brirelor.controls.db.crm.atelier.form.DRAnswer2TableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormTableAdapter
import com.brirelor.objects.Form
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The task keeps the Context it was given for the table adapters and the API for its whole run.
 */
@SuppressLint("StaticFieldLeak")
class LoadAtelierDataTask(
    context: Context,
    listener: ApiListener<Void?>?,
    internal var userId: String,
    internal var executor: Executor?
) : BaseCRMTask<Void?>(context, listener), CoroutineScope {
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings, so the other steps still
     * run and count down.
     */
    val viewModelJob: Job = SupervisorJob()
    // A load that throws before its countDown still releases its latch count.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + viewModelJob + CoroutineExceptionHandler { _, _ ->
            countDownLatch?.countDown()
        }

    /**
     * Shared counter for both phases. Coroutines on several Default threads increment it.
     */
    internal var progress = 0
    /**
     * Starts at 3 for the three sequential list fetches. It is widened before the fan-out phase.
     */
    internal var maxProgress = 3

    /**
     * This initial three-count latch is never awaited, because callApiMethod replaces it before
     * any job can count down.
     */
    var countDownLatch: CountDownLatch? = CountDownLatch(maxProgress)

    // Loads the answers of each received form in the background, one latch count per form
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper but only relays work: the actual load is launched into this
        // task's coroutine context on Dispatchers.Default.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only messages with arg1 set to 2, as posted by callApiMethod, are handled. Any other
            // message is ignored and releases no latch count.
            if (msg.arg1 == 2) {
                val form = msg.obj as Form
                launch {
                    try {
                        loadForm(form)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The finally block runs even when loadForm throws, so a failed form still
                        // advances progress and releases its count. Otherwise await would block
                        // forever.
                        progress++
                        publishProgress((progress * 100f / maxProgress).roundToInt())
                        countDownLatch?.countDown()
                    }
                }
            }
        }
    }

    /**
     * Clears answers and doc controls first, so this run's answers replace stale rows rather than
     * merging with them.
     */
    override fun callApiMethod(): Void? {
        FormQuestionAnswersTableAdapter.getInstance(mContext).clear()
        ReportDocControlTableAdapter.getInstance(mContext).clear()

        // get list of workShopListGammeForm, workShopListReportInstanceForm and workShopListReportForm
        val listGamme: ArrayList<Form>? = mApi.workShopListGammeForm(userId)
        // A null list leaves the table's previous rows untouched. An empty list still clears the
        // table.
        if (listGamme != null) {
            FormTableAdapter.getInstance(mContext).clear()
            FormTableAdapter.getInstance(mContext).add(listGamme)
        }
        // Progress runs 1/3, 2/3 and 3/3, published as 33, 67 and 100 after rounding.
        progress++
        publishProgress((progress * 100f / maxProgress).roundToInt())

        val listReportInstance: ArrayList<Form>? = mApi.workShopListReportInstanceForm(userId)
        if (listReportInstance != null) {
            ReportInstanceFormTableAdapter.getInstance(mContext).clear()
            ReportInstanceFormTableAdapter.getInstance(mContext).add(listReportInstance)
        }
        progress++
        publishProgress((progress * 100f / maxProgress).roundToInt())

        val listReport: ArrayList<Form>? = mApi.workShopListReportForm(userId)
        if (listReport != null) {
            ReportFormTableAdapter.getInstance(mContext).clear()
            ReportFormTableAdapter.getInstance(mContext).add(listReport)
        }
        progress++
        publishProgress((100f * progress / maxProgress).roundToInt())

        // Resetting progress makes the fan-out phase report from 0 to 100 again.
        progress = 0
        // one count per sync launched below plus one per form
        maxProgress =
            23 + (listGamme?.size ?: 0) + (listReport?.size ?: 0) + (listReportInstance?.size
                ?: 0)

        // The new latch must exist before any message is posted or job launched. A job that
        // counted down the old latch would leave the new one unable to reach zero.
        countDownLatch = CountDownLatch(maxProgress)

        // A null or empty list posts nothing and adds nothing to maxProgress, so counts stay
        // balanced.
        if (listGamme != null && listGamme.isNotEmpty()) {
            for (f in listGamme) {
                mHandler.sendMessage(Message().apply { arg1 = 2; obj = f })
            }
        }
        if (listReport != null && listReport.isNotEmpty()) {
            for (f in listReport) {
                mHandler.sendMessage(Message().apply { arg1 = 2; obj = f })
            }
        }
        if (listReportInstance != null && listReportInstance.isNotEmpty()) {
            for (f in listReportInstance) {
                mHandler.sendMessage(Message().apply { arg1 = 2; obj = f })
            }
        }

        launch {
            FormQuestionSync(this@LoadAtelierDataTask).run()
        }
        launch {
            FormQuestionItemSync(this@LoadAtelierDataTask).run()
        }
        launch {
            FormQuestionLinkedItemViSync(this@LoadAtelierDataTask).load()
        }
        launch {
            FormQuestionDmSync(this@LoadAtelierDataTask).load()
        }
        launch {
            FormQuestionItemDmSync(this@LoadAtelierDataTask).load()
        }
        launch {
            FormQuestionLinkedItemDmSync(this@LoadAtelierDataTask).load()
        }
        launch {
        try {
        // Unlike the form lists, this fetch runs concurrently with the other jobs.
        val fournisseur = withContext(Dispatchers.Default) { mApi.workShopListFournisseur(userId) }
        if (fournisseur != null) {
            FournisseurTableAdapter.getInstance(mContext).clear()
            FournisseurTableAdapter.getInstance(mContext).add(fournisseur)
        }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
        progress++
        publishProgress((progress * 100f / maxProgress).roundToInt())
        countDownLatch?.countDown()
        }
    }
        launch {
            try {
            val gammes = withContext(Dispatchers.Default) { mApi.workShopListGamme(userId) }
            if (gammes != null) {
                // Merges gamme data into the furniture table without clearing it first.
                FurnitureTableAdapter.getInstance(mContext).addOrUpdateWithCustom(gammes)
            }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
            progress++
            publishProgress((progress * 100f / maxProgress).roundToInt())
            countDownLatch?.countDown()
            }
        }
        launch {
            SaveQuestionsNdCoroutine(this@LoadAtelierDataTask)()
        }
        launch {
            SaveQuestionItemsNdCoroutine(this@LoadAtelierDataTask)()
        }
        launch {
            SaveLinkedItemsNdCoroutine(this@LoadAtelierDataTask)()
        }
        launch {
           GammeDocControlsStep(this@LoadAtelierDataTask).run()
        }
        launch {
           GammeDocControlTypesStep(this@LoadAtelierDataTask).run()
        }
        launch {
            ReportDocControlsStep(this@LoadAtelierDataTask).run()
        }
        launch {
            ReportPieceSync(this@LoadAtelierDataTask).run()
        }
        launch {
            loadInstances()
        }
        launch {
           loadReports()
        }
        launch {
            loadStores()
        }
        launch {
           loadValidators()
        }
        launch {
           OuvragesRefresh(this@LoadAtelierDataTask).run()
        }
        launch {
            StructureItemsRefresh(this@LoadAtelierDataTask).run()
        }
        launch {
            TypeOuvragesRefresh(this@LoadAtelierDataTask).run()
        }
        launch {
            AtelierLevelsSaver(this@LoadAtelierDataTask).saveLevels()
        }


        // Blocks the calling thread until every latch count is released, then returns null so
        // onPostExecute runs.
        countDownLatch?.await()
        return null

    }

    /**
     * Only the first argument is used, and it is forwarded only when the listener is an
     * ExtendedApiListener and the value is an Int.
     */
    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        with(mListener) {
            if (this is ExtendedApiListener<*> && values[0] is Int) {
                (this as ExtendedApiListener<Void?>).onUpdate(this@LoadAtelierDataTask, values[0] as Int)
            }
        }

    }



    // Lets the sync steps split into their own classes report progress.
    internal fun publishProgress(value: Int) = super.publishProgress(value)

    override fun onPostExecute(result: Void?) {
        // Cancels any coroutine still attached to the task's job once the result is delivered.
        viewModelJob.cancel()
        super.onPostExecute(result)
    }

    /**
     * Collects all stored answers of one form into a single list and saves it with the form's
     * responseId. The list combines the form's direct answers, its directory answers, item answers
     * for questions with an item type, and group answers for questions of type "SE". Questions
     * come from the local question table, so they must already be saved. An exception from any
     * call aborts the whole form before anything is saved; the caller's finally still counts down.
     */
    internal fun loadForm(form: Form) {
        val l1 = mApi.dynamicformListResponseQuestion(form.id, form.responseId.toLong())
        l1.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))
        val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(
            form.id,
            form.responseId.toLong(), true
        )
        for (q in questions) {
                // Each of these question types triggers one extra API call for item answers, so
                // the request count grows with the number of such questions.
                if (q.type == "CB" || q.type == "TN" || q.type == "CA" || q.type == "CY" || q.type == "IL" || q.type == "CI") {
                    val l2 =
                        mApi.dynamicformListResponseQuestionItem(form.responseId, q.id)!!
                    l1.addAll(l2)
                } else if (q.type == "SE") {
                    val l3 = mApi.dynamicformListResponseQuestionGroup(form.responseId, q.id)
                    // Group-question answers are fetched only when the question has at least one
                    // group.
                    if (l3.isNotEmpty()) {
                        val l4 = mApi.dynamicformListResponseQuestionGroupQuestion(
                            form.id,
                            form.responseId, q.id, form.projectId.toLong()
                        )
                        l1.addAll(l4)
                    }
                }
        }
        //DR ANSWER
        val dr = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId)
        // Data repository answers go to their own table, separately from the combined list saved
        // below.
        DRAnswer2TableAdapter.getInstance(mContext).add(dr)
        FormQuestionAnswersTableAdapter.getInstance(mContext).add(l1, form.responseId.toLong())
    }



}
