/*
 * Uploads locally stored atelier report data to the server for each pair of report and piece. It
 * also downloads one form's answers into local tables. callApiMethod submits the answers of the
 * report's local ND forms, then updates the piece and sends its VI, DM and ND control forms. It
 * passes the piece-update result to every control call and finally to the end call. onPostExecute
 * runs the finish callback and then cancels the coroutine job. Separately, the Handler runs
 * loadForm on mExecutor and counts countDownLatch down when it finishes.
 */
package com.brirelor.controls.ws.crm.atelier

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.atelier.ReportFormTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportInstanceFormTableAdapter
import com.brirelor.controls.db.crm.atelier.form.DRAnswer2TableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter
import com.brirelor.controls.ws.crm.SaveFormBaseTask
import com.brirelor.objects.Form
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.utils.SharedPreferenceHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class SendPieceFormReport(private var listener: ApiListener<List<AtelierReport>>?)
    : SaveFormBaseTask<List<AtelierReport>>(IApplication.mInstance as Context, listener, SharedPreferenceHelper.getInstance(IApplication.mInstance as Context).crmUserId), CoroutineScope {

    /**
     * Parent job of coroutineContext; as a SupervisorJob, one failing child does not cancel its
     * siblings, and onPostExecute cancels it.
     */
    val viewModelJob: Job = SupervisorJob()
    var mReportList: List<AtelierReport>? = ArrayList()
    /**
     * Starts at one, so the single countDown from the Handler's AsyncTask is enough to release a
     * thread waiting on it.
     */
    var countDownLatch: CountDownLatch? = CountDownLatch(1)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + viewModelJob

    // Loads the form passed in the message in the background when arg1 == 2
    private val mHandler = object : Handler() {
        // Messages with any other arg1 are ignored; obj is cast to Form?, so a non-Form object
        // throws, while null skips loading but still counts the latch down.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.arg1 == 2) {
                object : AsyncTask<Form, Void, Void>() {
                    override fun onPostExecute(result: Void?) {
                        super.onPostExecute(result)
                        // Runs after doInBackground returns, so a waiter is released only once
                        // loadForm has written its tables.
                        countDownLatch?.countDown()
                    }

                    override fun doInBackground(vararg params: Form?): Void? {
                        val form = params[0]
                        if (form != null) {
                            loadForm(form)
                        }
                        return null
                    }

                }.executeOnExecutor(mExecutor, msg?.obj as Form?)
            }
        }
    }

    var mStore: AtelierStore? = null
    private var mReportPieces: List<ReportPiece>? = null
    var mExecutor: Executor? = null
    var isCreation: Boolean = false
    var mOnSendReportFinish: ((List<AtelierReport>?) -> Unit)? = null

    /**
     * With this constructor mReportList and the private mReportPieces stay null, so callApiMethod
     * makes no server calls.
     */
    constructor() : this(null, null, null, null, null, true, null)

    /**
     * mReportPieces stays null here, so the inner piece loop of callApiMethod never runs.
     */
    constructor(mReports: List<AtelierReport>?) : this(mReports, null, null, null, null, true, null)

    constructor(mReports: List<AtelierReport>?, mStore: AtelierStore?,
                mReportPieces: List<ReportPiece>?, listener: ApiListener<List<AtelierReport>>?,
                executor: Executor?, isCreation: Boolean,
                mOnSendReportFinish: ((List<AtelierReport>?) -> Unit)?) : this(listener) {
        mReportList = mReports
        this.mStore = mStore
        this.mReportPieces = mReportPieces
        this.listener = listener
        mExecutor = executor
        this.isCreation = isCreation
        this.mOnSendReportFinish = mOnSendReportFinish
    }

    /**
     * Merges the form's response answers, its directory answers and per-question extras into one
     * list before storing, so both table writes happen only after every API call succeeds.
     */
    private fun loadForm(form: Form) {
        val communityFormModels = mApi.dynamicformListResponseQuestion(form.id, form.responseId.toLong())
        communityFormModels.addAll(mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId))
        val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.id, form.responseId.toLong(), true)
        for (question in questions) {
            // Only these question types have item answers fetched separately; the !! makes a null
            // item list throw.
            if (question.type == "CB" || question.type == "TN" || question.type == "CA" || question.type == "CY" || question.type == "IL" || question.type == "CI") {
                val formQuestionItemModels = mApi.dynamicformListResponseQuestionItem(form.responseId, question.id)
                communityFormModels.addAll(formQuestionItemModels!!)
            } else if (question.type == "SE") {
                val questionGroups = mApi.dynamicformListResponseQuestionGroup(form.responseId, question.id)
                // Group questions are requested only when the section question has at least one
                // group.
                if (questionGroups.isNotEmpty()) {
                    val groupQuestions = mApi.dynamicformListResponseQuestionGroupQuestion(form.id, form.responseId, question.id, form.projectId.toLong())
                    communityFormModels.addAll(groupQuestions)
                }
            }
        }

        // Repository answers go to their own table, while all merged answers are stored under
        // form.responseId.
        val dataRepositories = mApi.dynamicformListResponseQuestionDataRepository(userId, form.responseId)
        DRAnswer2TableAdapter.getInstance(mContext).add(dataRepositories)
        FormQuestionAnswersTableAdapter.getInstance(mContext).add(communityFormModels, form.responseId.toLong())
    }

    override fun callApiMethod(): List<AtelierReport>? {
        val mReports: MutableList<AtelierReport> = kotlin.collections.ArrayList<AtelierReport>()
        // Every report is paired with every piece; an empty or null list on either side means no
        // calls at all.
        mReportList?.forEach { report ->
            mReportPieces?.forEach { piece ->
                val mApi = mApi
                // A null response becomes an empty list, so the matching lookup below falls back
                // to "0".
                val pieces = mApi.workShopGetReportPiece(report.rapportId.toString())
                        ?: java.util.ArrayList()

                // Sits inside the piece loop, so the local ND answers of a report are submitted
                // again for each piece.
                val localForms = ReportFormTableAdapter.getInstance(mContext).getByReportId(report.rapportId, "ND")
                localForms?.forEach {
                    val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(it.id, it.responseId.toLong(), it.savedId > 0L)
                    questions?.forEach { i ->
                        submitQuestion(i, it.responseId.toLong(), 0)
                    }
                }
                val forms = mApi.workShopReportListRapportFormId(report.rapportId.toString())
                val instanceForms = ReportInstanceFormTableAdapter.getInstance(mContext).getByProjectId(piece.id.toString())
                // The last argument is the piece's own id when the server already lists it, e.g.
                // "12" for piece 12, otherwise "0"; its result links every control call below.
                val workShopReportPieceUpdate = mApi.workShopReportPieceUpdate(SharedPreferenceHelper.getInstance(mContext).crmUserId
                        , piece, pieces.firstOrNull {
                    it.id == piece.id
                }?.id?.toString()
                        ?: "0")
                // A VI plan is sent only when a local instance form matches both its id and its
                // type.
                forms?.filter { it.type == "VI" }?.forEach { plan ->
                    val form = instanceForms.firstOrNull {
                        it.id == plan.id && it.type == plan.type
                    }
                    if (form != null) {
                        val id = mApi.workShopReportPieceVisualControlUpdate(form, plan.id2.toString()
                                , if (isCreation) "0" else form.responseId, workShopReportPieceUpdate.toString())
                        val f = FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.id, form.responseId.toLong(), form.savedId > 0L)
                        f?.forEach { question ->
                            submitQuestion(question, id.toLong(), 0)
                        }
                    }
                }
                forms?.filter { it.type == "DM" }?.forEach { plan ->
                    val form = instanceForms.firstOrNull {
                        it.id == plan.id && it.type == plan.type
                    }
                    if (form != null) {
                        // Unlike the visual call, this one also passes userId.
                        val id = mApi.workShopReportPieceDimensionalControlUpdate(userId, form, plan.id2.toString()
                                , if (isCreation) "0" else form.responseId, workShopReportPieceUpdate.toString())
                        val f = FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.id, form.responseId.toLong(), form.savedId > 0L)
                        f?.forEach { question ->
                            submitQuestion(question, id.toLong(), 0)
                        }
                    }
                }
                forms?.filter { it.type == "ND" }?.forEach { plan ->
                    val form = instanceForms.firstOrNull {
                        it.id == plan.id && it.type == plan.type
                    }
                    if (form != null) {
                        // ND controls always send "0" as the response id and submit no questions.
                        mApi.workShopReportPieceNoTDestructiveControlUpdate(form, plan.id2.toString()
                                , "0", workShopReportPieceUpdate.toString())
                    }
                }
                // Closes the piece update after all of its control forms have been sent.
                mApi.workShopReportPieceUpdateEnd(workShopReportPieceUpdate.toString())
            }
        }
        return mReports
    }

    override fun onPostExecute(output: List<AtelierReport>?) {
        // The finish callback sees the result before the coroutine job is cancelled and before the
        // base handling runs.
        mOnSendReportFinish?.invoke(output)
        viewModelJob.cancel()
        super.onPostExecute(output)
    }

}
