/*
 * Uploads locally stored CRM ouvrage data to the server in a fixed sequence of stages inside
 * callApiMethod: clearing stored answers of consignation forms, then pending requests, new zones,
 * documents, saved forms, pointages and finally equipment AT report forms. Documents and forms are
 * handed to a Handler, one Message each, and the Handler starts a separate task per item on the
 * shared executor. Each task's callback counts down a CountDownLatch that callApiMethod can await.
 * submitQuestion and sendQuestion turn one form question into API save calls according to its
 * two-letter type, recursing into section children. sendQuestion depends on instanceId being set
 * first by getOuvrageEquipementInstanceCreate, and progress is published after each stage and
 * forwarded to an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.crm.equipment.EquipmentReportApi
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter
import com.brirelor.controls.db.crm.ovourage.PointageTableAdapter
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMOuvrageATAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.OvourageDoc
import com.brirelor.objects.crm.OvourageZone
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

import com.brirelor.controls.db.crm.form.FormQuestionAnswersTableAdapter as FormAnswersTableAdapter

/**
 * Background upload task that returns true when every stage finishes; an exception thrown by an
 * API or table call propagates out of callApiMethod and stops the remaining stages. userId is the
 * id passed to the request, zone, pointage and DR calls, while document, form and equipment calls
 * read crmUserId from SharedPreferenceHelper instead. executor runs the per-document and per-form
 * subtasks.
 */
class SubmitOvourageTask (context: Context, listener: ApiListener<Boolean>?, private val userId: String, internal val executor: Executor) : BaseDatabaseCRMTask<Boolean>(context, listener) {
    /**
     * Shared between callApiMethod and the Handler callbacks: a new latch sized to each batch
     * replaces it before that batch's messages are sent, so callbacks count down the latch of the
     * current batch.
     */
    internal var countDownLatch: CountDownLatch? = null
    /**
     * Set by the subtask error callbacks; when several subtasks fail, only the last error remains.
     */
    internal var exception: Exception? = null
    /**
     * Stages completed so far; after each stage callApiMethod publishes round(progress * 100 /
     * maxProgress).
     */
    internal var progress = 0
    /**
     * Overwritten to 6 at the start of callApiMethod, so the value 10 only holds before that call.
     */
    internal var maxProgress = 10
    /**
     * Equipment form instance id used by every sendQuestion call;
     * getOuvrageEquipementInstanceCreate sets it from the form before sending that form's
     * questions.
     */
    var instanceId = 0
    //region Equipment
    private val mApiEquipment = EquipmentReportApi(mContext,
            "https://service.example/services/ServiceV1.asmx")
    /**
     * Equipment report client built on the application context; all equipment calls in
     * sendQuestion and submitEquipment go through it.
     */
    private val mApiEquip = EquipmentReportApi(IApplication.mInstance,
            "https://service.example/services/ServiceV1.asmx")
    //endregion

    private val mHandler = object : Handler() {
        // Runs on the thread whose Looper the no-argument Handler constructor bound to when the
        // task was created. The latch only counts down from callbacks of tasks started here, so
        // callApiMethod's await can return only when it runs on a different thread from that
        // Looper.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A message with what 1 carries an OvourageDoc, and each document gets its own
            // CreateOvourageDocTask.
            if (msg.what == 1) {
                val doc = msg.obj as OvourageDoc
                CreateOvourageDocTask(mContext, object : ApiListener<OvourageDoc> {
                    override fun onConnectionSuccess(task: BaseTask<*>, data: OvourageDoc) {
                        // Success and failure both count down, so the latch reaches zero once
                        // every document has reported back either way.
                        countDownLatch!!.countDown()
                    }

                    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
                        this@SubmitOvourageTask.exception = exception

                        countDownLatch!!.countDown()
                    }

                    override fun onConnectionOpen(task: BaseTask<*>) {

                    }
                }, SharedPreferenceHelper.getInstance(this@SubmitOvourageTask.mContext).crmUserId, doc).executeOnExecutor(executor)
            } else if (msg.what == 2) {
                val form = msg.obj as Form

                // Status 2 goes to SubmitOvourageFormTask and status 6 to
                // SubmitOvourageFormTraitTask; both are started with the boolean true.
                if (form.status == 2) {
                    SubmitOvourageFormTask(mContext, object : ApiListener<Boolean> {
                        override fun onConnectionSuccess(task: BaseTask<*>, data: Boolean?) {
                            countDownLatch!!.countDown()
                        }

                        override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
                            this@SubmitOvourageTask.exception = exception

                            countDownLatch!!.countDown()
                        }

                        override fun onConnectionOpen(task: BaseTask<*>) {

                        }
                    }, SharedPreferenceHelper.getInstance(this@SubmitOvourageTask.mContext).crmUserId, form, true).executeOnExecutor(executor)
                } else if (form.status == 6) {
                    SubmitOvourageFormTraitTask(mContext, object : ApiListener<Boolean> {
                        override fun onConnectionSuccess(task: BaseTask<*>, data: Boolean?) {

                            countDownLatch!!.countDown()
                        }

                        override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
                            this@SubmitOvourageTask.exception = exception

                            countDownLatch!!.countDown()
                        }

                        override fun onConnectionOpen(task: BaseTask<*>) {

                        }
                    }, SharedPreferenceHelper.getInstance(this@SubmitOvourageTask.mContext).crmUserId, form, true).executeOnExecutor(executor)
                } else {
                    // Forms with any other status are not submitted but still count down, so the
                    // latch count keeps matching the number of forms posted.
                    countDownLatch!!.countDown()
                }
            }
        }
    }

    /**
     * Sends one answered question through mApi, choosing the save call by the question's
     * two-letter type code. Most types read only the first answer's title and do nothing when
     * there are no answers; a type that matches no branch sends nothing. sectionId is the server
     * section or group id passed to each save, and SE, OU, UM, UN and MU recurse with group ids
     * created on the server. Exceptions from mApi propagate to the caller.
     */
    @Throws(Exception::class)
    fun submitQuestion(question: FormQuestion, responseId: Long, sectionId: Long) {
        if ("CM" == question.type) {
            if (question.answers.size > 0) {
                mApi.ouvrageFormCommentSave(responseId, question.id, SharedPreferenceHelper.getInstance(mContext).crmUserId, question.answers[0].title, sectionId)
            }
        } else if ("EQ" == question.type) {
            if (question.answers.size > 0) {
                mApi.ouvrageFormEquipementSave(responseId, question.id, question.answers[0].title, sectionId)
            }
        } else if ("UR" == question.type) {
            if (question.answers.size > 0) {
                mApi.ouvrageFormContactSave(responseId, question.id, question.answers[0].title, sectionId)
            }
        } else if ("TX" == question.type || "VO" == question.type || "RC" == question.type || "AD" == question.type
                || "QC" == question.type || "BC" == question.type || "TM" == question.type) {
            if (question.answers.size > 0) {
                mApi.ouvrageFormTextSave(responseId, question.id, question.answers[0].title, sectionId)
            }
        } else if ("IN" == question.type || "ST" == question.type) {
            // An empty title is not sent as an integer here, unlike DU below, which sends the
            // first title whatever it holds.
            if (question.answers.size > 0 && !TextUtils.isEmpty(question.answers[0].title)) {
                mApi.ouvrageFormIntegerSave(responseId, question.id, question.answers[0].title, sectionId)
            }
        } else if ("CO" == question.type || "GP" == question.type) {
            if (question.answers.size > 0) {
                var lng = 0.0
                var lat = 0.0
                try {
                    // The title is read as "longitude,latitude": "2.35,48.85" gives lng 2.35 and
                    // lat 48.85. If parsing fails part-way, the coordinate not yet parsed stays
                    // 0.0. For example, "2.35," drops its trailing empty piece, so reading the
                    // second element throws and lng 2.35 is kept with lat 0.0.
                    val location = question.answers[0].title.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    lng = java.lang.Double.parseDouble(location[0])
                    lat = java.lang.Double.parseDouble(location[1])
                } catch (e: Exception) {
                }

                // Sent even when parsing failed, using whatever defaults remain.
                mApi.ouvrageFormLocationSave(responseId, question.id, lng, lat, sectionId)
            }
        } else if ("DC" == question.type || "UY" == question.type || "CE" == question.type || "PC" == question.type) {
            if (question.answers.size > 0 && !TextUtils.isEmpty(question.answers[0].title)) {
                mApi.ouvrageFormDecimalSave(responseId, question.id, question.answers[0].title, sectionId)
            }
        } else if ("HR" == question.type) {
            if (question.answers.size > 0) {
                val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
                try {
                    // The title holds epoch milliseconds, which are formatted as hours and minutes
                    // in the device time zone and sent as text; a non-numeric title sends nothing.
                    val date = Date(java.lang.Long.parseLong(question.answers[0].title))
                    mApi.ouvrageFormTextSave(responseId, question.id, formatter.format(date), sectionId)
                } catch (ex: Exception) {
                }
            }
        } else if ("DT" == question.type) {
            // DT always sends a value: the current time, unless the first title parses as epoch
            // milliseconds.
            val currDate = Date()
            try {
                if (question.answers.size > 0) {
                    currDate.time = java.lang.Long.parseLong(question.answers[0].title)
                }
            } catch (ex: Exception) {
            }

            // Formats the date and time with a zone offset, using the device default time zone.
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())
            mApi.ouvrageFormDateSave(responseId, question.id, df.format(currDate), sectionId)
        } else if ("UP" == question.type || "DD" == question.type || "SI" == question.type || "SA" == question.type
                || "UD" == question.type) {
            if (question.answers.size > 0) {
                // The title is a local file path.
                val toSubmitImage = File(question.answers[0].title)

                // Resizing runs before the existence check, and only a file that still exists
                // afterwards is encoded to Base64 and sent under its file name.
                Utils.resizeTourneeImage(mContext, toSubmitImage)

                if (toSubmitImage.exists()) {
                    val base64 = CreateBase64FromFile.getBase64FromFile(toSubmitImage)
                    mApi.ouvrageFormFileSavebase64(responseId, question.id, toSubmitImage.name, base64, sectionId)
                }
            }
        } else if ("RB" == question.type || "TO" == question.type || "CB" == question.type || "CA" == question.type
                || "CY" == question.type || "TN" == question.type || "CI" == question.type || "RI" == question.type
                || "EM" == question.type || "DL" == question.type || "IL" == question.type || "IQ" == question.type
                || "EE" == question.type || "CR" == question.type) {
            // Choice types send one item save per selected answer, using the answer item id rather
            // than the question id; no answers means no call.
            for (item in question.answers) {
                mApi.ouvrageFormItemSave(responseId, item.id, sectionId)
            }
        } else if ("BO" == question.type || "YN" == question.type || "IM" == question.type) {
            var value = false
            if (question.answers.size > 0) {
                // Only the exact title "true" gives true; no answers or any other title sends
                // false.
                value = "true" == question.answers[0].title
            }
            mApi.ouvrageFormBooleanSave(responseId, question.id, value, sectionId)
        } else if ("DU" == question.type) {
            // DU sends the first answer only when there is one.
            if (question.answers.size > 0) {
                mApi.ouvrageFormIntegerSave(responseId, question.id, question.answers[0].title, sectionId)
            }
        } else if ("SE" == question.type && question.childQuestions.size > 0) {
            // A new server group is opened each time the child section changes
            var groupSection: Long = 0
            var groupId: Long = 0
            for (childQuestion in question.childQuestions) {
                // Children are walked in list order, so only consecutive runs share a group:
                // sections 5, 5, 7 create two groups, while 5, 7, 5 create three. A first child
                // whose sectionId is 0 creates no group and is sent with groupId 0.
                if (groupSection != childQuestion.sectionId) {
                    groupId = mApi.ouvrageFormGroupQuestionSave(responseId, question.id)
                    groupSection = childQuestion.sectionId
                }
                // Children are sent with the server group id as their sectionId, not their local
                // section.
                submitQuestion(childQuestion, responseId, groupId)
            }
        } else if ("RU" == question.type || "CU" == question.type || "UU" == question.type) {
            for (item in question.answers) {
                // Each selected directory entry is saved separately; in this call the question id
                // comes before the response id.
                mApi.ouvrageFormAnnuaireSave(question.id, responseId, item.id, sectionId)
            }
        } else if ("DR" == question.type) {
            // Only DR config columns with a non-null entry in drAnswers are sent, one call per
            // column, using this task's userId.
            for (drConfigObject in question.getDRConfigs()) {
                if (question.drAnswers.containsKey(drConfigObject.columnName)) {
                    val answer = question.drAnswers[drConfigObject.columnName]
                    if (answer != null) {
                        mApi.dynamicFormDataRepositoryQuestionSave(userId, responseId, question.id, sectionId,
                                answer.columnName, answer.columnDisplayName, answer.value, answer.defaultValue,
                                answer.percent, answer.isTrigger, answer.min, answer.max)
                    }
                }
            }
        } else if ("OU" == question.type || "UM" == question.type || "UN" == question.type || "MU" == question.type) {
            // With no candidate items, every answer is saved as selected.
            if (question.questions.size == 0) {
                for (item in question.answers) {
                    mApi.ouvrageFormAnnuaireSave2(question.id, responseId, item.id, sectionId, true)
                }
            } else {
                // Otherwise each candidate item is saved as selected or not, depending on whether
                // an answer has the same id according to isContain.
                for (item in question.questions) {
                    if (isContain(item, question.answers)) {
                        mApi.ouvrageFormAnnuaireSave2(question.id, responseId, item.id, sectionId, true)
                        if (question.childSelectedQuestions.size > 0) {
                            // One server group per selected item holds that item's linked
                            // questions.
                            val groupId = mApi.ouvrageFormGroupQuestionAnnuaireSave(question.id, item.id, responseId)
                            // Linked questions are cloned only while the item has none attached,
                            // so an item that already holds clones gets the group save but no
                            // linked-question submission.
                            if (item.childSelectedQuestions.size == 0) {
                                for (linkedQuestion in question.childSelectedQuestions) {
                                    // Each clone takes the item id as its sectionId and collects
                                    // only those answers of the linked question whose
                                    // linkedQuestionId equals this item's id, so answers linked to
                                    // two different items are split between the two items' clones.
                                    val formQuestion = linkedQuestion.clone()
                                    formQuestion.sectionId = item.id.toLong()
                                    item.childSelectedQuestions.add(formQuestion)
                                    var matched = false
                                    for (formQuestionItem in linkedQuestion.answers) {
                                        if (!TextUtils.isEmpty(formQuestionItem.linkedQuestionId) && formQuestionItem.linkedQuestionId == item.id) {
                                            formQuestion.answers.add(formQuestionItem)
                                            matched = true
                                        }
                                    }
                                    // The clone is submitted once, with every matching linked
                                    // answer.
                                    if (matched) {
                                        submitQuestion(formQuestion, responseId, groupId)
                                    }
                                }
                            }
                        }
                    } else {
                        // Unselected items are saved with false and may carry their own linked
                        // questions from childUnselectedQuestions.
                        mApi.ouvrageFormAnnuaireSave2(question.id, responseId, item.id, sectionId, false)
                        if (question.childUnselectedQuestions.size > 0) {
                            val groupId = mApi.ouvrageFormGroupQuestionAnnuaireSave(question.id, item.id, responseId)
                            for (linkedQuestion in question.childUnselectedQuestions) {
                                val formQuestion = linkedQuestion.clone()
                                formQuestion.sectionId = item.id.toLong()
                                // Unlike in the selected branch, clones are appended here without
                                // checking for earlier ones.
                                item.childUnelectedQuestions.add(formQuestion)
                                for (formQuestionItem in linkedQuestion.answers) {
                                    if (!TextUtils.isEmpty(formQuestionItem.linkedQuestionId) && formQuestionItem.linkedQuestionId == item.id) {
                                        formQuestion.answers.add(formQuestionItem)
                                        // The submit sits inside the answer loop: with two
                                        // matching answers the clone is sent twice, first holding
                                        // one answer and then both.
                                        submitQuestion(formQuestion, responseId, groupId)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by id only, scanning the list linearly; an empty list gives false.
     */
    internal fun isContain(item: FormQuestionItem, items: List<FormQuestionItem>): Boolean {
        for (other in items) {
            if (other.id == item.id) {
                return true
            }
        }
        return false
    }

    @Throws(Exception::class)
    override fun callApiMethod(): Boolean? {
        // With 6 as the divisor, successive stages publish 17, 33, 50 and so on, from
        // round(progress * 100 / 6).
        maxProgress = 6

        val ouvrageList = OvourageTableAdapter.getInstance(mContext).all
        for (ovourage in ouvrageList) {
            // For every ouvrage, the form of each consignation returned for its id and 0 is looked
            // up. Each form found is given the consignation's response id, saved id and response
            // date before its questions are loaded.
            val consignationList = mConsignationRepository.getAllByDiffrentStatusAndOvourage(ovourage.id.toInt(), 0)
            if (consignationList.isNotEmpty()) {
                for (consignation in consignationList) {
                    val form = FormTableAdapter.getInstance(mContext).getById(consignation.formId1.toLong())
                    if (form!=null) {
                        form.responseId = consignation.responseId2.toString()
                        form.savedId = consignation.generateId.toLong()
                        form.responseDate = consignation.responseDateCreation1
                        // Stored answers are removed per question: SE children are removed with
                        // the parent id and the child section, and other types by question id and
                        // response id. Nothing is sent to the server in this stage.
                        val questions = FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.id, form.responseId.toLong(), true)
                        questions
                            .forEach { question ->
                            if ("SE" == question.type) {
                                for (mQuestion in question.childQuestions) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(mQuestion.id, form.responseId.toLong(), question.id, mQuestion.sectionId)
                                }
                            } else {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(question.id, form.responseId.toLong())
                            }
                        }
                    }
                }
            }
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val requesttoSubmit = RequestTableAdapter.getInstance(mContext).requestToSubmit
        // Each request is removed locally right after its own add call returns, so a failure
        // part-way leaves only the unsent requests stored.
        for (request in requesttoSubmit) {
            mApi.addOvourageRequest(request, userId)
            RequestTableAdapter.getInstance(mContext).remove(request.id)
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val zoneList = ZoneTableAdapter.getInstance(mContext).zoneToSubmit
        var updateZoneList = ArrayList<OvourageZone>()
        for (zone in zoneList) {
            // A negative id marks a zone not yet on the server. Such a zone is added, its local
            // row is replaced by the returned zone, and documents pointing at the old negative id
            // are moved to the new id.
            if (zone.id < 0) {
                val newZone = mApi.addOvourageZone(zone, userId)
                ZoneTableAdapter.getInstance(mContext).remove(zone.id)

                ZoneTableAdapter.getInstance(mContext).add(newZone)
                DocumentTableAdapter.getInstance(mContext).udpateZoneId(zone.id, newZone.id)
            } else if (zone.status == 4) {
                updateZoneList.add(zone)
            }
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val documentToSubmit = DocumentTableAdapter.getInstance(mContext).docToSubmit
        if (documentToSubmit.size > 0) {
            // The latch counts one per document, and await blocks this thread until every document
            // subtask has called back. Subtask errors reach only the exception field.
            countDownLatch = CountDownLatch(documentToSubmit.size)
            for (doc in documentToSubmit) {
                val msg = mHandler.obtainMessage(1)
                msg.obj = doc
                mHandler.sendMessage(msg)
            }
            countDownLatch!!.await()
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val formSaveList = FormSaveTableAdapter.getInstance(mContext).formToSubmit
        if (formSaveList.size > 0) {
            // Forms are posted to the Handler with what 2, against a new latch sized to the list.
            countDownLatch = CountDownLatch(formSaveList.size)

            for (form in formSaveList) {
                val msg = mHandler.obtainMessage(2)
                msg.obj = form
                mHandler.sendMessage(msg)
            }
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        val pointageLst = PointageTableAdapter.getInstance(mContext).getByStatus(2)

        for (pointage in pointageLst) {
            // Every team of a pointage is sent before its status becomes 3; teamList must be
            // non-null, or the !! throws and the stage stops.
            for (team in pointage.teamList!!) {
                mApi.sendPointage(userId, pointage.ovourageId, pointage.date, team)
            }
            // Status 3 keeps the pointage out of later getByStatus(2) queries.
            PointageTableAdapter.getInstance(mContext).updateStatus(pointage.id, 3)
        }

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        // Each AT code listed for each ouvrage is submitted through submitEquipment, one blocking
        // round of API calls per AT.
        for (ovrg in OvourageTableAdapter.getInstance(IApplication.mInstance).all) {
            for (at in CRMOuvrageATAdapter.getInstance(IApplication.mInstance).getATList(ovrg.id.toInt())) {
                submitEquipment(at.atcode, ovrg.id.toInt())
            }
        }
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        return true
    }

    /**
     * Exposes the equipment report client used by this task.
     */
    fun getMApiEquip(): EquipmentReportApi {
        return mApiEquip
    }

    /**
     * Equipment counterpart of submitQuestion: sends one question through mApiEquip using the
     * current instanceId and integer ids, and types outside the listed branches send nothing.
     * Unlike submitQuestion, a coordinate that fails to parse sends nothing, and decimal or
     * integer titles that fail to parse throw NumberFormatException out of the method. For the
     * other types, answers must be non-null for the !! to pass.
     */
    @Throws(IOException::class)
    private fun sendQuestion(question: FormQuestion, sectionId: Int) {
        if ("CA" == question.type || "CB" == question.type || "CI" == question.type || "CR" == question.type
                || "CY" == question.type || "DL" == question.type || "EM" == question.type || "IL" == question.type
                || "IQ" == question.type || "RB" == question.type || "RI" == question.type || "TN" == question.type
                || "TO" == question.type) {
            for (responseItem in question.answers) {
                mApiEquip.getEquipmentItemSave(instanceId, responseItem.id.toInt(), sectionId)
            }
        } else if ("CO" == question.type || "GP" == question.type) {
            try {
                // The whole read, split and parse sits inside the try, so no answers, a single
                // coordinate or a non-number all skip the save.
                val location_org = question.answers!![0].title
                val location = location_org.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val lng = java.lang.Double.parseDouble(location[0])
                val lat = java.lang.Double.parseDouble(location[1])
                mApiEquip.getOuvrageFormCoordinateSave(instanceId, question.id.toInt(), lng, lat, sectionId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if ("DD" == question.type || "SA" == question.type || "SI" == question.type || "UD" == question.type || "UP" == question.type) {
            if (question.answers!!.size > 0) {
                val imageName = question.answers!![0].title
                val toSubmitImage = File(imageName)

                Utils.resizeTourneeImage(IApplication.mInstance, toSubmitImage)

                if (toSubmitImage.exists()) {
                    val response = CreateBase64FromFile.getBase64FromFile(toSubmitImage)
                    mApiEquip.getOuvrageFormFileSavebase64(instanceId, question.id.toInt(), toSubmitImage.name, response, sectionId)
                }
            }
        } else if ("CE" == question.type || "DC" == question.type || "EE" == question.type || "PC" == question.type) {
            if (question.answers!!.size > 0 && !TextUtils.isEmpty(question.answers!![0].title)) {
                // EE is sent here as a decimal, while submitQuestion treats it as an item choice.
                mApiEquip.getEquipmentDecimalSave(instanceId, question.id.toInt(), java.lang.Double.parseDouble(question.answers!![0].title), sectionId)
            }
        } else if ("AD" == question.type || "BC" == question.type || "QC" == question.type || "RC" == question.type
                || "TM" == question.type || "TX" == question.type || "VO" == question.type) {

            if (question.answers!!.size > 0) {
                mApiEquip.getEquipmentTextSave(instanceId, question.id.toInt(), question.answers!![0].title, sectionId)
            }
        } else if ("DT" == question.type) {
            var currDate = Date()
            try {
                if (question.answers!!.size > 0) {
                    currDate.time = java.lang.Long.parseLong(question.answers!![0].title)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())
            mApiEquip.getEquipmentDateSave(instanceId, question.id.toInt(), df.format(currDate), sectionId)
        } else if ("IN" == question.type || "ST" == question.type) {
            if (question.answers!!.size > 0 && !TextUtils.isEmpty(question.answers!![0].title)) {

                // Integer.parseInt rejects decimals such as "3.5", and the resulting exception
                // leaves the method.
                mApiEquip.getEquipmentIntegerSave(instanceId, question.id.toInt(), Integer.parseInt(question.answers!![0].title), sectionId)
            }
        } else if ("HR" == question.type) {
            val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
            try {
                if (question.answers!!.size > 0) {
                    // With no answers nothing is sent, and a non-numeric title is swallowed.
                    val `val` = java.lang.Long.parseLong(question.answers!![0].title)
                    val date = Date(`val`)
                    mApiEquip.getEquipmentTextSave(instanceId, question.id.toInt(), formatter.format(date), sectionId)
                }
            } catch (ex: Exception) {
            }

        } else if ("BO" == question.type
                || "YN" == question.type
                || "IM" == question.type) {
            var name = false
            if (question.answers!!.size > 0) {
                name = "true" == question.answers!![0].title
            }
            // Always sent; false unless the first title is exactly "true".
            mApiEquip.getOuvrageFormBooleanSave(instanceId, question.id.toInt(), name, sectionId)
        } else if ("SE" == question.type) {
            var groupid: Long = 0
            var mainId: Long = 0
            for (mQuestion in question.childQuestions) {
                if (groupid != mQuestion.sectionId) {
                    // The group save returns a list, and only a non-empty result updates mainId
                    // and the remembered section. On an empty result the next child retries the
                    // save, and the children are sent with the previous mainId, which starts at 0.
                    val formSaveGroupQuestionResultLst = mApiEquip.getEquipmentGroupQuestionSave(instanceId, question.id.toInt())!!
                    if (formSaveGroupQuestionResultLst.size > 0) {
                        mainId = formSaveGroupQuestionResultLst[0].ouvrageFormGroupQuestionSaveResult.toLong()
                        groupid = mQuestion.sectionId
                    }
                }

                // Children are sent recursively under the server group id.
                sendQuestion(mQuestion, mainId.toInt())
            }
        }
    }

    /**
     * Prepares and sends one saved equipment form. instanceId is set first because sendQuestion
     * reads it. Each question's stored answers are removed from the form answers table and
     * replaced by the answers just loaded, then every question is sent with the form's sectionId.
     */
    @Throws(IOException::class)
    private fun getOuvrageEquipementInstanceCreate(mForm: Form) {
        val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(mForm.id, mForm.savedId, true)
        instanceId = mForm.instanceId
        for (q in questions) {
            FormAnswersTableAdapter.getInstance(IApplication.mInstance).remove(q.id, mForm.savedId)

            for (answer in q.answers!!) {
                FormAnswersTableAdapter.getInstance(IApplication.mInstance).add(answer, q.id, mForm.savedId)
            }
        }

        for (question in questions) {
            sendQuestion(question, mForm.sectionId.toInt())
        }
    }

    /**
     * Uploads the saved forms for one ouvrage and AT code. The server AT lookup must return at
     * least one entry, and only the first entry is used; with none, nothing is sent and the local
     * forms stay. For each form, a report header is saved with that AT's atid and the form's
     * instanceId. When that save returns a result, the questions are sent, the report is closed
     * with the returned response id, and the form's local answers and saved form are deleted.
     */
    @Throws(IOException::class)
    fun submitEquipment(mATtitle: String, mOvourageId: Int) {
        val tabCRMOuvrageSendAT = mApiEquip.getCRMOuvrageSendAT(SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId, mOvourageId, mATtitle)
        val mFormList = FormSaveTableAdapter.getInstance(IApplication.mInstance).getByATCode(mOvourageId.toLong(), mATtitle)
        if (tabCRMOuvrageSendAT!!.size > 0) {
            val at = tabCRMOuvrageSendAT[0]

            for (form in mFormList) {
                // A form whose header save returns an empty list is skipped and stays stored
                // locally.
                val tabCRMOuvrageSendATResultLst = mApiEquip.getATReportFormSave(SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId, mOvourageId, form.id.toInt(), at.atid, form.instanceId)
                if (tabCRMOuvrageSendATResultLst!!.size > 0) {
                    val formId = tabCRMOuvrageSendATResultLst[0].responseid
                    // Send Other Questions
                    getOuvrageEquipementInstanceCreate(form)

                    // Closing uses the server response id, and local deletion only happens after
                    // it, so a failure before this line keeps the form stored.
                    mApiEquip.getATReportFormSaveEnd(formId, form.id.toInt())
                    //Delete Answers and form List
                    FormAnswersTableAdapter.getInstance(IApplication.mInstance).remove(form.savedId)
                    FormSaveTableAdapter.getInstance(IApplication.mInstance).remove(form.savedId)
                }
            }
        }
    }

    /**
     * Forwards the first progress value to onUpdate only when the listener is an
     * ExtendedApiListener and the value is an Int; other listeners get only the base handling.
     */
    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        if (mListener is ExtendedApiListener<*>) {
            if (values[0] is Int) {
                (mListener as ExtendedApiListener<Boolean>).onUpdate(this, values[0] as Int)
            }
        }
    }
}
