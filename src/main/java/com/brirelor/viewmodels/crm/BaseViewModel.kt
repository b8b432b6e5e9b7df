/*
 * Saves a form's answers to local tables and to a remote CRM service, and loads a stored response
 * back into those tables. submitQuestion first rewrites the question's local answer rows through
 * saveQuestion, then picks a CRMApi save call by the question's type code. Type SE and the
 * OU/UM/UN/MU family recurse into child questions, passing along group ids that the service
 * returns. loadForm runs on a dedicated HandlerThread when a message carrying an ObjForm reaches
 * mHandler; it gathers items, groups and data-repository answers from the service, then replaces
 * the response's local rows and updates its status. onCleared stops that thread's looper.
 */
package com.brirelor.viewmodels.crm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils

import com.brirelor.application.IApplication
import com.brirelor.controls.CRMApi
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswerTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DRAnswer
import com.brirelor.objects.crm.ovourage.OvourageEquipmentReport
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch

/**
 * Declared open, so subclasses inherit mApi, mHandler, submitQuestion and loadForm along with
 * their shared state.
 */
open class BaseViewModel() : ViewModel() {

    /**
     * lateinit: any read before a caller assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var countDownLatch: CountDownLatch
    /**
     * Declared nullable but initialized with a fresh MutableLiveData, and as a val it is never
     * replaced, so readers always get the same holder.
     */
    val createEquipmentLiveData: MutableLiveData<OvourageEquipmentReport>? = MutableLiveData<OvourageEquipmentReport>()
    /**
     * Built once per view model from the application instance; every save in submitQuestion and
     * every fetch in loadForm goes through this one client, and its calls block the calling
     * thread.
     */
    val mApi: CRMApi = CRMApi(IApplication.mInstance, "https://crm.example/services/ServiceV1.asmx")

    // Loads the form described by the ObjForm carried in the message
    val mHandler: Handler = object : Handler(HandlerThread("BaseViewModel").apply { start() }.looper) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Precondition: senders must put an ObjForm in obj. A null message or any other obj
            // type makes this non-null cast throw on the handler thread.
            val objForm = msg?.obj as ObjForm
            // loadForm makes blocking CRMApi calls and database writes, so it runs on this
            // Handler's own background looper thread, never on the thread that built the model.
            loadForm(objForm.formId, objForm.responseId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // quitSafely lets a loadForm that is already running finish, and delivers messages that
        // were already due; after that the thread handles no newly posted messages.
        mHandler.looper.quitSafely()
    }

    /**
     * Exceptions from CRMApi calls and the table adapters are caught only inside the parsing
     * blocks below, so one failing call ends the whole submission, including any later children of
     * a group.
     */
    @Throws(Exception::class)
    fun submitQuestion(question: FormQuestion, responseId: Long, sectionId: Long) {
        // The local save runs before any network call, so local rows already hold the new answers
        // even if a later CRMApi call throws.
        saveQuestion(question, responseId, sectionId)
        // The type code alone selects the branch; a type that matches none of the branches gets
        // only the local save and no service call.
        if (question.type == "CM") {
            // Only the first answer's title is sent, together with the crmUserId read from shared
            // preferences at call time.
            if (question.answers.size > 0) {
                // A comment question sends the first answer's title whenever it has at least one
                // answer.
                mApi.ouvrageFormCommentSave(
                    responseId,
                    question.id,
                    SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId,
                    question.answers[0].title,
                    sectionId
                )
            }
        } else if (question.type == "EQ") {
            if (question.answers.size > 0) {
                mApi.ouvrageFormEquipementSave(
                    responseId,
                    question.id,
                    question.answers[0].title,
                    sectionId
                )
            }
        } else if (question.type == "UR") {
            if (question.answers.size > 0) {
                mApi.ouvrageFormContactSave(
                    responseId,
                    question.id,
                    question.answers[0].title,
                    sectionId
                )
            }
        } else if (question.type == "TX" || question.type == "VO" || question.type == "RC" || question.type == 
                "AD"
            || question.type == "QC" || question.type == "BC" || question.type == "TM"
        ) {
            if (question.answers.size > 0) {
                // All seven of these types share one text call; the title is sent as is, even when
                // empty.
                mApi.ouvrageFormTextSave(
                    responseId,
                    question.id,
                    question.answers[0].title,
                    sectionId
                )
            }
        } else if (question.type == "IN" || question.type == "ST") {
            if (question.answers.size > 0) {
                // For IN and ST an empty first title sends nothing at all, and a non-empty title
                // is passed on as a string without being parsed here.
                if (!TextUtils.isEmpty(question.answers[0].title)) {
                    mApi.ouvrageFormIntegerSave(
                        responseId,
                        question.id,
                        question.answers[0].title,
                        sectionId
                    )
                }
            }
        } else if (question.type == "CO" || question.type == "GP") {
            if (question.answers.size > 0) {
                // Both coordinates default to 0.0. Example: "2.35,48.85" gives longit 2.35 and
                // latit 48.85. A non-numeric first part leaves both at 0.0, while "5" sets longit
                // to 5.0 and then fails on the missing second part, so 5.0 and 0.0 are sent.
                var longit = 0.0
                var latit = 0.0

                // The answer holds both coordinates separated by a comma
                try {
                    // dropLastWhile removes trailing empty pieces, so "2.5," splits into one
                    // element rather than two.
                    val splited = question.answers[0].title.split(",".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()

                    longit = splited[0].toDouble()
                    latit = splited[1].toDouble()
                } catch (ex: Exception) {
                    latit = 0.0
                }

                // The location call is made even when parsing failed, using whatever values the
                // two variables hold at that point.
                mApi.ouvrageFormLocationSave(responseId, question.id, longit, latit, sectionId)
            }
        } else if (question.type == "DC" || question.type == "UY" || question.type == "CE" || question.type == 
                "PC"
        ) {
            if (question.answers.size > 0) {
                if (!TextUtils.isEmpty(question.answers[0].title)) {
                    mApi.ouvrageFormDecimalSave(
                        responseId,
                        question.id,
                        question.answers[0].title,
                        sectionId
                    )
                }
            }
        } else if (question.type == "HR") {
            if (question.answers.size > 0) {
                val locale = Locale.getDefault()
                // The title is read as epoch milliseconds and formatted as hour and minute in the
                // device's default time zone; with a UTC zone, "3600000" becomes "01:00".
                val sdf = SimpleDateFormat("HH:mm", locale)

                try {
                    // An unparseable title throws NumberFormatException, which the empty catch
                    // swallows, so nothing is sent for that question.
                    val dateTime = sdf.format(Date(java.lang.Long.parseLong(question.answers[0].title)))

                    mApi.ouvrageFormTextSave(responseId, question.id, dateTime, sectionId)
                } catch (ignored: Exception) {

                }

            }
        } else if (question.type == "DT") {
            // Starts at the current time; with no answers or an unparseable title, that current
            // time is what gets sent.
            val date = Date()
            try {
                if (question.answers.size > 0) {
                    date.time = java.lang.Long.parseLong(question.answers[0].title)
                }
            } catch (ignored: Exception) {

            }

            val locale = Locale.getDefault()
            // The pattern adds the default zone's offset after the seconds, so the service
            // receives a full timestamp and not just a date.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", locale)

            val dateTime = sdf.format(date)

            mApi.ouvrageFormDateSave(responseId, question.id, dateTime, sectionId)
        } else if (question.type == "UP" || question.type == "DD" || question.type == 
                "SI"
            || question.type == "SA" || question.type == "UD"
        ) {

            if (question.answers.size > 0) {
                // The title holds a file path. The image is resized before the existence check,
                // and only a file that exists is encoded and sent, under its bare name without
                // directories.
                val file = File(question.answers[0].title)

                Utils.resizeTourneeImage(IApplication.mInstance, file)

                if (file.exists()) {
                    val base64 = CreateBase64FromFile.getBase64FromFile(file)

                    mApi.ouvrageFormFileSavebase64(
                        responseId,
                        question.id,
                        file.name,
                        base64,
                        sectionId
                    )

                }


            }

        } else if (question.type == "RB" || question.type == "TO" || question.type == 
                "CB"
            || question.type == "CA" || question.type == "CY" || question.type == 
                "TN"
            || question.type == "CI" || question.type == "RI" || question.type == 
                "EM"
            || question.type == "DL" || question.type == "IL" || question.type == 
                "IQ"
            || question.type == "EE" || question.type == "CR"
        ) {

            // One item call is made per answer, keyed by the answer item's id; the question id is
            // not passed. An empty answer list sends nothing.
            for (item in question.answers) {

                mApi.ouvrageFormItemSave(responseId, item.id, sectionId)

            }


        } else if (question.type == "BO" || question.type == "YN" || question.type == 
                "IM"
        ) {

            // Sends false when there are no answers or when the first title is anything other than
            // exactly "true"; the comparison is case-sensitive.
            mApi.ouvrageFormBooleanSave(
                responseId,
                question.id,
                question.answers.size > 0 && question.answers[0].title == "true",
                sectionId
            )

        } else if (question.type == "DU") {

            mApi.ouvrageFormIntegerSave(
                responseId,
                question.id,
                question.answers[0].title,
                sectionId
            )

        } else if (question.type == "SE") {

            if (question.childQuestions.size > 0) {

                // sId starts at 0, and a new group is requested only when a child's sectionId
                // differs from the previous child's. Example: children with sectionIds 3, 3, 7, 3
                // create three groups, at the first, third and fourth child. A first child with
                // sectionId 0 creates none and is sent with isId 0.
                var sId: Long = 0
                var isId: Long = 0

                // A new group is saved each time the section of the child questions changes
                for (question2 in question.childQuestions) {

                    if (sId != question2.sectionId) {

                        isId = mApi.ouvrageFormGroupQuestionSave(responseId, question.id)

                        sId = question2.sectionId


                    }

                    // Each child is submitted with the group id in place of a section id, so its
                    // own service calls carry that group; this call also rewrites the child's
                    // local rows again.
                    submitQuestion(question2, responseId, isId)

                }

            }

        } else if (question.type == "RU" || question.type == "CU" || question.type == 
                "UU"
        ) {

            for (item in question.answers) {

                // One directory save per answer item, with the question id passed first and the
                // response id second.
                mApi.ouvrageFormAnnuaireSave(question.id, responseId, item.id, sectionId)

            }

        } else if (question.type == "DR") {

            // Configs are walked in drConfigs order, and only those whose columnName is a key in
            // drAnswers are sent; configs without an answer are skipped silently.
            for (drConfigObject in question.drConfigs) {


                if (question.drAnswers.containsKey(drConfigObject.columnName)) {
                    val drAnswer = question.drAnswers[drConfigObject.columnName]

                    mApi.dynamicFormDataRepositoryQuestionSave(
                        SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId,
                        responseId,
                        question.id,
                        sectionId,
                        drAnswer!!.columnName!!,
                        drAnswer.columnDisplayName,
                        drAnswer.value,
                        drAnswer.defaultValue,
                        drAnswer.percent,
                        drAnswer.isTrigger,
                        drAnswer.min,
                        drAnswer.max
                    )
                }


            }


        } else if (question.type == "OU" || question.type == "UM" || question.type == 
                "UN"
            || question.type == "MU"
        ) {
            // With no item list, every answer is sent as selected. Otherwise each item in
            // questions is sent once, with true when isContain finds its id among the answers and
            // false when it does not, so the service gets an explicit state for every item.
            if (question.questions.size == 0) {
                for (item in question.answers) {

                    mApi.ouvrageFormAnnuaireSave2(question.id, responseId, item.id, sectionId, true)
                }
            } else {
                for (questionItem in question.questions) {

                    if (isContain(questionItem, question.answers)) {

                        mApi.ouvrageFormAnnuaireSave2(
                            question.id,
                            responseId,
                            questionItem.id,
                            sectionId,
                            true
                        )
                        if (question.childSelectedQuestions.size > 0) {

                            // A group id is requested per selected item, and the cloned child
                            // questions for that item are submitted under it.
                            val isId = mApi.ouvrageFormGroupQuestionAnnuaireSave(
                                question.id,
                                questionItem.id,
                                responseId
                            )

                            // Clones are built only while the item's childSelectedQuestions is
                            // empty; because each clone is appended to that list, a later submit
                            // of the same item objects skips this block.
                            if (questionItem.childSelectedQuestions.size == 0) {


                                for (question2 in question.childSelectedQuestions) {
                                    val question3 = question2.clone()
                                    // The clone's sectionId is set to the item id, which
                                    // saveQuestion later uses as the key when it stores rows for
                                    // the child.
                                    question3.sectionId = questionItem.id.toLong()
                                    questionItem.childSelectedQuestions.add(question3)
                                    for (answerItem in question2.answers) {
                                        if (!TextUtils.isEmpty(answerItem.linkedQuestionId) && answerItem.linkedQuestionId == questionItem.id) {
                                            question3.answers.add(answerItem)
                                            // The clone is submitted once per matching answer,
                                            // each time with the answers accumulated so far.
                                            // Example: two answers linked to item 12 cause two
                                            // submits, the first with one answer and the second
                                            // with both.
                                            submitQuestion(question3, responseId, isId)
                                        }
                                    }

                                }


                            }


                        }

                    } else {
                        mApi.ouvrageFormAnnuaireSave2(
                            question.id,
                            responseId,
                            questionItem.id,
                            sectionId,
                            false
                        )
                        if (question.childUnselectedQuestions.size > 0) {

                            // Unselected items get their own group id and clones, taken from
                            // childUnselectedQuestions.
                            val isId = mApi.ouvrageFormGroupQuestionAnnuaireSave(
                                question.id,
                                questionItem.id,
                                responseId
                            )

                            for (question2 in question.childUnselectedQuestions) {
                                // Here clones are appended on every pass, without the emptiness
                                // check used for selected items.
                                val question3 = question2.clone()
                                question3.sectionId = questionItem.id.toLong()
                                questionItem.childUnelectedQuestions.add(question3)
                                for (answerItem in question2.answers) {
                                    if (!TextUtils.isEmpty(answerItem.linkedQuestionId) && answerItem.linkedQuestionId == questionItem.id) {
                                        question3.answers.add(answerItem)
                                        submitQuestion(question3, responseId, isId)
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
     * Matches on id with ==, so a different object with the same id counts as contained. An empty
     * list returns false.
     */
    fun isContain(item: FormQuestionItem, items: List<FormQuestionItem>): Boolean {
        for (answer in items) {
            if (answer.id == item.id) return true
        }

        return false
    }

    /**
     * Each question's rows are deleted and then re-added from its current answers, so the local
     * table mirrors the in-memory answers. For SE the key also includes the group question id and
     * each child's sectionId, so only that section's rows are replaced.
     */
    private fun saveQuestion(question: FormQuestion, responseId: Long, sectionId: Long) {
        if (question.type == "SE") {
            for (question2 in question.childQuestions) {
                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance)
                    .remove(question2.id, responseId, question.id, question2.sectionId)
                for (answer in question2.answers) {
                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(answer, question2.id, responseId, question.id, question2.sectionId)
                }

                // DR children also replace their data-repository rows, which are keyed by response
                // and refId.
                if (question2.type == "DR") {
                    DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                        .remove(responseId, question2.refId)
                    DRAnswerTableAdapter.getInstance(IApplication.mInstance).add(question2.drAnswers, responseId, question2.refId)

                }

            }
        } else {

            FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance)
                .remove(question.id, responseId)
            for (answer in question.answers) {
                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(answer, question.id, responseId)
            }

            if (question.type == "DR") {
                DRAnswerTableAdapter.getInstance(IApplication.mInstance).remove(responseId, question.refId)

                DRAnswerTableAdapter.getInstance(IApplication.mInstance)
                    .add(question.drAnswers, responseId, question.refId)

            }

            // Rows for every selected child question are removed first, then re-added only for
            // items present in the answers, stored under the item id with section 0.
            if (question.childSelectedQuestions.size > 0) {
                for (question1 in question.childSelectedQuestions) {
                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(question1.id, responseId)
                }

                for (questionItem in question.questions) {
                    // Uses List.contains, which relies on equals and not the id comparison that
                    // isContain uses.
                    if (question.answers.contains(questionItem)) {
                        // Reads the clones that submitQuestion attaches to each item; in this
                        // class they are attached after this save has already run, so on a first
                        // submit these lists may still be empty.
                        for (question1 in questionItem.childSelectedQuestions) {
                            for (answer in question1.answers) {
                                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(answer, question1.id, responseId, questionItem.id, 0)

                            }
                        }
                    }
                }
            }

            if (question.childUnselectedQuestions.size > 0) {
                for (question1 in question.childUnselectedQuestions) {
                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(question1.id, responseId)
                }

                for (questionItem in question.questions) {
                    // Mirrors the selected case, but for items absent from the answers and their
                    // unselected children.
                    if (!question.answers.contains(questionItem)) {
                        for (question1 in questionItem.childUnelectedQuestions) {
                            for (answer in question1.answers) {
                                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(answer, question1.id, responseId, questionItem.id, 0)

                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Message payload for mHandler; as a data class it compares by formId and responseId.
     */
    data class ObjForm(val formId: Long, val responseId: Long)

    /**
     * Blocking: each fetch is a network call, so this runs on the handler thread. Most fetches
     * catch and print their exceptions and simply add nothing, but getProfileResponseQuestionItems
     * and the linked-question fetches below can end the load early.
     */
    fun loadForm(formId: Long, responseId: Long) {

        val questions =
            FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(
                formId,
                0,
                false
            )

        val listQuestionItem =
            ArrayList<FormQuestionItem>()
        /**
         * Accumulates across all questions and is passed whole to the final
         * getProfileFormResponseListQuestion call.
         */
        val listItem = HashMap<Long, String>()

        for (question in questions) {

            var questionListTmp: ArrayList<FormQuestionItem>? = null

            // Called for every question outside any try block, so a failure here ends loadForm
            // before any local table is replaced.
            val questoinItemList =
                mApi.getProfileResponseQuestionItems(responseId.toString(), question.id)
            FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(questoinItemList)

            // MU and OU pass false as the last argument, while UM and UN below pass true; the rest
            // of the handling is the same.
            if (question.type == "MU" || question.type == "OU") {
                try {
                    listItem.putAll(
                        mApi.dynamicformListResponseQuestionGroup2(
                            responseId.toString(),
                            question.id
                        )
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                try {
                    listQuestionItem.addAll(
                        mApi.digitalGroupGetFormListResponseQuestionAnnuaire(
                            responseId.toString(),
                            question.id,
                            false
                        )

                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            } else if (question.type == "UM" || question.type == "UN") {
                try {
                    listItem.putAll(
                        mApi.dynamicformListResponseQuestionGroup2(
                            responseId.toString(),
                            question.id
                        )
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                try {
                    listQuestionItem.addAll(
                        mApi.digitalGroupGetFormListResponseQuestionAnnuaire(
                            responseId.toString(),
                            question.id,
                            true
                        )

                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            } else if (question.type == "TN" || question.type == "CI" || question.type == 
                    "CA"
                ||
                question.type == "CY" || question.type == "IL" || question.type == 
                    "CB"
            ) {
                try {
                    // Reuses the items already fetched and stored above instead of making a second
                    // call.
                    listQuestionItem.addAll(questoinItemList)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            } else if (question.type == "UU" || question.type == "CU" || question.type == 
                    "RU"
            ) {
                try {
                    listQuestionItem.addAll(
                        mApi.digitalGroupGetFormListResponseQuestionAnnuaire(
                            responseId.toString(),
                            question.id,
                            false
                        )
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            } else if (question.type == "SE") {
                var questionGroups: ArrayList<Long>? = null
                try {
                    // Group ids come first; the items of each group are then fetched one group at
                    // a time.
                    questionGroups = mApi.getProfileResponseQuestionGroups(
                        responseId.toString(),
                        question.id
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                for (groupId in questionGroups!!) {
                    try {
                        listQuestionItem.addAll(
                            mApi.getProfileFormResponseListQuestionGroup(
                                formId,
                                responseId.toString(),
                                question.id,
                                groupId
                            )
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                // Answers of the linked questions are tagged with the group question they belong to
                if (question.linkedQuestions.size > 0) {
                    for (questionItem in question.linkedQuestions) {
                        // Items fetched for a linked question are tagged with the group question's
                        // id before they are added to the shared list.
                        if (questionItem.type == "MU" || questionItem.type == "OU") {
                            try {
                                listItem.putAll(
                                    mApi.dynamicformListResponseQuestionGroup2(
                                        responseId.toString(),
                                        questionItem.id
                                    )
                                )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }


                            try {
                                questionListTmp =
                                    mApi.digitalGroupGetFormListResponseQuestionAnnuaire(
                                        responseId.toString(),
                                        questionItem.id,
                                        false
                                    )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                questionListTmp = null
                            }


                            // A failed fetch here, unlike the others, aborts the whole load by
                            // throwing, so no local table is updated for this response.
                            if (questionListTmp == null) throw NullPointerException()
                            for (item in questionListTmp) item.linkedQuestionId =
                                question.id
                            listQuestionItem.addAll(questionListTmp!!)

                        } else if (questionItem.type == "UM" || questionItem.type == "UN") {
                            try {
                                listItem.putAll(
                                    mApi.dynamicformListResponseQuestionGroup2(
                                        responseId.toString(),
                                        questionItem.id
                                    )
                                )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            try {
                                questionListTmp =
                                    mApi.digitalGroupGetFormListResponseQuestionAnnuaire(
                                        responseId.toString(),
                                        questionItem.id,
                                        true
                                    )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                questionListTmp = null
                            }


                            if (questionListTmp == null) throw NullPointerException()
                            for (item in questionListTmp) item.linkedQuestionId =
                                question.id
                            listQuestionItem.addAll(questionListTmp!!)

                        } else if (questionItem.type == "UU" || questionItem.type == "CU" || questionItem.type == 
                                "RU"
                        ) {

                            try {
                                questionListTmp =
                                    mApi.digitalGroupGetFormListResponseQuestionAnnuaire(
                                        responseId.toString(),
                                        questionItem.id,
                                        false
                                    )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                questionListTmp = null
                            }


                            if (questionListTmp == null) throw NullPointerException()
                            for (item in questionListTmp) item.linkedQuestionId =
                                question.id
                            listQuestionItem.addAll(questionListTmp!!)

                        }
                    }
                }
            }

        }

        /**
         * Fetches the remaining items, using the map gathered from all the group calls above.
         */
        try {

            listQuestionItem.addAll(
                mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), listItem)
            )

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        /**
         * This response's data-repository rows are cleared before the fetch, so afterwards they
         * hold only what the fetch returned.
         */
        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())
        var drAnswers: ArrayList<DRAnswer>? = null
        try {
            drAnswers = mApi.dynamicformListResponseQuestionDataRepository(
                SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId,
                responseId.toString()
            )

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(drAnswers)

        /**
         * Converting responseId to a string and back yields the same value. All answer rows for
         * the response are replaced in one step, and only after every fetch has finished.
         */
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance)
            .remove(responseId.toString().toLong())
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance)
            .add(listQuestionItem, responseId.toString().toLong())
        /**
         * Runs last, so the status is updated only when every earlier step completed without
         * throwing.
         */
        ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)
    }

}
