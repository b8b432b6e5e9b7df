/*
 * Runs an equipment report submission on a background task: it creates an instance on the remote
 * service, stores the form and its answers in local tables, uploads each answer according to its
 * question type code, closes the instance, saves a summary locally and posts that summary to
 * LiveData. The five lateinit properties must all be assigned before
 * getOuvrageEquipementInstanceCreate is called, because the background task reads them. The task
 * holds the created instance id, and every upload call in sendQuestion uses it. An empty creation
 * result skips everything after the creation call and posts null.
 */
package com.brirelor.viewmodels.crm.ovourage

import android.os.AsyncTask
import android.text.TextUtils
import com.brirelor.application.IApplication
import com.brirelor.controls.crm.equipment.EquipmentReportApi
import com.brirelor.controls.db.crm.form.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMOuvrageEquipmentReportAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.ovourage.AtelierOvourageEquipmentReport
import com.brirelor.objects.crm.ovourage.OvourageEquipmentReport
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils
import com.brirelor.viewmodels.crm.BaseViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the selected atelier, ouvrage, instance code, form and title that the background
 * submission reads.
 */
class EquipmentFormViewModel : BaseViewModel() {

    /**
     * Supplies equipId for the creation call and the equipment and category fields copied into the
     * returned summary.
     */
    lateinit var mAtelier: AtelierOvourageEquipmentReport
    lateinit var mOvourage: Ovourage
    /**
     * Passed to the creation call and copied into the summary's instanceCode.
     */
    lateinit var mInstanceCode: String
    /**
     * Stamped with the new instance id and saved locally; its savedId links the stored answers,
     * and its sectionId is the section for top-level questions.
     */
    lateinit var form: Form
    /**
     * Copied into form.atcode before the form is saved.
     */
    lateinit var mAtTitle: String


    /**
     * Returns at once; the outcome arrives later through createEquipmentLiveData. The questions,
     * with their answers, are both stored locally against the form and uploaded one by one.
     */
    fun getOuvrageEquipementInstanceCreate(questions: List<FormQuestion>) {

        // The client gets the application instance and a fixed service endpoint, and it is shared
        // by every call in the task below.
        val mApiEquip = EquipmentReportApi(IApplication.mInstance, "https://api.example/services/ServiceV1.asmx")

        // The background task runs the whole chain without blocking the caller:
        // create the instance, save locally, send every answer and close the instance. It posts
        // its result to the create-equipment LiveData.
        val ouvrageEquipementReport = object : AsyncTask<Void, Void, OvourageEquipmentReport>() {
            // Starts at zero and is set from the creation result before any answer is sent.
            // sendQuestion reads it for every upload, including the recursive calls for grouped
            // child questions.
            var instanceId: Int = 0
            override fun onPostExecute(result: OvourageEquipmentReport?) {
                super.onPostExecute(result)
                // Posts null when the creation call returned an empty list, so observers must
                // handle a missing report.
                createEquipmentLiveData?.postValue(result)
            }

            override fun doInBackground(vararg p0: Void?): OvourageEquipmentReport? {

                // Uses the CRM user id from shared preferences, the atelier's equipment id, the
                // ouvrage id and the instance code.
                val result = mApiEquip.getOuvrageEquipementInstanceCreate(SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId, mAtelier.equipId, mOvourage.id.toInt(), mInstanceCode)
                // With an empty list, nothing is saved, sent or closed, and the task yields null.
                if (result!!.isNotEmpty()) {
                    // Only the first returned row is used for the instance id.
                    instanceId = result[0].instanceid
                    // The id goes onto the form both as a string responseId and as an integer
                    // instanceId.
                    form.responseId = instanceId.toString()
                    form.atcode = mAtTitle
                    form.instanceId = instanceId
                    form.equipId = mAtelier.equipId

                    // A savedId of 0 marks a form that has never been stored. add returns the new
                    // row id, which is kept in savedId so the answer rows below can reference it.
                    // responseDate is set only on this first save.
                    if (form.savedId == 0L) {
                        form.responseDate = Date().time
                        form.savedId = FormSaveTableAdapter.getInstance(IApplication.mInstance).add(form)
                    } else {
                        FormSaveTableAdapter.getInstance(IApplication.mInstance).update(form)
                    }

                    for (quest in questions) {
                        // Clears this question's stored answers for the form before inserting the
                        // current ones. Saving the same form twice therefore replaces its answer
                        // rows instead of doubling them.
                        FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(quest.id, form.savedId)
                        for (answer in quest.answers) {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(answer, quest.id, form.savedId)
                        }
                    }

                    // Answers are uploaded only after the local save and before the instance is
                    // closed, so they reach an open instance.
                    sendquestions(questions)
                    mApiEquip.getOuvrageEquipementInstanceCreateEnd(instanceId)
                    // The summary copies the atelier's equipment and category fields and is stored
                    // locally before it is returned for posting.
                    val ouvrageEquipementReport = OvourageEquipmentReport()
                    ouvrageEquipementReport.instanceId = instanceId
                    ouvrageEquipementReport.instanceCode = mInstanceCode
                    ouvrageEquipementReport.equipId = mAtelier.equipId
                    ouvrageEquipementReport.equipName = mAtelier.equipName
                    ouvrageEquipementReport.catEquipId = mAtelier.catEquipId
                    ouvrageEquipementReport.catEquipName = mAtelier.catEquipName
                    ouvrageEquipementReport.catSousEquipId = mAtelier.catSousEquipId
                    ouvrageEquipementReport.catSousEquipName = mAtelier.catSousEquipName

                    CRMOuvrageEquipmentReportAdapter.getInstance(IApplication.mInstance).saveEquipment(ouvrageEquipementReport)

                    return ouvrageEquipementReport
                }
                return null
            }

            // Top-level questions use the form's sectionId, converted to Int, as their section.
            private fun sendquestions(formQuestions: List<FormQuestion>) {
                for (question in formQuestions) {
                    sendQuestion(question, form.sectionId.toInt())
                }
            }

            // Dispatches on the type code. Codes with no branch send nothing. The single-answer
            // kinds read answers[0].title. The choice kinds send one item save per answer, using
            // the answer's id rather than the question's.
            private fun sendQuestion(q: FormQuestion, sectionId: Int) {
                when (q.type) {
                    "QC" -> if (q.answers.size > 0) mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), q.answers[0].title, sectionId)
                    "RC" -> if (q.answers.size > 0) mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), q.answers[0].title, sectionId)
                    "TX" -> if (q.answers.size > 0) mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), q.answers[0].title, sectionId)
                    "VO" -> if (q.answers.size > 0) mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), q.answers[0].title, sectionId)
                    "AD" -> if (q.answers.size > 0) mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), q.answers[0].title, sectionId)
                    "BC" -> if (q.answers.size > 0) mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), q.answers[0].title, sectionId)
                    "BO" -> mApiEquip.getOuvrageFormBooleanSave(instanceId, q.id.toInt(), if (q.answers.size > 0 && "true" == q.answers[0].title) true else false, sectionId)
                    "IM" -> mApiEquip.getOuvrageFormBooleanSave(instanceId, q.id.toInt(), if (q.answers.size > 0 && "true" == q.answers[0].title) true else false, sectionId)
                    "YN" -> mApiEquip.getOuvrageFormBooleanSave(instanceId, q.id.toInt(), if (q.answers.size > 0 && "true" == q.answers[0].title) true else false, sectionId)
                    "SA" -> {
                        // For file kinds, the first answer's title is a local file path.
                        if (q.answers.size > 0) {
                            val file = File(q.answers[0].title)
                            // The image is resized in place before the existence check and
                            // encoding, so the resized file is what gets uploaded.
                            Utils.resizeTourneeImage(IApplication.mInstance, file)
                            if (file.exists()) {
                                // The whole file is read into a base64 string and sent with its
                                // file name.
                                val encoded = CreateBase64FromFile.getBase64FromFile(file)
                                mApiEquip.getOuvrageFormFileSavebase64(instanceId, q.id.toInt(), file.name, encoded, sectionId)
                            }
                        }
                    }
                    "SI" -> {
                        if (q.answers.size > 0) {
                            val file = File(q.answers[0].title)
                            Utils.resizeTourneeImage(IApplication.mInstance, file)
                            if (file.exists()) {
                                val encoded = CreateBase64FromFile.getBase64FromFile(file)
                                mApiEquip.getOuvrageFormFileSavebase64(instanceId, q.id.toInt(), file.name, encoded, sectionId)
                            }
                        }
                    }
                    "CA" -> for (answer in q.answers) {
                        // One call per selected answer; a question with no answers sends nothing.
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "CR" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "CY" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "DC" -> {
                        // A blank first answer is skipped; a non-blank one must parse as a Double.
                        if (q.answers.size > 0 && !TextUtils.isEmpty(q.answers[0].title)) {
                            mApiEquip.getEquipmentDecimalSave(instanceId, q.id.toInt(), q.answers[0].title.toDouble(), sectionId)
                        }
                    }
                    "EE" -> {
                        if (q.answers.size > 0 && !TextUtils.isEmpty(q.answers[0].title)) {
                            mApiEquip.getEquipmentDecimalSave(instanceId, q.id.toInt(), q.answers[0].title.toDouble(), sectionId)
                        }
                    }
                    "PC" -> {
                        if (q.answers.size > 0 && !TextUtils.isEmpty(q.answers[0].title)) {
                            mApiEquip.getEquipmentDecimalSave(instanceId, q.id.toInt(), q.answers[0].title.toDouble(), sectionId)
                        }
                    }
                    "ST" -> {
                        if (q.answers.size > 0 && !TextUtils.isEmpty(q.answers[0].title)) {
                            // The title must parse as an Int here.
                            mApiEquip.getEquipmentIntegerSave(instanceId, q.id.toInt(), q.answers[0].title.toInt(), sectionId)
                        }
                    }
                    "GP" -> try {
                        // Expects "latitude,longitude", e.g. "48.85,2.35" gives 48.85 and 2.35,
                        // and a trailing comma leaves an empty last part that dropLastWhile
                        // removes. No answer or a single part throws inside the try, which prints
                        // the error and sends nothing.
                        val latAndLong = q.answers[0].title.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val latitude = latAndLong[0].toDouble()
                        val longitude = latAndLong[1].toDouble()
                        mApiEquip.getOuvrageFormCoordinateSave(instanceId, q.id.toInt(), latitude, longitude, sectionId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    "CE" -> {
                        // Same decimal handling as DC, EE and PC.
                        if (q.answers.size > 0 && !TextUtils.isEmpty(q.answers[0].title)) {
                            mApiEquip.getEquipmentDecimalSave(instanceId, q.id.toInt(), q.answers[0].title.toDouble(), sectionId)
                        }
                    }
                    "TN" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "CI" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "DL" -> for (answer in q.answers) {
                        // Same per-answer item save as the other choice kinds.
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "TO" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "TM" -> if (q.answers.size > 0) mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), q.answers[0].title, sectionId)
                    "EM" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "RI" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "RB" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "CB" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "IQ" -> for (answer in q.answers) {
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "IN" -> {
                        if (q.answers.size > 0 && !TextUtils.isEmpty(q.answers[0].title)) {
                            // Same integer handling as ST; a blank first answer is skipped.
                            mApiEquip.getEquipmentIntegerSave(instanceId, q.id.toInt(), q.answers[0].title.toInt(), sectionId)
                        }
                    }
                    "DD" -> {
                        if (q.answers.size > 0) {
                            val file = File(q.answers[0].title)
                            Utils.resizeTourneeImage(IApplication.mInstance, file)
                            if (file.exists()) {
                                val encoded = CreateBase64FromFile.getBase64FromFile(file)
                                // Same resize, existence check and base64 upload as SA and SI.
                                mApiEquip.getOuvrageFormFileSavebase64(instanceId, q.id.toInt(), file.name, encoded, sectionId)
                            }
                        }
                    }
                    "UD" -> {
                        if (q.answers.size > 0) {
                            val file = File(q.answers[0].title)
                            Utils.resizeTourneeImage(IApplication.mInstance, file)
                            if (file.exists()) {
                                val encoded = CreateBase64FromFile.getBase64FromFile(file)
                                mApiEquip.getOuvrageFormFileSavebase64(instanceId, q.id.toInt(), file.name, encoded, sectionId)
                            }
                        }
                    }
                    "IL" -> for (answer in q.answers) {
                        // Same per-answer item save as the other choice kinds.
                        mApiEquip.getEquipmentItemSave(instanceId, answer.id.toInt(), sectionId)
                    }
                    "UP" -> {
                        if (q.answers.size > 0) {
                            val file = File(q.answers[0].title)
                            Utils.resizeTourneeImage(IApplication.mInstance, file)
                            if (file.exists()) {
                                val encoded = CreateBase64FromFile.getBase64FromFile(file)
                                mApiEquip.getOuvrageFormFileSavebase64(instanceId, q.id.toInt(), file.name, encoded, sectionId)
                            }
                        }
                    }
                    "DT" -> { // date
                        // Defaults to the current time, which is used when there is no answer or
                        // the title is not a number of epoch milliseconds. The date is still sent
                        // in those cases.
                        val date = Date()
                        try {
                            if (q.answers.size > 0) {
                                date.time = q.answers[0].title.toLong()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Formats in the device's default time zone, with that zone's offset
                        // appended.
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())
                        mApiEquip.getEquipmentDateSave(instanceId, q.id.toInt(), sdf.format(date), sectionId)
                    }
                    "HR" -> { // time
                        if (q.answers.size > 0) {
                            // The title is epoch milliseconds, shown as hours and minutes in the
                            // default time zone and sent as text.
                            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                            try {
                                mApiEquip.getEquipmentTextSave(instanceId, q.id.toInt(), sdf.format(Date(q.answers[0].title.toLong())), sectionId)
                            } catch (e: Exception) {
                                // an unparsable time is not sent
                            }
                        }
                    }
                    "CO" -> try {
                        // Same latitude and longitude parsing and error handling as GP.
                        val latAndLong = q.answers[0].title.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val latitude = latAndLong[0].toDouble()
                        val longitude = latAndLong[1].toDouble()
                        mApiEquip.getOuvrageFormCoordinateSave(instanceId, q.id.toInt(), latitude, longitude, sectionId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    "SE" -> {
                        // Tracks the last section seen and the server group id created for it. For
                        // example, children in sections 5, 5 and 7 cause two group saves: the
                        // first two children use the first group id and the third uses the second.
                        var sectidId = 0L
                        var grpId = 0L
                        for (childQuestion in q.childQuestions) {

                            // A group is requested only when a child's section differs from the
                            // last one handled, so consecutive children in the same section share
                            // one group.
                            if (sectidId != childQuestion.sectionId) {
                                // The group is created against the parent question's id and the
                                // current instance.
                                val result = mApiEquip.getEquipmentGroupQuestionSave(instanceId, q.id.toInt())
                                if (result!!.isNotEmpty()) {
                                    // If the result is empty, grpId keeps its previous value (0
                                    // before any group) and sectidId stays unchanged, so the next
                                    // child in that section requests a group again.
                                    grpId = result[0].ouvrageFormGroupQuestionSaveResult.toLong()
                                    sectidId = childQuestion.sectionId
                                }

                            }
                            // The group id is passed as the child's section id, so a nested SE
                            // child starts its own grouping under that id.
                            sendQuestion(childQuestion, grpId.toInt())
                        }
                    }
                }
            }

        }.execute()
    }


}
