/*
 * Saves a group planification in a view model. One background task creates or updates the plan on
 * the server, copies it into local repositories held by the shared CRMMainViewModel, links
 * members, refreshes the used-members list and resends stored weekly form responses. The public
 * fields are state that the screen fills before save runs: mGroup and mSeason must be set, the two
 * calendars give the plan's date range, and mPlanify together with mPlanifyResponses decides which
 * stored week responses are sent. Form answers go out through submitQuestion, which dispatches on
 * each question's type code to CRMApi save calls and recurses into nested questions.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.arch.lifecycle.ViewModel
import android.os.AsyncTask
import android.text.TextUtils
import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.apiCRM.response.CRMResponseV2
import com.brirelor.application.IApplication
import com.brirelor.controls.CRMApi
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.di.handleResponse
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.utils.Configs
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils
import com.brirelor.viewmodels.crm.CRMMainViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.koin.standalone.KoinComponent
import org.koin.standalone.get

/**
 * Holds the editing state of one planification card and the logic that saves it; save runs off the
 * main thread and calls submitQuestion from that background thread.
 */
class PlanificationCardViewModel : ViewModel() {

    /**
     * Must be non-null before save, because its id is force-unwrapped in the background task.
     */
    var mGroup: DigitalGroup? = null
    /**
     * The plan being edited, passed as is to the server save call; its id also picks which entries
     * of mPlanifyResponses belong to it, so a null id means no week response is resent.
     */
    var mPlanify: DigitalGroupPlanify? = null
    var mPlanifyUser: DigitalGroupPlanifyUser? = null
    /**
     * Must be non-null before save for the same reason as mGroup.
     */
    var mSeason: DigitalGroupSeason? = null
    /**
     * Stored week responses; save only resends those whose week, year and planifyId match a
     * selected week and mPlanify.
     */
    var mPlanifyResponses: List<DigitalGroupPlanifyResponse> = ArrayList()
    var mPlanifyMembers: List<DigitalGroupPlanifyMember> = ArrayList()
    var mPlanifyMembersUser: List<DigitalGroupPlanifyMemberUser> = ArrayList()
    var mSeasonList: List<DigitalGroupSeason> = ArrayList()
    var mUsedMembers: List<DigitalGroupPlanifyMemberUsed> = ArrayList()
    /**
     * Both calendars start at the time the view model is built and give the plan range, formatted
     * one way for the server and another way for the local row.
     */
    var mBeginDate: Calendar = Calendar.getInstance()
    var mEndDate: Calendar = Calendar.getInstance()
    /**
     * Endpoint client used only by submitQuestion for the per-type answer save calls.
     */
    private val mApi: CRMApi = CRMApi(
        IApplication.mInstance,
        "https://crm.example/services/DigitalizrServiceV1.asmx"
    )


    /**
     * Runs the whole save in an AsyncTask and calls onFinish on the main thread once the
     * background work returns, whether it succeeded, stopped early or did nothing. Each entry in
     * weeks is a "week-year" string, for example "7-Y", where the part before the dash is the week
     * number and the part after it is the year.
     */
    fun save(
        mShareViewModel: CRMMainViewModel,
        members: List<DigitalGroupPlanifyMember>,
        weeks: MutableSet<String>,
        title: String,
        onFinish: () -> Unit
    ) {
        // The anonymous task is also a KoinComponent, so it can resolve CRMServiceManager through
        // get.
        object : AsyncTask<Void, Void, String>(), KoinComponent {
            val mService: CRMServiceManager = get<CRMServiceManager>()
            /**
             * The result string is ignored, so an early "Planify id 0" return looks the same to
             * the caller as a normal finish.
             */
            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                onFinish()
            }

            /**
             * Steps run strictly in order: the plan id returned by step 1 is needed by every later
             * step.
             */
            override fun doInBackground(vararg params: Void?): String? {
                // 1: créer la planification
                val responseSave: List<CRMResponseV2>?
                var beginDate = Configs.DATE_FORMATTER10.format(mBeginDate.getTime())
                // The server receives dates in DATE_FORMATTER10, while the local row built below
                // uses DATE_FORMATTER11.
                var endDate = Configs.DATE_FORMATTER10.format(mEndDate.getTime())
                // handleResponse turns the service call into a list of CRMResponseV2; the first
                // element's getInt is read as the saved plan id.
                responseSave = handleResponse(
                    mService.digitalGroupPlanificationSave(
                        SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId,
                        mPlanify,
                        mGroup?.id!!,
                        mSeason?.id!!,
                        title,
                        beginDate,
                        endDate
                    )
                )
                // A null or empty response skips every later step and the task returns null.
                if (responseSave != null && !responseSave.isEmpty()) {
                    var ouvrageId = responseSave.get(0).getInt
                    // An id of 0 is treated as failure, so no local row, member link or week
                    // update is written.
                    if (ouvrageId == 0) return "Planify id 0"
                    var planify = DigitalGroupPlanify()
                    planify.id = ouvrageId
                    planify.title =title
                    planify.beginDate =Configs.DATE_FORMATTER11.format(mBeginDate.getTime())
                    planify.endDate =Configs.DATE_FORMATTER11.format(mEndDate.getTime())
                    planify.groupId = mGroup?.id
                    planify.seasonId = mSeason?.id
                    // The local plan row is rebuilt from the current fields and the new id rather
                    // than copied from mPlanify.
                    mShareViewModel.mDigitalGroupPlanifyRepository.insert(planify)

                    // 2: associer les membres aux planification
                    for ( member in members) {
                        // Each member object passed in is changed in place, so the caller's list
                        // also carries the new plan id afterwards.
                        member.planifyId = ouvrageId
                        handleResponse(
                            mService.digitalGroupPlanificationUserAdd(
                                member.id!!,
                                ouvrageId!!
                            )
                        )
                    }
                    // Existing local member rows for this plan are deleted before the new list is
                    // inserted, so the local table holds exactly the members just sent and no
                    // stale links.
                    mShareViewModel.mDigitalGroupPlanifyMemberRepository
                        .deleteMembersPlanifyId(ouvrageId!!)
                    mShareViewModel.mDigitalGroupPlanifyMemberRepository.insert(members)

                    // 2.1: Actualiser la liste des membres utilisés
                    var usedMembers =
                        handleResponse(
                            mService.digitalGroupPlanificationMemberUsedListManager(
                                SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId.toLong()
                            )
                        )
                    // The used-members table is emptied and refilled with the full list from the
                    // server, not merged.
                    mShareViewModel.mDigitalGroupPlanifyMemberUsedRepository.truncate()
                    mShareViewModel.mDigitalGroupPlanifyMemberUsedRepository
                        .insert(usedMembers)

                    // 3: Enregistrer les réponses des semaines
                    for (week in weeks) {
                        // sem[0] is the week number and sem[1] the year; a string without a dash
                        // throws on sem.get(1) and ends the background task.
                        var sem = week.split("-");

                        var date = Calendar.getInstance()
                        // clear resets every field, so the date depends only on the year, week and
                        // weekday set below. Week numbering follows the default locale's first day
                        // of week and minimal days in the first week.
                        date.clear()
                        date.set(Calendar.YEAR, sem.get(1).toInt())
                        date.set(Calendar.WEEK_OF_YEAR, sem.get(0).toInt())
                        // The date sent for the week is the Monday of that ISO-style week in the
                        // calendar's rules, formatted with DATE_FORMATTER10.
                        date.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                        // Only a response already stored for this week, this year and the current
                        // mPlanify id is resent; a selected week with no matching response sends
                        // nothing.
                        var response = mPlanifyResponses!!.find {
                            it.semaine == sem.get(0).toInt() &&
                                    it.annee == sem.get(1).toInt() &&
                                    mPlanify?.id!=null && mPlanify?.id==it.planifyId
                        }
                        if(response!=null){
                            // The response is reattached to the id just returned and stored again
                            // locally through insertNew before the server update.
                            response!!.planifyId=ouvrageId
                            mShareViewModel.mDigitalGroupPlanifyResponseRepository.insertNew(response)

                            var Wresponse = handleResponse(
                                mService.digitalGroupPlanificationWeekUpdate(
                                    SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId,
                                    response?.id!!, ouvrageId, sem.get(1),
                                    sem.get(0), Configs.DATE_FORMATTER10.format(date.getTime()),
                                    response?.formId!!
                                )
                            );
                            // Questions are loaded for the response's form and the response id,
                            // then each is submitted with section 0, meaning top level.
                            val questions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions3(
                                response?.formId!!.toLong(), response.id?.toString()
                            )
                            for( question in questions){
                                submitQuestion(question,response.id!!.toLong(),0)
                            }
                            // After every question of the week is sent, the end call for that
                            // response id is made.
                            var resp3 = handleResponse(
                                mService.digitalGroupPlanificationWeekUpdateEnd(
                                    response?.id!!
                                )
                            );
                        }
                    }
                }

                return null
            }


        }.execute()
    }


    /**
     * Matches by id only, so a sub-question counts as selected when any answer shares its id; an
     * empty answers list returns false.
     */
    private fun isContain(question: FormQuestionItem,questions :List<FormQuestionItem>): Boolean {
        for ( q in questions)
            if ( q.id==question.id) return true
        return false
    }


    /**
     * This sends one answered question to the server, using a call that depends on the two-letter
     * type code. Most types send nothing when there are no answers. The exceptions are DT
     * and BO/YN/IM, which are shown in their own branches. Any type code not listed here is
     * silently ignored.
     */
    @Throws(Exception::class)
    fun submitQuestion(question:FormQuestion,responseId:Long,sectionId:Long){
        // For comments the text of the first answer is sent.
        if ("CM" == question.type) {
            // Every answer type below sends only the first answer's title, except the item,
            // directory and data-repository types, which loop over all entries.
            if (!question.answers.isEmpty())
                mApi.ouvrageFormCommentSave(
                    responseId,
                    question.id,
                    SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId,
                    question.answers[0].title,
                    sectionId
                );
        } else if ("EQ" == question.type) {
            if (!question.answers.isEmpty())
                mApi.ouvrageFormEquipementSave(
                    responseId,
                    question.id,
                    question.answers[0].title,
                    sectionId
                );
        }   else if ("UR" == question.type) {
            if (!question.answers.isEmpty())
                mApi.ouvrageFormContactSave(
                    responseId,
                    question.id,
                    question.answers[0].title,
                    sectionId
                );
        } else if ("TX" == question.type || "VO" == question.type || "RC" == question.type
            || "AD" == question.type || "QC" == question.type || "BC" == question.type
            || "TM" == question.type
        ) {
            if (!question.answers.isEmpty())
                mApi.ouvrageFormTextSave(
                    responseId,
                    question.id,
                    question.answers[0].title,
                    sectionId
                );
        } else if ("IN" == question.type || "ST" == question.type
        ) {
            // Unlike the text types, an empty title is also skipped here.
            if (!question.answers.isEmpty() && !TextUtils.isEmpty(question.answers[0].title))
                mApi.ouvrageFormIntegerSave(
                    responseId,
                    question.id,
                    question.answers[0].title,
                    sectionId
                );
        } else if ("CO" == question.type || "GP" == question.type
        ) {
            // The title is read as "latitude,longitude". For "45.5,-73.6" the values are 45.5 and
            // -73.6. With "45.5" alone, latitude is already set when result[1] throws, so 45.5 and
            // 0.0 are sent. With an unparseable title, 0.0 and 0.0 are sent.
            var result: Array<String>
            if (!question.answers.isEmpty()) {
                var latitude = 0.0
                var longitude = 0.0
                try {
                    result =
                        question.answers[0].title.split(",").dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    latitude = result[0].toDouble()
                    longitude = result[1].toDouble()
                } catch (ex: Exception) {
                }
                mApi.ouvrageFormLocationSave(responseId, question.id, latitude, longitude, sectionId);
            }
        }
        else if ("DC" == question.type || "UY" == question.type ||
            "CE" == question.type || "PC" == question.type
        ) {
            if (!question.answers.isEmpty()) {
                if (!TextUtils.isEmpty(question.answers[0].title))
                    mApi.ouvrageFormDecimalSave(
                        responseId,
                        question.id,
                        question.answers[0].title,
                        sectionId
                    );
            }

        }
        else if ("HR" == question.type) {
            if (!question.answers.isEmpty()){
                // The title is read as epoch milliseconds and formatted as hours and minutes in
                // the default time zone; a title that does not parse skips the send because the
                // exception is caught around the call.
                var date= SimpleDateFormat("HH:mm",
                    Locale.getDefault());
                try{
                    mApi.ouvrageFormTextSave(responseId, question.id, date.format(Date(
                        question.answers[0].title.toLong()
                    )), sectionId);
                }catch (ex: Exception){}
            }


        }
        else if ("DT" == question.type) {
            // Defaults to the current time, so a DT question with no answers or an unparseable
            // title still sends the moment of submission.
            var datetime = Date();
            try {
                if (!question.answers.isEmpty()) {
                    datetime.setTime(question.answers[0].title.toLong())
                }
            } catch (ex: Exception) {
            }
            val formatDateTime = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                Locale.getDefault()
            );
            mApi.ouvrageFormDateSave(
                responseId,
                question.id,
                (formatDateTime.format(datetime)),
                sectionId
            );
        }
        else if ("UP" == question.type || "DD" == question.type ||
            "SI" == question.type || "SA" == question.type ||
            "UD" == question.type
        ) {
            if (!question.answers.isEmpty()) {
                // The title is a local file path; the image is resized in place before the
                // existence check, and a missing file sends nothing.
                val file = File(question.answers[0].title)
                Utils.resizeTourneeImage(IApplication.mInstance, file);
                if (file.exists()) {
                    mApi.ouvrageFormFileSavebase64(
                        responseId,
                        question.id,
                        file.getName(),
                        CreateBase64FromFile.getBase64FromFile(
                            file
                        ),
                        sectionId
                    );
                }
            }
        }
        else if ("RB" == question.type || "TO" == question.type ||
            "CB" == question.type || "CA" == question.type ||
            "CY" == question.type || "TN" == question.type ||
            "CI" == question.type || "RI" == question.type ||
            "EM" == question.type || "DL" == question.type ||
            "IL" == question.type || "IQ" == question.type ||
            "EE" == question.type || "CR" == question.type
        ) {
            // One item save per selected answer, keyed by the answer's id rather than the question
            // id.
            for (answer in question.answers) {
                mApi.ouvrageFormItemSave(responseId, answer.getId(), sectionId);
            }
        } else if ("BO" == question.type || "YN" == question.type
            || "IM" == question.type
        ) {
            // Sends false when there is no answer or the first title is anything other than
            // exactly "true".
            mApi.ouvrageFormBooleanSave(
                responseId,
                question.id,
                question.answers.size > 0 && "true" == question.answers[0].title,
                sectionId
            );

        }
        else if ("DU" == question.type) {
            // A DU question with no answers sends nothing.
            if (!question.answers.isEmpty())
            mApi.ouvrageFormIntegerSave(
                responseId,
                question.id,
                question.answers[0].title,
                sectionId
            );
        }
        else if ("SE" == question.type) {
            // Both start at 0, so a first child with sectionId 0 does not open a group and is sent
            // with section 0.
            var section = 0L
            var lastId = 0L
            if (question.childQuestions.isNotEmpty()) {
                // Groups follow runs of consecutive children. Children with sectionIds 3, 3, 5, 3
                // create three groups: one for 3, one for 5 and a new one for the last 3.
                for (childQuestion in question.childQuestions) {
                    // a new group is saved each time the child section changes
                    if (lastId != childQuestion.sectionId) {
                        // The returned id becomes the section passed to the recursive calls that
                        // follow it.
                        section = mApi.ouvrageFormGroupQuestionSave(
                            responseId,
                            question.id
                        );
                        lastId = childQuestion.sectionId
                    }

                    submitQuestion(childQuestion, responseId, section);
                }
            }
        }

        else if ("RU" == question.type || "CU" == question.type
            || "UU" == question.type
        ) {
            for (item in question.answers) {
                mApi.ouvrageFormAnnuaireSave(
                    question.id,
                    responseId,
                    item.getId(),
                    sectionId
                );
            }
        }
        else if ("DR" == question.type) {
            // Only configured columns that have an entry in drAnswers are sent, one call per
            // column.
            for(repository in question.getDRConfigs()) {
                if(question.drAnswers.containsKey(repository.columnName)) {
                    val answer=question.drAnswers[repository.columnName]
                    mApi.dynamicFormDataRepositoryQuestionSave(
                        SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId, responseId,
                        question.id,sectionId,
                        answer!!.columnName,
                        answer!!.columnDisplayName,
                        answer!!.value,
                        answer!!.defaultValue,
                        answer!!.percent,
                        answer!!.isTrigger,
                        answer!!.min,
                        answer!!.max
                    )
                }
            }
        }
        else if ("OU" == question.type || "UM" == question.type ||
            "UN" == question.type || "MU" == question.type
        ) {
            // With no sub-question list, every answer is saved as selected.
            if (question.questions.isEmpty()) {
                for (item in question.answers) {
                    mApi.ouvrageFormAnnuaireSave2(
                        question.id,
                        responseId,
                        item.getId(),
                        sectionId, true
                    );
                }
            } else {
                // Each sub-question is saved once, flagged true when its id is among the answers
                // and false otherwise.
                for (item in question.questions) {
                    if (isContain(item, question.answers)) {
                        mApi.ouvrageFormAnnuaireSave2(
                            question.id,
                            responseId,
                            item.getId(),
                            sectionId, true
                        );
                        if (!question.childSelectedQuestions.isEmpty()) {
                            // A group is created on the server for this item even when no child
                            // clone is submitted below.
                            var lastId: Long = mApi.ouvrageFormGroupQuestionAnnuaireSave(
                                question.id,
                                item.getId(),
                                responseId
                            );
                            // Clones are attached to the item only the first time, so a repeated
                            // call on the same item still saves the item and its group but resends
                            // no children.
                            if (item.childSelectedQuestions.isEmpty()) {
                                for (child in question.childSelectedQuestions) {
                                    // Each clone is tied to the item by taking the item id as its
                                    // sectionId. It is submitted once for every child answer
                                    // linked to this item, and its answer list grows with each
                                    // submission.
                                    var q = child.clone()
                                    q.sectionId = item.getId().toLong()
                                    item.childSelectedQuestions.add(q)
                                    for (answer in child.answers) {
                                        if (!TextUtils.isEmpty(answer.linkedQuestionId)
                                            && answer.linkedQuestionId == item.getId()
                                        ) {
                                            q.answers.add(answer)
                                            submitQuestion(q, responseId, lastId)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        mApi.ouvrageFormAnnuaireSave2(
                            question.id,
                            responseId,
                            item.getId(),
                            sectionId, false
                        );
                        // Unlike the selected branch, there is no check for children already
                        // attached, so every call on the same item appends and submits new clones.
                        if (!question.childUnselectedQuestions.isEmpty()) {
                            var lastId: Long = mApi.ouvrageFormGroupQuestionAnnuaireSave(
                                question.id,
                                item.getId(),
                                responseId
                            );
                            for (child in question.childUnselectedQuestions) {
                                var q = child.clone()
                                q.sectionId = item.getId().toLong()
                                item.childUnelectedQuestions.add(q)
                                for (answer in child.answers) {
                                    if (!TextUtils.isEmpty(answer.linkedQuestionId)
                                        && answer.linkedQuestionId == item.getId()
                                    ) {
                                        q.answers.add(answer)
                                        submitQuestion(q, responseId, lastId)
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }



}
