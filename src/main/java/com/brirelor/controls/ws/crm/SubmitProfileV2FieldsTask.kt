/*
 * Submits a filled-in CRM profile form for one contact and then rebuilds the locally cached
 * profile data from the server. callApiMethod opens the contact extension with contactExtUpdate
 * and passes each question to submitQuestion. submitQuestion chooses a save call from the
 * question's type code and recurses into grouped child questions. callApiMethod then writes the
 * answers to the local answer table, closes the submission with contactExtEnd, and refetches
 * types, fields, items, contact extensions and group fields into cleared tables and the view model
 * repositories. The FormQuestion objects passed in are mutated along the way, since their answers
 * get section and user ids.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionTableAdapter
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.di.handleResponse
import com.brirelor.objects.FormQuestion
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils
import com.brirelor.viewmodels.crm.CRMMainViewModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.koin.standalone.get

/**
 * Runs as a BaseCRMTask producing a Boolean, with formQuestions holding the answers to send for
 * the contact named by contactCode and contactId.
 */
class SubmitProfileV2FieldsTask(private val mViewModel: CRMMainViewModel, context: Context, listener: ApiListener<Boolean>?, private val userId: String, private val typeId: Int,
                                private val contactCode: String, private val contactId: String, private val formQuestions: List<FormQuestion>) : BaseCRMTask<Boolean>(context, listener) {

    /**
     * Resolved through Koin when the task is built; used only for the refetch after submission,
     * while the saves go through mApi.
     */
    private val mService: CRMServiceManager = get<CRMServiceManager>()

    /**
     * Sends one question's answer to the server under the given section and stamps sectionId onto
     * the answer objects it handles, which callApiMethod later reads to choose how the answer is
     * stored locally. Top-level questions arrive with section 0; children of an "SE" group arrive
     * with the section created for them.
     */
    internal fun submitQuestion(contactExt: ContactExt, question: FormQuestion, sectionId: Long) {
        // Text-like types are sent as the raw first answer title, with no emptiness check, so an
        // empty title is still saved.
        if (question.type == "TX" || question.type == "VO" || question.type == "RC" || question.type == "AD" || question.type == "QC" || question.type == "BC" || question.type == "VO" || question.type == "TM") {
            if (question.answers.size > 0) {
                question.answers[0].sectionId = sectionId
                mApi.contactExtTextSave(question.id.toInt(), question.answers[0].title, sectionId.toInt(), contactExt)
            }
        } else if (question.type == "IN" || question.type == "ST") {
            if (question.answers.size > 0 && question.answers[0].title.isNotEmpty()) {
                mApi.contactExtIntegerSave(question.id.toInt(), question.answers[0].title, sectionId.toInt(), contactExt)
                question.answers[0].sectionId = sectionId
            }
        } else if (question.type == "CO" || question.type == "GP") {
            if (question.answers.size > 0 && question.answers[0].title.isNotEmpty()) {
                var longitude = 0.0
                var latitude = 0.0
                // the answer holds both coordinates as "first,second"
                try {
                    val data = question.answers[0].title.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // For "2.35,48.85" this gives longitude 2.35 and latitude 48.85. For "2.35"
                    // the second index throws, so longitude is set but latitude stays 0.0, and an
                    // unparsable first value leaves both at 0.0; the save below runs either way.
                    longitude = java.lang.Double.parseDouble(data[0])
                    latitude = java.lang.Double.parseDouble(data[1])
                } catch (ex: Exception) {

                }

                question.answers[0].sectionId = sectionId
                mApi.contactExtCoordinateSave(question.id.toInt(), longitude, latitude, sectionId.toInt(), contactExt)
            }
        } else if (question.type == "DC" || question.type == "CE" || question.type == "PC") {
            if (question.answers.size > 0 && question.answers[0].title.isNotEmpty()) {
                question.answers[0].sectionId = sectionId
            }
        } else if (question.type == "HR") {
            if (question.answers.size > 0 && question.answers[0].title.isNotEmpty()) {
                // The answer title is read as epoch milliseconds and sent as hours and minutes in
                // the device's default time zone; for example, 3600000 becomes "01:00" when that
                // zone is UTC. A non-numeric title throws inside the try, and nothing is sent.
                val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

                question.answers[0].sectionId = sectionId
                try {
                    mApi.contactExtTextSave(question.id.toInt(), timeFormat.format(Date(question.answers[0].title.toLong())), sectionId.toInt(), contactExt)
                } catch (e: Exception) {

                }
            }
        } else if (question.type == "DT") {
            // The date is rebuilt from the title as epoch milliseconds and sent as a full
            // timestamp with a zone offset. A parse failure is swallowed after sectionId has
            // already been set.
            val c = Date()
            try {
                if (question.answers.size > 0 && question.answers[0].title.isNotEmpty()) {
                    question.answers[0].sectionId = sectionId
                    c.time = java.lang.Long.parseLong(question.answers[0].title)
                    val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())
                    mApi.contactExtDateSave(question.id.toInt(), df.format(c), sectionId.toInt(), contactExt)
                }
            } catch (e: Exception) {

            }

        } else if (question.type == "UP" || question.type == "DD" || question.type == "SI" || question.type == "SA" || question.type == "UD") {
            if (question.answers.size > 0 && question.answers[0].title.isNotEmpty()) {
                question.answers[0].sectionId = sectionId
                // For file types the answer title is a local file path. The file is passed to the
                // resize helper first, and it is encoded to base64 and uploaded with its name only
                // if it exists afterwards.
                val file = File(question.answers[0].title)
                Utils.resizeTourneeImage(mContext, file)
                if (file.exists()) {
                    val base64 = CreateBase64FromFile.getBase64FromFile(file)
                    mApi.contactExtFileSavebase64(question.id.toInt(), file.name, base64, sectionId.toInt(), contactExt)
                }
            }
        } else if (question.type == "RB" || question.type == "TO" || question.type == "CB" || question.type == "CA" || question.type == "CY" || question.type == "TN" || question.type == "CI" || question.type == "RI"
            || question.type == "IL" || question.type == "EM" || question.type == "DL" || question.type == "IQ" || question.type == "EE" || question.type == "CR") {
            // Choice types can have several selected answers. Each one gets the section id, but
            // only answers with a non-empty id are saved, by item id.
            for (questionItem in question.answers) {
                questionItem.sectionId = sectionId
                if (questionItem.id.isNotEmpty())
                    mApi.contactExtItemSave(questionItem.id.toInt(), sectionId.toInt(), contactExt)
            }
        } else if (question.type == "BO" || question.type == "YN" || question.type == "IM") {
            // Only the exact text "true" counts as true.
            if (question.answers.size > 0 && question.answers[0].title.isNotEmpty())
                mApi.contactExtBooleanSave(question.id.toInt(), question.answers.size > 0 && "true" == question.answers[0].title, sectionId.toInt(), contactExt)
        } else if (question.type == "DU") {
            if (question.answers.size > 0 && question.answers[0].title.isNotEmpty()) {
                question.answers[0].sectionId = sectionId
                mApi.contactExtIntegerSave(question.id.toInt(), question.answers[0].title, sectionId.toInt(), contactExt)
            }
        } else if (question.type == "SE") {
            // Each child has its own sectionId; a group entry is created whenever that value
            // changes from the previous child's. For children with sections [5, 5, 7], two group
            // saves run, and the first two children share the first returned id. If a group save
            // returns nothing, oldSectionId is unchanged, so the next child retries, and this
            // child is submitted under the previous new id, which is 0 at the start.
            if (question.childQuestions.size > 0) {
                // a new group entry is saved each time the child questions move to another section
                var oldSectionId: Long = 123
                var newSectionId: Long = 0
                for (subQuestion in question.childQuestions) {
                    if (oldSectionId != subQuestion.sectionId) {
                        val repeatDatas = mApi.contactExtGroupeSave(userId, question.id.toInt(), contactExt)
                        if (repeatDatas != null && repeatDatas.size > 0) {
                            newSectionId = repeatDatas[0].intResult!!.toLong()
                            oldSectionId = subQuestion.sectionId
                        }
                    }
                    // This recursive call overwrites the child answers' sectionId with the
                    // server-issued group id.
                    submitQuestion(contactExt, subQuestion, newSectionId)
                }

            }
        } else if (question.type == "DR") {
            // Each entry of drAnswers is saved separately, and userId is parsed as a Long for the
            // second argument.
            for (key in question.drAnswers.keys) {
                val answer = question.drAnswers[key]
                mApi.dynamicFormDataRepositoryQuestionSave(userId, userId.toLong(), question.id, sectionId, answer!!.columnName, answer.columnDisplayName, answer.value, answer.defaultValue, answer.percent, answer.isTrigger, answer.min, answer.max)
            }
        }
    }

    /**
     * Returns true on each path that completes, including when contactExtUpdate yields null or an
     * empty list, in which case nothing is submitted or refetched.
     */
    override fun callApiMethod(): Boolean? {

        val contactExts = mApi.contactExtUpdate(userId, typeId, contactCode, contactId)

        if (contactExts != null) {
            if (contactExts.size > 0) {
                // Only the first returned contact extension is used; its contactExtId becomes the
                // userId stamped onto the stored answers.
                val contactExt = contactExts[0]

                for (question in formQuestions) {
                    if (question.answers.size > 0) {
                        question.answers[0].userId = contactExt.contactExtId.toString()
                    }
                    // Called before the local writes below, because it sets the sectionId values
                    // that choose the storage branch.
                    submitQuestion(contactExt, question, 0)

                    if (question.answers.size > 0) {
                        for (questionItem in question.answers) {
                            questionItem.userId = contactExt.contactExtId.toString()

                            // Answers with a positive section, such as those set by the group
                            // recursion, are replaced under question id, linked question and
                            // section. Other answers are replaced by question id and contact
                            // extension alone.
                            if (questionItem.sectionId > 0) {
                                com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(question.id, contactExt.contactExtId.toString(), questionItem.linkedQuestionId, questionItem.sectionId)
                                com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(questionItem, question.id, questionItem.linkedQuestionId, questionItem.sectionId)
                            } else {
                                com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(question.id, contactExt.contactExtId.toString())
                                com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(questionItem, question.id)
                            }
                        }
                    }
                }

                // Closes the submission before any refetch, so the data read back includes what
                // was just saved.
                mApi.contactExtEnd(userId, typeId, contactExt)
                val contactExtSubTypesCall = mService.contactExtTypeList()
                val contactExtSubTypes = handleResponse(contactExtSubTypesCall)
                // A null type list stops here before anything is cleared, so the existing local
                // tables remain.
                if (contactExtSubTypes == null) return true
                ProfileFormQuestionTableAdapter.getInstance(IApplication.mInstance).clear()
                com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionItemTableAdapter.getInstance(mContext).clear()
                com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).clear()

                // The old types are deleted only after the response is handled, so a failed fetch
                // keeps the cached data.
                mViewModel.mContactExtTypeRepository.delete()
                mViewModel.mContactExtTypeRepository.insert(contactExtSubTypes)

                for (contactExtType in contactExtSubTypes) {

                    // Type-level fields and items are stored under the "typeFields" tag with an
                    // empty contact code, separate from the per-contact "fields" entries below.
                    // Each type's contactId is force-unwrapped.
                    val fieldsCall = mService.contactExtTypeListField(contactExtType.contactId!!)
                    val fields = handleResponse(fieldsCall)
                    ProfileFormQuestionTableAdapter.getInstance(mContext).add(fields, "typeFields", "")
                }
                for (contactExtType in contactExtSubTypes) {
                    val fieldItemsCall = mService.contactExtTypeListFieldItem(contactExtType.contactId!!)
                    val formQuestionItems = handleResponse(fieldItemsCall)
                    com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionItemTableAdapter.getInstance(mContext).add(formQuestionItems, "typeFields")
                }

                val contactExtsCall = mService.contactExtList(userId.toLong())
                val contactExts = handleResponse(contactExtsCall)
                // The contact extension repository is emptied and refilled even when this response
                // is null.
                mViewModel.mContactExtRepository.delete()
                mViewModel.mContactExtRepository.insert(contactExts)

                if (contactExts != null && contactExts.size > 0) {
                    for (contactExt in contactExts) {
                        val fieldsCall = mService.contactExtListField(contactExt.contactTypeId!!, contactExt.contactExtCode!!)
                        val fields = handleResponse(fieldsCall)

                        ProfileFormQuestionTableAdapter.getInstance(mContext).add(fields, "fields", contactExt.contactExtCode)
                        if (fields != null) {
                            for (question in fields) {
                                // Field answers are saved with false and group answers with true
                                // for the same contact code, so the two sets stay apart in the
                                // answer store.
                                question.saveAnswer(mContext, false, contactExt.contactExtCode)
                            }
                        }
                        val fieldItemsCall = mService.contactExtListFieldItem(contactExt.contactTypeId!!, contactExt.contactExtCode!!)
                        val formQuestionItems = handleResponse(fieldItemsCall)
                        // A null item list is skipped. Items are stored under the current CRM
                        // user with section "0"/0.
                        for (item in formQuestionItems.orEmpty()) {
                            val sharedPreferenceHelper = SharedPreferenceHelper.getInstance(IApplication.mInstance)
                            item.userId = sharedPreferenceHelper.crmUserId
                            com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).addField(item, item.questionId, "0", 0, contactExt.contactExtCode)
                        }

                        val fieldGroupsCall = mService.contactExtListFieldGroupField(contactExt.contactTypeId!!, contactExt.contactExtCode!!)
                        val fieldGroups = handleResponse(fieldGroupsCall)
                        ProfileFormQuestionTableAdapter.getInstance(mContext).add(fieldGroups, "fieldGroups", contactExt.contactExtCode)
                        if (fieldGroups != null) {
                            for (question in fieldGroups) {
                                question.saveAnswer(mContext, true, contactExt.contactExtCode)
                            }
                        }
                    }
                }
                // Posted from this background task with postValue, so observers of
                // mRefreshContactExts react only after all tables and repositories are refilled.
                mViewModel.mRefreshContactExts.postValue(true)
            }
        }

        return true
    }

}
