/*
 * Uploads locally saved equipment form answers to a remote form service on a background thread.
 * doInBackground first registers the report under the CRM user id, mOvourageId and mATtitle. Then,
 * for each saved form stored under the same two values, it opens a report form on the server,
 * sends the form's questions, closes the form and deletes the local rows. sendQuestion maps each
 * question's type code to a typed save call and recurses into child questions for "SE". The shared
 * instanceId field is set per form before that form's questions go out, so the two must run in
 * that order.
 */
package com.brirelor.controls.ws.crm

import android.os.AsyncTask
import android.text.TextUtils
import com.brirelor.application.IApplication.Companion.mInstance
import com.brirelor.controls.crm.equipment.EquipmentReportApi
import com.brirelor.controls.db.crm.form.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SubmitEquipmentTask(var mATtitle: String, var mOvourageId: Int) :
        AsyncTask<Void?, Void?, Void?>() {
    /**
     * Server instance id passed to every save call in sendQuestion; it stays 0 until
     * getOuvrageEquipementInstanceCreate copies it from a form.
     */
    var instanceId = 0
    val mApiEquip: EquipmentReportApi = EquipmentReportApi(mInstance,
            "https://crm-backend.example/services/FormService.asmx")

    /**
     * sectionId is passed unchanged to each save call; for children of an "SE" question it is the
     * group id returned by the server.
     */
    private fun sendQuestion(q: FormQuestion, sectionId: Int) {
        // A null type returns without sending anything, and a type code that no branch lists is
        // ignored as well.
        when (q.type ?: return) {
            "AD", "BC", "QC", "RC", "TM", "TX", "VO" -> {
                if (q.answers.size > 0) {
                    mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), (q.answers[0] as FormQuestionItem).title, sectionId)
                }
            }
            "DD", "SA", "SI", "UD", "UP" -> {
                if (q.answers.size > 0) {
                    // The first answer's title is used as a file path; the file is resized before
                    // the existence check, and a missing file sends nothing.
                    val file = File((q.answers[0] as FormQuestionItem).title)
                    Utils.resizeTourneeImage(mInstance, file)
                    if (file.exists()) {
                        val base64file: String = CreateBase64FromFile.getBase64FromFile(file)
                        mApiEquip.getOuvrageFormFileSavebase64(instanceId, q.id.toInt(), file.name, base64file, sectionId)
                    }
                }

            }
            "BO", "IM", "YN" -> {
                // A value is always sent, even with no answers: it is false unless the first title
                // is exactly "true", case-sensitive.
                mApiEquip.getOuvrageFormBooleanSave(instanceId, q.id.toInt(),
                        q.answers.size > 0 && "true" == (q.answers[0] as FormQuestionItem).title, sectionId)
            }
            "CO", "GP" -> {
                try {
                    // "45.1,3.2" splits into 45.1 and 3.2; a missing answer, a single part or a
                    // non-numeric part throws and is caught, so the remaining questions still go
                    // out.
                    val coord = (q.answers[0] as FormQuestionItem).title.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    mApiEquip.getOuvrageFormCoordinateSave(instanceId, q.id.toInt(), coord[0].toDouble(), coord[1].toDouble(), sectionId)
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
            }
            "CA", "CB", "CI", "CR", "CY", "DL", "EM",
            "IL", "IQ", "RB", "RI", "TN", "TO" -> {
                for (fq in q.answers) {
                    // One save per answer, keyed by the answer's id rather than the question's id;
                    // with no answers, nothing is sent.
                    mApiEquip.getEquipmentItemSave(instanceId, fq.id.toInt(), sectionId)
                }
            }
            "CE", "DC", "EE", "PC" -> {
                if (q.answers.size > 0 && !TextUtils.isEmpty((q.answers[0] as FormQuestionItem).title)) {
                    mApiEquip.getEquipmentDecimalSave(instanceId, q.id.toInt(), (q.answers[0] as FormQuestionItem).title.toDouble(), sectionId)
                }
            }
            "IN", "ST" -> {
                if (q.answers.size > 0 && !TextUtils.isEmpty((q.answers[0] as FormQuestionItem).title)) {
                    mApiEquip.getEquipmentIntegerSave(instanceId, q.id.toInt(), (q.answers[0] as FormQuestionItem).title.toInt(), sectionId)
                }
            }
            "HR" -> {
                if (q.answers.size > 0) {
                    val inputDate = Date()
                    val formatHour = SimpleDateFormat("HH:mm", Locale.getDefault())
                    try {
                        // The title holds epoch milliseconds, formatted as HH:mm in the device's
                        // default time zone; an unparseable title sends nothing.
                        inputDate.time = (q.answers[0] as FormQuestionItem).title.toLong()
                        mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), formatHour.format(inputDate), sectionId)
                    } catch (e: Exception) {
                    }
                }
            }
            "DT" -> {
                // With no answer or an unparseable title, inputDate keeps the current time, so a
                // date is sent in every case.
                val inputDate = Date()
                try {
                    if (q.answers.size > 0) {
                        inputDate.time = (q.answers[0] as FormQuestionItem).title.toLong()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val formatHour = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())
                mApiEquip.getEquipmentDateSave(instanceId, q.id.toInt(), formatHour.format(inputDate), sectionId)
            }
            "SE" -> {
                // groupId stays 0 until the server returns a group, so children handled before
                // that are saved under section 0.
                var groupId: Long = 0
                var lastGroupId: Long = 0
                for (qc in q.childQuestions) {
                    // A new group is created on the server whenever the child section changes
                    if (lastGroupId != qc.sectionId) {
                        val g = mApiEquip.getEquipmentGroupQuestionSave(instanceId, q.id.toInt())
                        // On an empty result lastGroupId is not updated, so the next child
                        // requests a group again.
                        if (g!!.isNotEmpty()) {
                            groupId = g[0].ouvrageFormGroupQuestionSaveResult.toLong()
                            lastGroupId = qc.sectionId
                        }
                    }
                    sendQuestion(qc, groupId.toInt())
                }
            }
            "BU", "DS", "FI", "RE", "SP", "TI" -> {
                // nothing to send for these types
            }
        }
    }

    fun getOuvrageEquipementInstanceCreate(mForm: Form) {
        // Each question's stored answers are deleted and re-added from the loaded answers before
        // anything is sent.
        val questions = FormQuestionTableAdapter.getInstance(mInstance).getQuestions(mForm.id,
                mForm.savedId, true)
        instanceId = mForm.instanceId
        for (fq in questions) {
            FormQuestionAnswersTableAdapter.getInstance(mInstance).remove(fq.id, mForm.savedId)
            for (answer in fq.answers) {
                FormQuestionAnswersTableAdapter.getInstance(mInstance).add(answer, fq.id, mForm.savedId)
            }
        }
        for (q in questions) {
            sendQuestion(q, mForm.sectionId.toInt())
        }
    }

    override fun doInBackground(vararg p0: Void?): Void? {
        var savedTemp: Form
        val userId = SharedPreferenceHelper.getInstance(mInstance).crmUserId
        val atresp = mApiEquip.getCRMOuvrageSendAT(userId, mOvourageId, mATtitle)
        val savedATlist = FormSaveTableAdapter.getInstance(mInstance).getByATCode(mOvourageId.toLong(), mATtitle)
        // If registration returns nothing, no form is sent and all local rows stay.
        if (atresp!!.isNotEmpty()) {
            val at = atresp[0]
            val iter: MutableIterator<Form> = savedATlist.iterator()
            while (iter.hasNext()) {
                savedTemp = iter.next()
                val instance = mApiEquip.getATReportFormSave(SharedPreferenceHelper.getInstance(mInstance).crmUserId,
                        mOvourageId, savedTemp.id.toInt(), at.atid, savedTemp.instanceId)
                // Only forms that get a server instance are sent and then deleted locally; the
                // others remain for a later run.
                if (instance!!.isNotEmpty()) {
                    val responseId = instance[0].responseid
                    getOuvrageEquipementInstanceCreate(savedTemp)
                    mApiEquip.getATReportFormSaveEnd(responseId, savedTemp.id.toInt())
                    // Local deletion comes last, after the form is closed on the server, so an
                    // exception thrown earlier leaves the saved data in place.
                    FormQuestionAnswersTableAdapter.getInstance(mInstance).remove(savedTemp.savedId)
                    FormSaveTableAdapter.getInstance(mInstance).remove(savedTemp.savedId)
                }
            }
        }
        return null
    }

}
