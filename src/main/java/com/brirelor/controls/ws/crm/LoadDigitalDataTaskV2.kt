/*
 * Refreshes the local CRM digital-group data for one user. It empties the local stores, downloads
 * lists through mApi and mService, writes them to table adapters and repositories, and publishes a
 * rounded percentage after each step. Optional blocks run according to the module codes and the
 * profile-message flag, and each raises maxProgress first. Saved form answers are loaded per
 * response: ObjForm messages go to mHandler, which calls loadForm to start an AsyncTask on
 * executor, while callApiMethod blocks on countDownLatch until every task's onPostExecute has
 * counted it down. Question tables are filled before any form is queued, because loadForm reads
 * its questions locally.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message

import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionAnswers2TableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionItemTableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.digital.EventQuestionTableAdapter
import com.brirelor.controls.db.crm.digital.EventTableAdapter
import com.brirelor.controls.db.crm.digital.EventTemlateTableAdapter
import com.brirelor.controls.db.crm.digital.EventTemplateQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.digital.FormTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicColumnTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicXData2TableAdapter
import com.brirelor.controls.db.crm.digital.GraphicXDataTableAdapter
import com.brirelor.controls.db.crm.digital.GraphicYDataTableAdapter
import com.brirelor.controls.db.crm.digital.TeamTableAdapter
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter
import com.brirelor.controls.db.crm.profile.DRConfigTableAdapter
import com.brirelor.controls.db.crm.profile.DRDataTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.controls.db.crm.profile.FormStepTableAdapter
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter
import com.brirelor.controls.db.crm.profile.QuestionLinkedProfileTableAdapter
import com.brirelor.di.handleResponse
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DR
import com.brirelor.objects.crm.DRConfigObject
import com.brirelor.objects.crm.DRData
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.SharedPreferenceHelper

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

import org.koin.standalone.get

/**
 * Runs one full download for userId. Several steps convert userId with toLong or toInt, so it must
 * parse as a number. Every per-form load started by loadForm runs on executor.
 */
class LoadDigitalDataTaskV2(context: Context, listener: ApiListener<Void>?, internal var userId: String, internal var executor: Executor) : BaseDatabaseCRMTask<Void>(context, listener) {

    /**
     * Denominator of the published percentage. It starts at 23 and grows in callApiMethod by a
     * fixed amount per enabled block and by the size of each queued form batch, so the shown
     * percentage can drop: 18 of 28 is 64%, and after a batch of 10 forms it is 18 of 38, which is
     * 47%.
     */
    internal var maxProgress = 23
    /**
     * Count of finished steps. It is incremented by callApiMethod on the task's thread and by each
     * loadForm background task on executor.
     */
    internal var progress: Int = 0
    internal var error: Exception? = null
    /**
     * Resolved through Koin's get when the task is constructed; its results pass through
     * handleResponse before they are stored.
     */
    private val mService: CRMServiceManager = get<CRMServiceManager>()

    /**
     * Latch for the current batch of queued forms, counted down by loadForm's onPostExecute. It is
     * reassigned for a new batch only after the previous await has returned, and it is always
     * assigned before any ObjForm message is sent, so it is set whenever onPostExecute reads it.
     */
    lateinit var countDownLatch: CountDownLatch

    /**
     * Arguments of one loadForm call, carried in Message.obj. isSan defaults to false for the
     * planification forms and is set to true for every form queued in the SA block.
     */
    private data class ObjForm(val formId: Long, val responseId: Long, val isSan: Boolean = false)

    /**
     * Created without an explicit Looper, so it is bound to the Looper of the thread that
     * constructs this task. loadForm, and with it the start of each AsyncTask, runs on that thread
     * rather than on the thread executing callApiMethod.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // The cast expects every message to carry an ObjForm; a null message or any other obj
            // type throws.
            val form = msg?.obj as ObjForm
            loadForm(form.formId, form.responseId, form.isSan)
        }
    }

    /**
     * Runs the whole sequence synchronously and returns null. Each step fetches a list, stores it,
     * increments progress and publishes Math.round(progress * 100f / maxProgress). For example,
     * with only the DB module and no profile messaging, maxProgress is 23 + 5 = 28 and the first
     * step publishes round(3.57) = 4.
     */
    override fun callApiMethod(): Void? {
        // Empties every table of mGroupV2Database before any repository insert below.
        mGroupV2Database.clearAllTables()

        // The module code list is read once into modules, so the maxProgress budget here and the
        // block checks further down test the same values.
        val instance = SharedPreferenceHelper.getInstance(IApplication.mInstance)
        val modules = instance.getSpecificModuleList()
        // Each enabled module adds its fixed step budget before anything is published. The early
        // percentages therefore already use the final base, except for the later per-form batch
        // additions.
        if (modules.contains("TT")) {
            maxProgress += 3
        }
        if (modules.contains("DB")) {
            maxProgress += 5
        }
        if (modules.contains("EN")) {
            maxProgress += 11
        }
        if (modules.contains("SA")) {
            maxProgress += 13
        }

        val sharedPreferenceHelper = CRMConfigsHelper.getInstance(IApplication.mInstance)
        // The same flag is read again near the end to decide whether the conversation and message
        // steps run.
        if (sharedPreferenceHelper.isCRMProfileMessage()) {
            maxProgress += 3
        }

        // These form tables are cleared once, here. The steps below append several sections (PN
        // and EN, and later TT, SG, SN and RL) into the same adapters without clearing between
        // them.
        FormTableAdapter.getInstance(IApplication.mInstance).clear()
        FormQuestionTableAdapter.getInstance(IApplication.mInstance).clear()
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear()
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).clear()
        QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance).clear()
        com.brirelor.controls.db.crm.profile.FormTableAdapter.getInstance(IApplication.mInstance).clear()
        FormStepTableAdapter.getInstance(IApplication.mInstance).clear()

        // Planification forms and, further down, the group form list both go into the digital
        // FormTableAdapter. The SA block later reads its RL forms back from this table.
        val listPlanificationForm = mApi.digitalGroupPlanificationFormListManager(userId)
        FormTableAdapter.getInstance(mContext).add(listPlanificationForm)
        // Questions must be stored before any form is queued, because loadForm reads a form's
        // questions from FormQuestionTableAdapter instead of fetching them.
        val forms = mApi.getDynamicformGetQuestion(userId, "PN")
        FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(forms)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val formItems = mApi.dynamicformGetQuestionItem(userId, "PN")
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(formItems)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val formLinkedItems = mApi.dynamicformGetQuestionLinkedItem(userId, "PN")
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(formLinkedItems)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val formLinkedProfiles = mApi.dynamicformGetQuestionLinkedProfileItem(userId, "PN")
        QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance).add(formLinkedProfiles)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // The EN form list goes to the profile FormTableAdapter, a different class from the
        // imported digital one, hence the fully qualified name.
        val listForm = mApi.dynamicformFormList(userId, "EN")
        com.brirelor.controls.db.crm.profile.FormTableAdapter.getInstance(IApplication.mInstance).add(listForm)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val steps = mApi.dynamicformGetStepList(userId, "EN")
        FormStepTableAdapter.getInstance(IApplication.mInstance).add(steps)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val formsExc = mApi.getDynamicformGetQuestion(userId, "EN")
        FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(formsExc)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val formItemsExc = mApi.dynamicformGetQuestionItem(userId, "EN")
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(formItemsExc)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val formLinkedItemsExc = mApi.dynamicformGetQuestionLinkedItem(userId, "EN")
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(formLinkedItemsExc)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val listFormOurage = mApi.getDigitalGroupFormList(userId)
        FormTableAdapter.getInstance(IApplication.mInstance).add(listFormOurage)

        // TeamTableAdapter is cleared only after the fetch has returned, so a fetch that throws
        // leaves its earlier rows in place.
        val teamListMode2 = mApi.digitalGroupGetTeamListMode2(userId)
        TeamTableAdapter.getInstance(IApplication.mInstance).clear()
        TeamTableAdapter.getInstance(IApplication.mInstance).add(teamListMode2)

        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        // userId.toLong() throws NumberFormatException for a non-numeric id, which ends the run
        // before any repository is filled.
        val digitalGroupGetList = mService.digitalGroupGetList(userId.toLong()).handleResponse()
        mDigitalGroupRepository.insert(digitalGroupGetList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        // The team list is fetched a second time, now through mService into a repository,
        // separately from TeamTableAdapter above.
        val digitalGroupGetTeamListMode2 = mService.digitalGroupGetTeamListMode2(userId.toLong()).handleResponse()
        mTeamListRepository.insert(digitalGroupGetTeamListMode2)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val digitalGroupSaisonList = mService.digitalGroupSaisonList(userId.toLong()).handleResponse()
        mDigitalGroupSeasonRepository.insert(digitalGroupSaisonList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val digitalGroupPlanifyList = mService.digitalGroupPlanificationListManager(userId.toLong()).handleResponse()
        mDigitalGroupPlanifyRepository.insert(digitalGroupPlanifyList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val digitalGroupPlanifyMembersList = mService.digitalGroupPlanificationMemberListManager(userId.toLong()).handleResponse()
        mDigitalGroupPlanifyMemberRepository.insert(digitalGroupPlanifyMembersList)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val digitalGroupPlanificationListUser = mService.digitalGroupPlanificationListUser(userId.toLong()).handleResponse()
        mDigitalGroupPlanifyUserRepository.insert(digitalGroupPlanificationListUser)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        val digitalGroupPlanificationMemberListUser = mService.digitalGroupPlanificationMemberListUser(userId.toLong()).handleResponse()
        mDigitalGroupPlanifyMemberUserRepository.insert(digitalGroupPlanificationMemberListUser)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        // These planification responses are stored and also used to queue form loads. Each entry
        // needs a non-null formId and id, because the !! below throws otherwise.
        val digitalGroupPlanificationListManager = mService.digitalGroupPlanificationResponseListManager(userId.toLong()).handleResponse()
        mDigitalGroupPlanifyResponseRepository.insert(digitalGroupPlanificationListManager)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        // each form is loaded asynchronously; the latch is released once all of them are done
        if (!digitalGroupPlanificationListManager.isNullOrEmpty()) {
            // Each queued form adds one step when it finishes, so the budget first grows by the
            // batch size: 3 responses with maxProgress 28 make it 31.
            maxProgress += digitalGroupPlanificationListManager.size
            countDownLatch = CountDownLatch(digitalGroupPlanificationListManager.size)
            // map is used only to post one message per entry; its result list is discarded.
            digitalGroupPlanificationListManager.map {
                val message = Message()
                message.obj = ObjForm(it.formId!!.toLong(), it.id!!.toLong())
                mHandler.sendMessage(message)
            }

            // Blocks this thread until the count reaches zero. countDown happens only in
            // onPostExecute, which runs after doInBackground returns.
            countDownLatch.await()
        }

        // Runs only after every planification form has finished loading.
        val digitalGroupPlanificationMemberUsedListManager = mService.digitalGroupPlanificationMemberUsedListManager(userId.toLong()).handleResponse()
        mDigitalGroupPlanifyMemberUsedRepository.insert(digitalGroupPlanificationMemberUsedListManager)
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))
        // Two test lists go into the same repository and are told apart by isUser. Each entry is
        // stamped with clientId and the flag before insert, and userId.toInt() must fit an Int.
        if (modules.contains("TT")) {
            val digitalGroupGetTestListUser = mService.digitalGroupGetTestListUser(userId.toLong()).handleResponse()
            // A null result makes !! throw here, which stops the run.
            digitalGroupGetTestListUser!!.map {
                it.clientId = userId.toInt()
                it.isUser = true
            }
            mDigitalGroupTestRepository.insert(digitalGroupGetTestListUser)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val digitalGroupGetTestList = mService.digitalGroupGetTestList(userId.toLong()).handleResponse()
            digitalGroupGetTestList!!.map {
                it.clientId = userId.toInt()
                it.isUser = false
            }
            mDigitalGroupTestRepository.insert(digitalGroupGetTestList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val listItemList = mService.listItemList().handleResponse()
            mCategoryTestItemRepository.insert(listItemList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val formsTests = mApi.getDynamicformGetQuestion(userId, "TT")
            // TT questions are stored through the two-argument add with the section code, unlike
            // the other sections.
            FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(formsTests, "TT")
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
        }
        // Each graphics table is cleared only after its fetch has returned, so a fetch that throws
        // leaves that table's earlier rows.
        if (modules.contains("DB")) {
            val listGraph = mApi.getDigitalGroupGraphicList(userId)
            GraphicTableAdapter.getInstance(IApplication.mInstance).clear()
            GraphicTableAdapter.getInstance(IApplication.mInstance).add(listGraph)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val listGraphColum = mApi.getDigitalGraphicColumnYList(userId)
            GraphicColumnTableAdapter.getInstance(IApplication.mInstance).clear()
            GraphicColumnTableAdapter.getInstance(IApplication.mInstance).add(listGraphColum)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val digitalGraphicColumnXGetData = mApi.getDigitalGraphicColumnXGetData(userId)
            GraphicXDataTableAdapter.getInstance(IApplication.mInstance).clear()
            GraphicXDataTableAdapter.getInstance(IApplication.mInstance).add(digitalGraphicColumnXGetData)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val digitalGraphicColumnYGetData = mApi.getDigitalGraphicColumnYGetData(userId)
            GraphicYDataTableAdapter.getInstance(IApplication.mInstance).clear()
            GraphicYDataTableAdapter.getInstance(IApplication.mInstance).add(digitalGraphicColumnYGetData)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val digitalGraphicColumnXGetDataV2 = mApi.getDigitalGraphicColumnXGetDataV2(userId)
            GraphicXData2TableAdapter.getInstance(IApplication.mInstance).clear()
            GraphicXData2TableAdapter.getInstance(IApplication.mInstance).add(digitalGraphicColumnXGetDataV2)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
        }
        if (modules.contains("EN")) {

            val listEvent = mApi.digitalGroupGetEventListMode2(userId)
            EventTableAdapter.getInstance(IApplication.mInstance).clear()
            EventTableAdapter.getInstance(IApplication.mInstance).add(listEvent)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val digitalGroupEventMemberListMode2 = mApi.digitalGroupEventMemberListMode2(userId)
            mDigitalGroupEventMemberRepository.insert(digitalGroupEventMemberListMode2)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val digitalGroupEventListQuestion = mApi.digitalGroupGetEventListQuestion(userId)
            EventQuestionTableAdapter.getInstance(IApplication.mInstance).add(digitalGroupEventListQuestion)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val digitalGroupEventListQuestionItem = mApi.digitalGroupGetEventListQuestionItem(userId)
            EventQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(digitalGroupEventListQuestionItem)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val digitalGroupEventCategoryList = mApi.digitalGroupGetEventCategoryList(userId)
            EventCategoryTableAdapter.getInstance(IApplication.mInstance).clear()
            EventCategoryTableAdapter.getInstance(IApplication.mInstance).add(digitalGroupEventCategoryList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            val eventTemplates = mApi.digitalGroupGetEventTemplateListMode2(userId)
            EventTemlateTableAdapter.getInstance(IApplication.mInstance).clear()
            EventTemlateTableAdapter.getInstance(IApplication.mInstance).add(eventTemplates)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            // Template responses and template question items are merged into one list and stored
            // in one table. A null item list makes !! throw.
            val eventTemplateQuestions = mApi.digitalGroupGetEventTemplateListResponses(userId)
            val eventTemplateQuestionItems = mApi.digitalGroupGetEventTemplateListQuestionItem(userId)
            eventTemplateQuestions.addAll(eventTemplateQuestionItems!!)
            EventTemplateQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).clear()
            EventTemplateQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(eventTemplateQuestions)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            val eventQuestions = mApi.getDigitalEventQuestions(userId)
            EventQuestionTableAdapter.getInstance(mContext).clear()
            EventQuestionTableAdapter.getInstance(mContext).add(eventQuestions)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            val eventQuestionItems = mApi.getDigitalEventItem(userId)
            EventQuestionItemTableAdapter.getInstance(IApplication.mInstance).clear()
            EventQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(eventQuestionItems)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            val eventQuestionLinkedItems = mApi.getEventQuestionLinkedItem(userId)
            EventQuestionLinkedItemTableAdapter.getInstance(mContext).clear()
            EventQuestionLinkedItemTableAdapter.getInstance(mContext).add(eventQuestionLinkedItems)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            // Profile event questions and their response items are merged into one list before
            // storing. A null item list makes !! throw.
            val eventQuestions2 = mApi.getProfileEventFormResponseListQuestion(userId)
            val eventQuestionItems2 = mApi.getProfileEventResponseQuestionItems(userId)
            eventQuestions2.addAll(eventQuestionItems2!!)
            EventQuestionAnswers2TableAdapter.getInstance(mContext).clear()
            EventQuestionAnswers2TableAdapter.getInstance(mContext).add(eventQuestions2)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

        }
        // Same flag as the one read at the start, so these three steps correspond to the 3 added
        // to maxProgress there.
        val sharedHelper = CRMConfigsHelper.getInstance(IApplication.mInstance)
        if (sharedHelper.isCRMProfileMessage()) {
            val digitalGroupConversationScopeList = mService.digitalGroupGetConversationScopeList(userId).handleResponse()
            mDigitalGroupConversationScopeRepository.insert(digitalGroupConversationScopeList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val digitalGroupConversationList = mService.digitalGroupGetConversationList(userId).handleResponse()
            mDigitalGroupConversationRepository.insert(digitalGroupConversationList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            // The message list comes from mApi rather than mService, so it does not pass through
            // handleResponse.
            val digitalGroupMessageList = mApi.digitalGroupGetMessageList(userId)
            mDigitalGroupMessageRepository.insert(digitalGroupMessageList)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

        }

        // Loads the question data for sections SG, SN and RL, then queues form loads for RL forms
        // and saved responses. The question steps come first because loadForm reads those
        // questions locally.
        if (modules.contains("SA")) {
            val formsSURG = mApi.getDynamicformGetQuestion(userId, "SG")
            FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(formsSURG)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val formItemsSURG = mApi.dynamicformGetQuestionItem(userId, "SG")
            FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(formItemsSURG)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val formLinkedItemsSURG = mApi.dynamicformGetQuestionLinkedItem(userId, "SG")
            FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(formLinkedItemsSURG)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val formsSNUT = mApi.getDynamicformGetQuestion(userId, "SN")
            FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(formsSNUT)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val formItemsSNUT = mApi.dynamicformGetQuestionItem(userId, "SN")
            FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(formItemsSNUT)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            val formLinkedItemsSNUT = mApi.dynamicformGetQuestionLinkedItem(userId, "SN")
            FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(formLinkedItemsSNUT)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val formsRL = mApi.getDynamicformGetQuestion(userId, "RL")
            FormQuestionTableAdapter.getInstance(IApplication.mInstance).add(formsRL)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val formItemsRL = mApi.dynamicformGetQuestionItem(userId, "RL")
            FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(formItemsRL)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val formLinkedItemsRL = mApi.dynamicformGetQuestionLinkedItem(userId, "RL")
            FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance).add(formLinkedItemsRL)
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            // Read from the local FormTableAdapter filled at the start, not fetched. These RL
            // forms are queued with 0 as the response id.
            val formsRLRU = FormTableAdapter.getInstance(IApplication.mInstance).getBySection("RL")
            if (!formsRLRU.isNullOrEmpty()) {
                maxProgress += formsRLRU.size
                countDownLatch = CountDownLatch(formsRLRU.size)
                formsRLRU.map {
                    val message = Message()
                    message.obj = ObjForm(it.id, 0, true)
                    mHandler.sendMessage(message)
                }

                countDownLatch.await()
            }
            // One step is counted for this stage as a whole, on top of the per-form steps, and it
            // is counted even when the list is empty.
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))
            val dynamicformGetFormList = mApi.digitalGroupGetFormListResponsesMode2(userId)
            // The save table is cleared only here; the RL and SG response lists below are appended
            // to it.
            FormSaveTableAdapter.getInstance(IApplication.mInstance).clear()
            FormSaveTableAdapter.getInstance(IApplication.mInstance).add(dynamicformGetFormList)
            if (!dynamicformGetFormList.isNullOrEmpty()) {
                maxProgress += dynamicformGetFormList.size
                countDownLatch = CountDownLatch(dynamicformGetFormList.size)
                // Each saved response queues one form load with its own response id.
                dynamicformGetFormList.map {
                    val message = Message()
                    message.obj = ObjForm(it.id, it.responseId.toLong(), true)
                    mHandler.sendMessage(message)
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            // RL responses are appended after the general list, without clearing.
            val formListRu = mApi.digitalGroupGetFormListResponsesMode2SectionRL(userId)
            FormSaveTableAdapter.getInstance(IApplication.mInstance).add(formListRu)
            if (!formListRu.isNullOrEmpty()) {
                maxProgress += formListRu.size
                countDownLatch = CountDownLatch(formListRu.size)
                formListRu.map {
                    val message = Message()
                    message.obj = ObjForm(it.id, it.responseId.toLong(), true)
                    mHandler.sendMessage(message)
                }

                countDownLatch.await()
                // A second pass over the same RL list loads the form each entry points to through
                // fillFormId and fillFormResponseId. It needs a new latch and budget because the
                // first latch is already at zero; two RL entries add 2 + 2 to maxProgress.
                maxProgress += formListRu.size
                countDownLatch = CountDownLatch(formListRu.size)
                formListRu.map {
                    val message = Message()
                    message.obj = ObjForm(it.fillFormId, it.fillFormResponseId.toLong(), true)
                    mHandler.sendMessage(message)
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

            // Unlike the lists above, SG responses are not saved as a whole before the batch. Each
            // entry is added inside the loop that queues its form.
            val formList = mApi.digitalGroupGetFormListResponsesMode2SectionSG(userId)
            if (!formList.isNullOrEmpty()) {
                maxProgress += formList.size
                countDownLatch = CountDownLatch(formList.size)
                formList.map {
                    // Uses the two-argument add for a single entry.
                    FormSaveTableAdapter.getInstance(IApplication.mInstance).add(it, true)
                    val message = Message()
                    message.obj = ObjForm(it.id, it.responseId.toLong(), true)
                    mHandler.sendMessage(message)
                }

                countDownLatch.await()
                maxProgress += formList.size
                countDownLatch = CountDownLatch(formList.size)
                formList.map {
                    val message = Message()
                    message.obj = ObjForm(it.fillFormId, it.fillFormResponseId.toLong(), true)
                    mHandler.sendMessage(message)
                }

                countDownLatch.await()
            }
            progress++
            publishProgress(Math.round(progress * 100f / maxProgress))

        }
        // The task has no result value; its effects are the stored data and the published
        // progress.
        return null
    }

    /**
     * Forwards the percentage from publishProgress only when the listener is an
     * ExtendedApiListener and the first value is an Int. A plain ApiListener receives no progress.
     */
    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)

        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Void>).onUpdate(this as BaseTask<Void>, values[0] as Int)

        }
    }

    /**
     * Replaces each data repository's stored config and data, keyed by dr.id. The two fetches are
     * caught separately, so a failure of one does not skip the other.
     */
    private fun loadDrConfigObjects(drList: ArrayList<DR>) {
        for (dr in drList) {
            var drConfigObjects = ArrayList<DRConfigObject>()
            try {
                // !! turns a null result into an exception, which the catch below absorbs like any
                // other fetch failure.
                drConfigObjects = mApi.getDataRepositoryConfig(userId, dr.id)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // remove runs even when the fetch failed. In that case the empty list is added, and no
            // config rows are left for that id.
            DRConfigTableAdapter.getInstance(IApplication.mInstance).remove(dr.id)
            DRConfigTableAdapter.getInstance(IApplication.mInstance).add(drConfigObjects)
            var drDatas = ArrayList<DRData>()
            try {
                drDatas = mApi.getDataRepositoryGetData(userId, dr.id)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            DRDataTableAdapter.getInstance(IApplication.mInstance).remove(dr.id)
            DRDataTableAdapter.getInstance(IApplication.mInstance).add(drDatas)
        }

    }

    /**
     * Loads the saved answers of one form response on executor. doInBackground collects them in
     * linked and listGroupMap and stores them, then onPostExecute counts down the latch that
     * callApiMethod is waiting on.
     */
    private fun loadForm(formId: Long, responseId: Long, isSan: Boolean) {
        val asyncTask = object : AsyncTask<Void, Void, Void>() {

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // Runs on the main thread, where AsyncTask delivers results, and not on executor.
                // This is the only place the batch latch is decremented.
                countDownLatch.countDown()

            }

            // Fetch failures below are caught one call at a time, except the local question read
            // and the per-question item fetch.
            override fun doInBackground(vararg voids: Void): Void? {
                var questionItems: ArrayList<FormQuestionItem>
                // Questions come from the table filled in callApiMethod, read with 0L and false.
                // An empty result skips straight to the response-level fetch after the loop.
                val formQuestions = FormQuestionTableAdapter.getInstance(IApplication.mInstance).getQuestions(formId, 0L, false)
                val linked = ArrayList<FormQuestionItem>()
                val listGroupMap = HashMap<Long, String>()
                for (formQuestion in formQuestions) {

                    // Items for every question are fetched and stored whatever its type. They are
                    // reused as answers for the CB/TN/CA/CY/IL/CI types below. This call has no
                    // try of its own.
                    questionItems = mApi.getProfileResponseQuestionItems(responseId.toString(), formQuestion.getId())
                    FormQuestionItemTableAdapter.getInstance(IApplication.mInstance).add(questionItems)

                    // This pair and UM/UN both add group ids to listGroupMap and fetch directory
                    // answers. They differ only in the boolean passed to
                    // digitalGroupGetFormListResponseQuestionAnnuaire.
                    if ("MU" == formQuestion.getType() || "OU" == formQuestion.getType()) {
                        // Each fetch has its own try, so a failing call drops only its own part of
                        // the answers while the others still run.
                        try {
                            listGroupMap.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion.getId()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            linked.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.getId(), false))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else if ("UM" == formQuestion.getType() || "UN" == formQuestion.getType()) {

                        try {
                            listGroupMap.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), formQuestion.getId()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            linked.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.getId(), true))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else if ("CB" == formQuestion.getType() || "TN" == formQuestion.getType()
                            || "CA" == formQuestion.getType() || "CY" == formQuestion.getType()
                            || "IL" == formQuestion.getType() || "CI" == formQuestion.getType()) {
                        // These types need no further call; their stored items become the answers.
                        try {
                            linked.addAll(questionItems)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else if ("RU" == formQuestion.getType() || "CU" == formQuestion.getType() || "UU" == formQuestion.getType()) {
                        try {
                            linked.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), formQuestion.getId(), false))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else if ("SE" == formQuestion.getType()) {
                        // Group ids for the question are fetched first. If that fails, groupIds is
                        // null and only the per-group fetch is skipped; the child questions still
                        // load.
                        val groupIds = try {
                            mApi.getProfileResponseQuestionGroups(responseId.toString(), formQuestion.getId())
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }

                        // Each group id gets its own fetch and try, so one failing group does not
                        // stop the others.
                        if (groupIds != null) for (groupId in groupIds) {
                            try {
                                linked.addAll(mApi.getProfileFormResponseListQuestionGroup(formId, responseId.toString(), formQuestion.getId(), groupId))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // answers of the child questions are attached to the parent question
                        for (childQuestion in formQuestion.getLinkedQuestions()) {
                            val childItems: ArrayList<FormQuestionItem>?
                            if ("MU" == childQuestion.getType() || "OU" == childQuestion.getType()) {
                                try {
                                    listGroupMap.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), childQuestion.getId()))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                childItems = try {
                                    mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), childQuestion.getId(), false)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            } else if ("UM" == childQuestion.getType() || "UN" == childQuestion.getType()) {
                                try {
                                    listGroupMap.putAll(mApi.dynamicformListResponseQuestionGroup2(responseId.toString(), childQuestion.getId()))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                childItems = try {
                                    mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), childQuestion.getId(), true)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            } else if ("RU" == childQuestion.getType() || "CU" == childQuestion.getType() || "UU" == childQuestion.getType()) {
                                childItems = try {
                                    mApi.digitalGroupGetFormListResponseQuestionAnnuaire(responseId.toString(), childQuestion.getId(), false)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            } else {
                                // Child questions of any other type contribute nothing.
                                continue
                            }

                            // A failed child fetch yields null and is skipped; the remaining
                            // children still run.
                            if (childItems == null) continue
                            for (item in childItems) {
                                item.setLinkedQuestionId(formQuestion.getId())
                            }
                            linked.addAll(childItems)
                        }
                    }
                }
                try {
                    // Called once per form after the loop, with every group id gathered from MU/OU
                    // and UM/UN questions and from SE children. For a form with none of these, the
                    // map is empty.
                    linked.addAll(mApi.getProfileFormResponseListQuestion(formId, responseId.toString(), listGroupMap))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val formDrAnswer = try {
                    mApi.dynamicformListResponseQuestionDataRepository(userId, responseId.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                // Existing data-repository answers for this response are replaced only when the
                // fetch succeeds, so a reload does not duplicate them and a failed fetch keeps them.
                if (formDrAnswer != null) {
                    DRAnswer3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString())
                    DRAnswer3TableAdapter.getInstance(IApplication.mInstance).add(formDrAnswer)
                }
                // Unlike the data-repository answers, these are always replaced. A response whose
                // fetches all failed ends up with whatever linked holds, possibly nothing.
                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(responseId.toString().toLong())
                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(linked, responseId.toString().toLong())
                // The response is marked as loaded even when some fetches failed, because each of
                // those failures was caught above.
                ProfileFormResponseTableAdapter.getInstance(IApplication.mInstance).updateStatus(responseId.toString(), true)
                // Runs on an executor thread and publishes through the outer task, so the listener
                // sees one step per finished form.
                progress++
                this@LoadDigitalDataTaskV2.publishProgress(Math.round(progress * 100f / maxProgress))

                return null
            }
        }
        // The supplied executor decides how many forms load at once; callApiMethod waits for the
        // whole batch either way.
        asyncTask.executeOnExecutor(executor)
    }
}
