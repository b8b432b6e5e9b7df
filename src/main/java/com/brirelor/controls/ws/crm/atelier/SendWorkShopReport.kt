/*
 * Uploads locally stored atelier reports to the server one at a time, and the calls made for each
 * report depend on its status. For status 0 or 1, callApiMethod saves the report, answers its ND
 * forms, sends its doc controls, and uploads each piece with its visual, dimensional and ND forms.
 * It then either ends the save or validates the report. Status 2 reports only get an SRE or AQ
 * validation call, and status 3 reports are closed. The reports returned by the save call go
 * through onPostExecute to mOnSendReportFinish, then to the base task, and the scope's job is
 * cancelled.
 */
package com.brirelor.controls.ws.crm.atelier

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.atelier.AtelierReportTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportDocControlTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportFormTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportInstanceFormTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportPieceTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter
import com.brirelor.controls.ws.crm.SaveFormBaseTask
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.objects.crm.atelier.GammeDocControl
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.atelier.StepVLViewModel
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Send reports to atelier APIs.
 * This thread also sends the report pieces, report forms and doc controls.
 * Be careful thread will need the reports list as argument.
 */
class SendWorkShopReport constructor(
    listener: ApiListener<List<AtelierReport>>?
) : SaveFormBaseTask<List<AtelierReport>>(
    IApplication.mInstance,
    listener,
    SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
),
    CoroutineScope {

    /**
     * Coroutines started from this scope run on Dispatchers.Default as children of viewModelJob,
     * so cancelling that job in onPostExecute stops them all. Because it is a SupervisorJob, one
     * failing child does not cancel its siblings.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + viewModelJob

    /**
     * Filled both by init and by the secondary constructor, which assigns the same value again
     * after delegating.
     */
    private var listener: ApiListener<List<AtelierReport>>? = null
    val viewModelJob: Job = SupervisorJob()
    /**
     * The reports to send. If it is null or empty, callApiMethod makes no API call and returns an
     * empty list.
     */
    var mReportList: List<AtelierReport>? = ArrayList()

    /**
     * Reassigned for every report in the loop. It is read only inside the same report's iteration,
     * including the status check after validation.
     */
    private var mReportPieces = ArrayList<ReportPiece>()
    private var mReportDocControls: List<GammeDocControl> = ArrayList()

    /**
     * Read only for status 2 reports, where it decides between SRE and AQ validation.
     */
    var mStore: AtelierStore? = null

    var mExecutor: Executor? = null

    /**
     * Called with the collected server reports before the base class's onPostExecute runs.
     */
    var mOnSendReportFinish: ((List<AtelierReport>?)->Unit)? = null

    init {
        this.listener = listener
    }

    @JvmOverloads constructor( mReports: List<AtelierReport>? = null, mStore: AtelierStore? = null,
                               listener: ApiListener<List<AtelierReport>>? = null, executor: Executor? = null,
                               mOnSendReportFinish: ((List<AtelierReport>?)->Unit)? = null
    ) : this(listener)  {
        this.mReportList = mReports
        this.mStore = mStore
        this.listener = listener
        this.mExecutor = executor
        this.mOnSendReportFinish = mOnSendReportFinish
    }

    /**
     * The calls run one after another and each blocks. The result holds only the reports returned
     * by workShopReportSave, so reports with status 2 or 3 add nothing to it.
     */
    override fun callApiMethod(): List<AtelierReport>? {
        val list = ArrayList<AtelierReport>()
        mReportList?.let {
            for (report in it) {
                // The full server list is fetched again for every report. A report counts as a
                // creation when no server report has its rapportId, and creation sends "0" instead
                // of the id.
                val serverReportList = mApi.workShopListReport(userId)
                val serverReport = serverReportList?.firstOrNull{ rep -> rep.rapportId == report.rapportId }
                val isCreation = serverReport == null
                // Status 0 and status 1 take the same upload path; the difference is only in the
                // final call further down.
                if (0 == report.rapportStatut ||
                    1 == report.rapportStatut
                ) {
                    // Save report on web server
                    val reportList = mApi.workShopReportSave(
                        SharedPreferenceHelper.getInstance(mContext).crmUserId, report, if (isCreation) "0" else report.rapportId.toString()
                    )
                    // A null reply adds nothing, and localReport then falls back to the local
                    // report.
                    reportList?.let { localReports ->
                        list.addAll(localReports)
                    }
                    // Save ReportForms on web server
                    val localReport: AtelierReport = reportList?.getOrNull(0) ?: report

                    // Forms are listed under the id the server returned, which can differ from the
                    // local id for a new report. The local form, however, is looked up by the
                    // local id.
                    val reportForms = mApi.workShopReportListRapportFormId(localReport.rapportId.toString())
                    val ndForms = reportForms?.filter { it.type == "ND" }
                    ndForms?.forEach { form ->
                        val reportForm = ReportFormTableAdapter.getInstance(mContext).getById(form.id, report.rapportId.toLong(), "ND")
                        val responseId =
                            if (form.responseId == "0") {
                                val id  = mApi.workShopReportFormUpdate(
                                    SharedPreferenceHelper.getInstance(mContext).crmUserId, localReport.rapportId.toString(), "0", form.id.toString(), form.id2.toString(), "0"
                                )?.getOrNull(0)?.responseId?.toLong() ?: 0L
                                id
                            } else form.responseId.toLong()

                        // Questions come from the local form row, and its savedId decides which
                        // set is read.
                        val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(reportForm.id, reportForm.responseId.toLong(), reportForm.savedId > 0)
                        questions?.forEach { question ->
                            submitQuestion(question, responseId, 0)
                        }
                    }

                    // Save Gamme Doc Controls on web server
                    val reportFormList = mApi.workShopReportListRapportFormId(localReport.rapportId.toString())
                    // Doc controls are read from the local database by the local report id and
                    // sent one by one. Their replies are ignored.
                    mReportDocControls = ReportDocControlTableAdapter.getInstance(mContext)
                        .getByReportId(report.rapportId)
                    for (reportDocControl in mReportDocControls) {
                        mApi.workShopReportDocControlUpdate(SharedPreferenceHelper.getInstance(mContext).crmUserId, reportDocControl)
                    }
                    // Save ReportPiece on web server
                    var pieceList = mApi.workShopGetReportPiece(localReport.rapportId.toString()) ?: ArrayList()

                    // Local pieces are paired with the server pieces fetched just above.
                    mReportPieces = ReportPieceTableAdapter.getInstance(mContext).getByReportId(report.rapportId)
                    for ((index, reportPiece) in mReportPieces.withIndex()) {
                        // Local form instances of the piece
                        val reportInstanceForms = ReportInstanceFormTableAdapter.getInstance(mContext).getByProjectId(reportPiece.id.toString())

                        // Save ReportPiece on web server
                        val pieceReportId =
                            if (index == 0 && pieceList.isNotEmpty() && isCreation)
                                // For a new report, the first local piece reuses the first server
                                // piece id. For example, if the server pieces are [17, 20], piece
                                // 0 is sent with "17". Every other piece is sent with the server
                                // id equal to its own id, or "0" if none matches.
                                mApi.workShopReportPieceUpdate(SharedPreferenceHelper.getInstance(mContext).crmUserId, reportPiece, pieceList[0].id.toString())
                            else
                                mApi.workShopReportPieceUpdate(SharedPreferenceHelper.getInstance(mContext).crmUserId, reportPiece, pieceList.firstOrNull { it.id == reportPiece.id }?.id?.toString() ?: "0")

                        // Save Visual form on web server
                        var visual = reportFormList?.filter { it.type == "VI" }
                        // Visual forms are matched to the piece's local instance forms by id and
                        // type, and forms with no match are skipped. The response id is "0" when
                        // the report is new.
                        visual?.forEach { form ->
                            val reportInstanceForm = reportInstanceForms.firstOrNull { item -> item.id == form.id && item.type == form.type }
                            reportInstanceForm?.let {
                                val reportPieceVisualControl = mApi.workShopReportPieceVisualControlUpdate(
                                    reportInstanceForm, form.id2.toString(), if (isCreation) "0" else reportInstanceForm.responseId,
                                    pieceReportId.toString()
                                )
                                // Answers are attached to the id returned by the visual control
                                // update.
                                val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(reportInstanceForm.id, reportInstanceForm.responseId.toLong(), reportInstanceForm.savedId > 0)
                                questions?.forEach { question ->
                                    submitQuestion(question, reportPieceVisualControl.toLong(), 0)
                                }
                            }
                        }

                        // Save Dimensional form on web server
                        val dimension = reportFormList?.filter { it.type == "DM" }
                        // Same matching as for the visual forms, but the dimensional call also
                        // takes userId.
                        dimension?.forEach { form ->
                            val reportInstanceForm = reportInstanceForms.firstOrNull { item -> item.id == form.id && item.type == form.type }
                            reportInstanceForm?.let {
                                val reportPieceDimensionalControl = mApi.workShopReportPieceDimensionalControlUpdate(
                                    userId, reportInstanceForm, form.id2.toString(), if (isCreation) "0" else reportInstanceForm.responseId,
                                    pieceReportId.toString()
                                )
                                // Answers are attached to the id returned by the dimensional
                                // control update.
                                val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(reportInstanceForm.id, reportInstanceForm.responseId.toLong(), reportInstanceForm.savedId > 0)
                                questions?.forEach { question ->
                                    submitQuestion(question, reportPieceDimensionalControl.toLong(), 0)
                                }
                            }
                        }

                        // Save NoT on web server
                        val not = reportFormList?.filter { it.type == "ND" }
                        // At piece level, ND forms are sent with response id "0" and without their
                        // questions.
                        not?.forEach { form ->
                            val reportInstanceForm = reportInstanceForms.firstOrNull { item -> item.id == form.id && item.type == form.type }
                            reportInstanceForm?.let {
                                mApi.workShopReportPieceNoTDestructiveControlUpdate(
                                    reportInstanceForm, form.id2.toString(), "0", pieceReportId.toString()
                                )
                            }
                        }

                        // Save ReportPiece on web server
                        mApi.workShopReportPieceUpdateEnd(pieceReportId.toString())
                    }

                    // The local report takes the server id before the closing calls, so a later
                    // run finds it on the server.
                    report.rapportId = localReport.rapportId
                    // Status 0 ends with a save-end call and its status stays as it is.
                    if (report.rapportStatut == 0) {
                        mApi.workShopReportSaveEnd(userId, report)
                    } else if (report.rapportStatut == 1) {
                        // After validation the local status moves on. For example, if any piece
                        // still has status 0 the report becomes 2, otherwise it becomes 3, and the
                        // change is saved locally.
                        mApi.workShopReportValidate(userId, report,  StepVLViewModel.howToShowStatus1(report))
                        val reportPiece = mReportPieces.firstOrNull { it.status == 0 }
                        report.rapportStatut = if (reportPiece != null) 2 else 3
                        AtelierReportTableAdapter.getInstance(mContext).update(report)
                    }
                } else if (2 == report.rapportStatut) {
                    // A result of 1 calls SRE validation and 2 calls AQ validation; any other
                    // value makes no call.
                    when(StepVLViewModel.howToShowStatus2(mStore)) {
                        1 -> mApi.workShopReportValidateSRE(userId, report)
                        2 -> mApi.workShopReportValidateAQ(userId, report)
                    }
                } else if (3 == report.rapportStatut) {
                    // Closing does not change the local report.
                    mApi.workShopReportClose(userId, report)
                }
            }
        }
        // An empty list is returned when nothing was saved.
        return list
    }

    /**
     * The callback runs first, then the coroutine scope is cancelled, and only then does the base
     * class deliver the output.
     */
    override fun onPostExecute(output: List<AtelierReport>?) {
        mOnSendReportFinish?.invoke(output)
        viewModelJob.cancel()
        super.onPostExecute(output)
    }

}
