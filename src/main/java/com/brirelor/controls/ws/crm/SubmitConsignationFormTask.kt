/*
 * Saves a consignation form and keeps the local consignation records in step with the equipment
 * service. `callApiMethod` branches on the form status. Status 1 looks up the linked
 * deconsignation online, pulls that form's answers into local tables, and marks the local record
 * with status 2. Any other status creates or loads the local record, then takes one of two paths.
 * With `isSave` set, answers are only stored locally. Otherwise the response is opened on the
 * server, answers are stored and uploaded under the server id, the response is closed and the
 * returned record is stored. `setViewModel` must be called first, and the non-status-1 path also
 * needs `form1`, plus `setmOvourage` when a new record or a server save is involved.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.crm.equipment.EquipmentReportApi
import com.brirelor.controls.db.crm.consignation.entity.Consignation
import com.brirelor.controls.db.crm.consignation.entity.EquipmentInstanceHistoric
import com.brirelor.controls.db.crm.ovourage.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.ovourage.TeamTableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswer2TableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.ovourage.response.EquipmentTextResponse
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils
import com.brirelor.viewmodels.crm.CRMMainViewModel

import java.util.Date

/**
 * Callers configure the run through `form1`, the `hasForm1`/`hasForm2`/`isSave` flags and the
 * setters before `callApiMethod` executes.
 */
class SubmitConsignationFormTask constructor(context: Context, listener: ApiListener<Boolean?>?, userId: String, form: Form) : SaveFormBaseTask<Boolean?>(context, listener, userId) {
    /**
     * The saved id of `form1` decides whether a new `Consignation` row is created (id <= 0) or the
     * existing one is loaded. Being `lateinit`, reading it unset throws.
     */
    lateinit var form1: Form
    /**
     * `hasForm1` and `hasForm2` select which form slot of a new record receives the form id and
     * response id. `hasForm2` also gates the deconsignation server calls when the status is not 0.
     */
    var hasForm1 = false
    var hasForm2 = false
    /**
     * When true, answers are written only to local tables and no equipment-service call is made.
     */
    var isSave = false
    var mOvourage: Ovourage? = null
    private var mViewModel: CRMMainViewModel? = null
    internal var form: Form = form
    /**
     * With an empty list no answers are stored or uploaded, but the server save and end calls
     * still run.
     */
    var formQuestions: List<FormQuestion> = ArrayList()
    private val mApiEquipment: EquipmentReportApi

    init {
        // The equipment API is built once per task against a fixed endpoint; the inherited `mApi`
        // serves the generic form calls.
        mApiEquipment = EquipmentReportApi(mContext, "https://crm-services.example/services/DigitalizrServiceV1.asmx")
    }

    fun setQuestions(questions: List<FormQuestion>) {
        formQuestions = questions
    }

    fun setmOvourage(mOvourage: Ovourage) {
        this.mOvourage = mOvourage
    }

    fun setViewModel(crmMainViewModel: CRMMainViewModel) {
        mViewModel = crmMainViewModel
    }

    /**
     * Gathers the whole response before writing anything. The top-level answers come first, then
     * item answers for the listed question types, then per-row group answers for "SE" questions.
     * Everything is finally stored locally under `ovID`.
     */
    private fun loadForm(idForm: Long, ovID: Long) {
        val responseItems = mApi.dynamicformListResponseQuestion(idForm, ovID)
        val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(idForm, ovID, true)
        for (question in questions) {
            if ((question.getType() == "CB") || (question.getType() == "TN") || (question.getType() == "CA") || (question.getType() == "CY") || (question.getType() == "IL")
                    || (question.getType() == "CI")) {
                val items = mApi.dynamicformListResponseQuestionItem(ovID.toString(), question.getId())
                // A null item list throws here and aborts the load.
                responseItems.addAll(items!!)
            } else if (question.getType() == "SE") {
                val rows = mApi.dynamicformListResponseQuestionGroup(ovID.toString(), question.getId())
                // Each group row gets its own call, so a section with 3 rows appends three batches
                // of answers.
                for (row in rows) {
                    val formQuestionsSub = mApi.dynamicformListResponseQuestionGroupQuestion(idForm, ovID.toString(), question.getId(), row)
                    responseItems.addAll(formQuestionsSub)
                }
            }
        }

        // data repository answers of the response
        val answers = mApi.dynamicformListResponseQuestionDataRepository(SharedPreferenceHelper.getInstance(mContext).crmUserId, ovID.toString())
        DRAnswer2TableAdapter.getInstance(IApplication.mInstance).add(answers)
        FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).addResponse(responseItems, ovID)
    }

    override fun callApiMethod(): Boolean? {
        if (form.getStatus() == 1) {
            // The saved id is truncated to `Int`. A missing record is not caught until the `!!`
            // below throws.
            val consignation: Consignation? = mViewModel!!.mConsignationRepository.getConsignation(form.getSavedId().toInt())
            if (Utils.isNetworkConnected(mContext)) {
                // Offline, the lookup is skipped and only the local status is updated.
                val listToDeconsign: List<Consignation>? = mApiEquipment.crmOuvrageConsignationToDeConsignation(form.getResponseId())
                if (listToDeconsign != null && !listToDeconsign.isEmpty()) {
                    // Only the first returned record is used. Copying its `responseId2` links the
                    // local record to the server deconsignation response whose answers `loadForm`
                    // then fetches.
                    val deconsignation: Consignation = listToDeconsign.get(0)
                    consignation!!.responseId2 = deconsignation.responseId2
                    loadForm(deconsignation.formId2.toLong(), deconsignation.responseId2.toLong())
                }
            }
            // Status 2 is set whether or not the server lookup found anything.
            consignation!!.responseStatus = 2
            mViewModel!!.mConsignationRepository.insert(consignation)
        } else {
            var consignation: Consignation?
            if (form1.getSavedId() <= 0) {
                consignation = Consignation()
                // The empty record is inserted first to obtain its row id. The fields set
                // afterwards reach storage only at a later insert. For example, a return of 17
                // gives `generateId` 17, saved id 17 and response id "17".
                val retour: Long = mViewModel!!.mConsignationRepository.insert(consignation)
                val generateId: Int = retour.toInt()
                consignation.generateId = generateId
                consignation.responseTitle = form.getTitle()
                consignation.responseCreator = SharedPreferenceHelper.getInstance(mContext).crmUserName
                consignation.ouvrageId = mOvourage!!.id.toInt()
                form.setSavedId(retour)
                form.setResponseId(retour.toString())
                // If both flags are true, both slots receive the same form id and response id.
                if (hasForm1) {
                    consignation.formId1 = form.getId().toInt()
                    consignation.responseId1 = generateId
                }
                if (hasForm2) {
                    consignation.formId2 = form.getId().toInt()
                    consignation.responseId2 = generateId
                }
            } else {
                consignation = mViewModel!!.mConsignationRepository.getConsignation(form1.getSavedId().toInt())
            }
            if (!isSave) {
                // If the status is nonzero but `hasForm2` is false, no save call is made.
                // `results` stays empty, so the whole upload block and the record update are
                // skipped.
                var results: List<EquipmentTextResponse>? = ArrayList()
                if (form.getStatus() != 0) {
                    if (hasForm2) {
                        results = mApiEquipment.crmOuvrageDeConsignationSave(userId, form.getResponseId().toLong())
                    }
                } else {
                    results = mApiEquipment.crmOuvrageConsignationSave(userId, mOvourage!!.id.toLong(), form.getId())
                }
                if (results != null && !results.isEmpty()) {
                    // From here on, answers are keyed by the server's response id rather than the
                    // local row id.
                    val responseId: Long = results[0].responseid.toLong()

                    // save answers locally under the server response id
                    for (question in formQuestions) {
                        if (question.getType() == "SE") {
                            for (questionChild in question.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(questionChild.getId(), responseId, question.getId(), questionChild.getSectionId())
                                for (answer in questionChild.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).addResponse(answer, questionChild.getId(), responseId, question.getId(), questionChild.getSectionId())
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(question.getId(), responseId)
                            for (answer in question.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).addResponse(answer, question.getId(), responseId)
                            }
                        }
                    }

                    // upload questions, then the date question if any
                    var hasDate = false
                    for (question in formQuestions) {
                        // These question types get the ouvrage's team items appended to their own
                        // question list before upload.
                        if (question.getType() == "RU" || question.getType() == "CU" || question.getType() == "OU" || question.getType() == "MU" || question.getType() == "UU") {
                            question.getQuestions().addAll(TeamTableAdapter.getInstance(IApplication.mInstance).getQuestionItems(mOvourage!!.id.toLong()))
                        }
                        // Top-level questions are submitted with parent id 0.
                        submitQuestion(question, responseId, 0L)
                        if (question.isDate) {
                            hasDate = true
                        }
                    }
                    if (hasDate) {
                        // The response date is sent once after the loop, however many date
                        // questions exist.
                        mApi.ouvrageFormDateQuestionSave(responseId, form.getResponseDate())
                    }
                    var list: List<Consignation>? = ArrayList()
                    if (form.getStatus() != 0) {
                        if (hasForm2) {
                            list = mApiEquipment.crmOuvrageDeConsignationSaveEnd(responseId.toInt(), userId)
                        }
                    } else {
                        list = mApiEquipment.crmOuvrageConsignationSaveEnd(responseId.toInt())
                    }

                    //tableau des equipements
                    if (form.getStatus() == 0 || form.getStatus() == 2) {
                        mViewModel!!.mEquipmentHistoricRepository.deleteByEntity(mOvourage!!.id.toInt())
                        val historics: List<EquipmentInstanceHistoric>? = mApiEquipment.consignationGetEquipmentInstanceHistoriqueEntity(mOvourage!!.id.toInt())
                        mViewModel!!.mEquipmentHistoricRepository.insert(historics!!)
                    }

                    // fin tableau des equipements
                    if (list != null && !list.isEmpty()) {
                        // The server's record replaces the local one, but it keeps the local
                        // `generateId` so it refers to the same local entry.
                        val consignation1: Consignation = list.get(0)
                        consignation1.generateId = consignation!!.generateId
                        // Status 0 becomes 1 and status 2 becomes 4. Any other status keeps the
                        // value from the source record.
                        when (form.getStatus()) {
                            0 -> consignation1.responseStatus = 1
                            2 -> consignation1.responseStatus = 4
                        }
                        mViewModel!!.mConsignationRepository.insert(consignation1)
                    } else {
                        // Without a server record, the local record gets the same status mapping.
                        when (form.getStatus()) {
                            0 -> consignation!!.responseStatus = 1
                            2 -> consignation!!.responseStatus = 4
                        }
                        mViewModel!!.mConsignationRepository.insert(consignation!!)
                    }
                }
            } else {
                // Status 0 keys answers by the local saved id, other statuses by the response id.
                // A non-numeric response id throws `NumberFormatException`.
                val savedId: Long = if ((form.getStatus() == 0)) form.getSavedId() else form.getResponseId().toLong()
                for (question in formQuestions) {
                    if (question.getType() == "SE") {
                        for (questionChild in question.getChildQuestions()) {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(questionChild.getId(), savedId, question.getId(), questionChild.getSectionId())
                            for (answer in questionChild.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).addResponse(answer, questionChild.getId(), savedId, question.getId(), questionChild.getSectionId())
                            }
                        }
                    } else {
                        FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(question.getId(), savedId)
                        for (answer in question.getAnswers()) {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).addResponse(answer, question.getId(), savedId)
                        }
                    }
                }
                // The first creation time is reset to the current epoch milliseconds on every
                // local save.
                consignation!!.responseDateCreation1 = Date().getTime() //today
                // Statuses other than 0 and 2 leave `responseStatus` unchanged.
                if ((form.getStatus() == 0)) {
                    consignation.responseStatus = 0
                } else if ((form.getStatus() == 2)) {
                    consignation.responseStatus = 2
                }
                mViewModel!!.mConsignationRepository.insert(consignation)
            }
        }
        // The value 5 is posted from every path that finishes without throwing. `postValue` allows
        // the post from a background thread.
        mViewModel!!.updateConsignationLiveData.postValue(5)
        return true
    }
}
