/*
 * Holds the shared state for the CRM screens and pushes two kinds of writes to the server.
 * Repositories, databases, selections and LiveData fields are assigned or observed by the screens.
 * The service manager, translation helper and preferences are taken from the Koin context when the
 * view model is built. The three share and notify update methods build a service call, then either
 * pass it to handleResponse when the network is up or store its serialized body as a SubmitOffline
 * row and report success at once. The equipment report method creates a report instance on the
 * server, saves the form and its answers locally, sends each answer by question type and stores
 * the resulting report, making the caller wait until the background work is done.
 */
package com.brirelor.viewmodels.crm

import android.arch.lifecycle.MutableLiveData
import android.content.SharedPreferences
import android.os.AsyncTask
import android.text.TextUtils
import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.application.IApplication
import com.brirelor.controls.crm.equipment.EquipmentReportApi
import com.brirelor.controls.db.crm.consignation.database.ConsignationDatabase
import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance
import com.brirelor.controls.db.crm.consignation.repository.ConsignationInstanceRepository
import com.brirelor.controls.db.crm.consignation.repository.ConsignationRepository
import com.brirelor.controls.db.crm.consignation.repository.EquipmentHistoricRepository
import com.brirelor.controls.db.crm.form.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.groupV2.database.GroupV2Database
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.controls.db.crm.groupV2.repositories.CategoryTestItemRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupConversationRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupConversationScopeRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupEventMemberRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupMessageRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyMemberRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyMemberUsedRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyMemberUserRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyResponseRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyUserRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupSeasonRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupTestRepository
import com.brirelor.controls.db.crm.groupV2.repositories.TeamListModeRepository
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMOuvrageEquipmentReportAdapter
import com.brirelor.controls.db.crm.profileV2.database.ProfileV2Database
import com.brirelor.controls.db.crm.profileV2.entities.SubmitOffline
import com.brirelor.controls.db.crm.profileV2.repository.ContactExtRepository
import com.brirelor.controls.db.crm.profileV2.repository.ContactExtTypeRepository
import com.brirelor.controls.db.crm.profileV2.repository.NotifyUserRepository
import com.brirelor.controls.db.crm.profileV2.repository.ProfileConfigRepository
import com.brirelor.controls.db.crm.profileV2.repository.ProfileDataRepository
import com.brirelor.controls.db.crm.profileV2.repository.ProfileQuestionItemRepository
import com.brirelor.controls.db.crm.profileV2.repository.ShareDataRepository
import com.brirelor.controls.db.crm.profileV2.repository.SubmitOfflineRepository
import com.brirelor.di.handleResponse
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.objects.crm.ovourage.AtelierOvourageEquipmentReport
import com.brirelor.objects.crm.ovourage.OvourageEquipmentReport
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.johnyvan.materialcalendarview.CalendarDay
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

/**
 * Extends BaseViewModel. Most fields are lateinit and must be assigned by the owning screens
 * before any method reads them, or Kotlin throws on that first read.
 */
class CRMMainViewModel : BaseViewModel() {
    /**
     * Equipment the report is built for: its equipId goes to the create call, and its names and
     * category ids fill the fallback report.
     */
    lateinit var mAtelier: AtelierOvourageEquipmentReport
    /**
     * Copied into form.atcode once a report instance is created.
     */
    lateinit var mAtTitle: String
    /**
     * Its id, converted to Int, is sent with the instance create request.
     */
    lateinit var mOvourage: Ovourage

    var mOvourageTeam: OvourageTeam? = null

    /**
     * Resolved from the global Koin context during construction, so Koin must already be started
     * and hold these definitions before this view model is created.
     */
    private val mService: CRMServiceManager = (StandAloneContext.koinContext as KoinContext).get()
    val mTransdataHelper = (StandAloneContext.koinContext as KoinContext).get<TranslationsDataHelper>()
    val mSharedPrefs = (StandAloneContext.koinContext as KoinContext).get<SharedPreferences>()

    /**
     * The group repositories are kept here for the screens to share; none of the methods in this
     * class reads them.
     */
    lateinit var mDigitalGroupRepository: DigitalGroupRepository
    lateinit var mDigitalGroupMessageRepository: DigitalGroupMessageRepository
    lateinit var mDigitalGroupConversationRepository: DigitalGroupConversationRepository
    lateinit var mDigitalGroupConversationScopeRepository: DigitalGroupConversationScopeRepository
    lateinit var mDigitalGroupTestRepository: DigitalGroupTestRepository
    lateinit var mCategoryTestItemRepository: CategoryTestItemRepository
    lateinit var mDigitalGroupEventMemberRepository: DigitalGroupEventMemberRepository
    lateinit var mTeamListRepository: TeamListModeRepository //teamlist
    /**
     * Starts null and is never set by this class.
     */
    var mCurrentTeam: DigitalGroupTeamListMode? = null
    lateinit var mDigitalGroupSeasonRepository: DigitalGroupSeasonRepository //calendar season
    lateinit var mDigitalGroupPlanifyRepository: DigitalGroupPlanifyRepository //planning
    lateinit var mDigitalGroupPlanifyMemberRepository: DigitalGroupPlanifyMemberRepository
    lateinit var mDigitalGroupPlanifyResponseRepository: DigitalGroupPlanifyResponseRepository
    lateinit var mDigitalGroupPlanifyUserRepository: DigitalGroupPlanifyUserRepository
    lateinit var mDigitalGroupPlanifyMemberUsedRepository: DigitalGroupPlanifyMemberUsedRepository
    lateinit var mDigitalGroupPlanifyMemberUserRepository: DigitalGroupPlanifyMemberUserRepository
    //database
    lateinit var mGroupV2Database: GroupV2Database
    //profile
    lateinit var mProfileDataRepository: ProfileDataRepository
    lateinit var mProfileConfigRepository: ProfileConfigRepository
    lateinit var mContactExtRepository: ContactExtRepository
    lateinit var mProfileQuestionItemRepository: ProfileQuestionItemRepository
    lateinit var mProfileV2Database: ProfileV2Database

    lateinit var mContactExtTypeRepository: ContactExtTypeRepository

    lateinit var mNotifyUserRepository: NotifyUserRepository
    /**
     * Both fragment lists start empty and are filled by other code.
     */
    var fragmentGroups = mutableListOf<BaseFragment>()
    var fragmentUserGroups = mutableListOf<BaseFragment>()
    lateinit var mShareDataRepository: ShareDataRepository //setting
    lateinit var mEquipmentHistoricRepository: EquipmentHistoricRepository

    /**
     * Group names, group stores and stores all start as empty lists and are filled elsewhere.
     */
    var mDistinctStoreGroupList: MutableList<String> = ArrayList<String>()
    var mStoreGroupList: MutableList<Store> = ArrayList<Store>()
    var mStoreList: MutableList<Store> = ArrayList<Store>()
    /**
     * Observable selections and refresh signals; they hold no value until something posts one.
     */
    var mSelectedGroup: MutableLiveData<Store> = MutableLiveData<Store>()
    var mRefreshContactExts: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    //consignation
    lateinit var mConsignationDatabase: ConsignationDatabase
    lateinit var mConsignationRepository: ConsignationRepository
    lateinit var mConsignationInstanceRepositoty: ConsignationInstanceRepository
    /**
     * Holds no instance until one is posted.
     */
    var mSelectedConsignationInstance: MutableLiveData<ConsignationsInstance> =
        MutableLiveData<ConsignationsInstance>()

    /**
     * Int signals for refreshing the consignation, test and conservation views; this class never
     * posts to them.
     */
    val updateConsignationLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    val updateTestLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    val updateConservationLiveData: MutableLiveData<Int> = MutableLiveData<Int>()

    /**
     * Text and section signals; nothing in this class posts to them.
     */
    val updateTextEQ = MutableLiveData<String>()
    val updateSanSection = MutableLiveData<Int>()

    /**
     * Queue for writes made while offline. It must be assigned before any update method runs
     * without network, because only the offline branch reads it.
     */
    lateinit var mSubmitOfflineRepository: SubmitOfflineRepository

    /**
     * Null until a store is assigned; no method here reads it.
     */
    var mStore: Store? = null

    /**
     * Grants or withdraws a share-data type identified by its code. The call is built before the
     * network check so that its request body can be stored when offline.
     */
    fun shareDatasTypeUpdate(
        userId: String,
        code: String,
        give: Boolean,
        onReturnResult: (state: Boolean, any: Any?) -> Unit
    ) {
        val call = mService.shareDatasTypeUpdate(userId, code, give)
        // Offline: the request is not sent but queued, keyed by the code and the section name.
        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // Writing the body into an okio Buffer and reading it back as UTF-8 turns the
            // serialized request into a string for storage.
            val buffer = okio.Buffer()
            call.request().body()?.writeTo(buffer)

            // Looks up a queued row with the same id and section. A found row is reused with its
            // fields replaced by the latest values; otherwise a new SubmitOffline is created.
            val submitobj =
                if (mSubmitOfflineRepository.get(code, "profile_v2_type") == null) SubmitOffline()
                else mSubmitOfflineRepository.get(code, "profile_v2_type")
            submitobj?.ids = code
            submitobj?.body = buffer.readUtf8()
            submitobj?.time = System.currentTimeMillis()
            // Section codes and numeric access ids both queue under "profile_v2_type" and never
            // match; notify ids queue under their own section, so an access id and a notify id with
            // the same number keep a row each.
            submitobj?.section = "profile_v2_type"
            // The lookup runs twice, so the non-null assertion can only fail if the row disappears
            // between the two get calls.
            mSubmitOfflineRepository.insert(submitobj!!)
            // Reports success straight away with no payload, although nothing has reached the
            // server yet. The callback cannot tell a queued write from a sent one.
            onReturnResult(true, null)
        } else {
            // Online: the call's outcome passes straight through handleResponse to the callback.
            handleResponse(call) { state, any -> onReturnResult(state, any) }
        }
    }

    /**
     * Same offline and online flow as shareDatasTypeUpdate, for a notification switch keyed by
     * notifyId.
     */
    fun manageNotifyUserUpdate(
        userId: Long,
        notifyId: Int,
        give: Boolean,
        onReturnResult: (state: Boolean, any: Any?) -> Unit
    ) {
        val call = mService.manageNotifyUserUpdate(userId, notifyId, give)
        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            val buffer = okio.Buffer()
            call.request().body()?.writeTo(buffer)

            // The queue key is notifyId as text, so notifyId 12 is looked up and stored as ids
            // "12".
            val submitobj =
                if (mSubmitOfflineRepository.get(
                        notifyId.toString(),
                        "profile_v2_notify"
                    ) == null
                ) SubmitOffline() else mSubmitOfflineRepository.get(
                    notifyId.toString(),
                    "profile_v2_notify"
                )
            submitobj?.ids = notifyId.toString()
            submitobj?.body = buffer.readUtf8()
            submitobj?.time = System.currentTimeMillis()
            submitobj?.section = "profile_v2_notify"
            // Reuses the fetched row or the new one; the assertion holds for the same reason as in
            // shareDatasTypeUpdate.
            mSubmitOfflineRepository.insert(submitobj!!)
            onReturnResult(true, null)
        } else {
            // Online result forwarded unchanged to the caller.
            handleResponse(call) { state, any -> onReturnResult(state, any) }
        }
    }

    /**
     * Same flow for a numeric access id, which is stored as text under the type section.
     */
    fun updateShareData(
        userId: Long,
        accessId: Int,
        give: Boolean,
        onReturnResult: (state: Boolean, any: Any?) -> Unit
    ) {
        // The request carries the user id, the access id and the give flag, and is built before
        // the connectivity check.
        val call = mService.shareDatasUpdate(userId, accessId, give)
        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            val buffer = okio.Buffer()
            call.request().body()?.writeTo(buffer)

            val submitobj =
                if (mSubmitOfflineRepository.get(
                        accessId.toString(),
                        "profile_v2_type"
                    ) == null
                ) SubmitOffline() else mSubmitOfflineRepository.get(
                    accessId.toString(),
                    "profile_v2_type"
                )
            submitobj?.ids = accessId.toString()
            submitobj?.body = buffer.readUtf8()
            submitobj?.time = System.currentTimeMillis()
            submitobj?.section = "profile_v2_type"
            mSubmitOfflineRepository.insert(submitobj!!)
            // Queued writes are reported as successes, just like the other two update methods.
            onReturnResult(true, null)
        } else {
            handleResponse(call) { state, any -> onReturnResult(state, any) }
        }
    }

    /**
     * Two independent calendar positions, both set to today's date when the view model is created.
     */
    var mCurrentCalendarDay: CalendarDay = CalendarDay.today()
    var mCurrentConCalendarDay: CalendarDay = CalendarDay.today()

    /**
     * Current group; it must be assigned before it is read.
     */
    lateinit var mCurrentGroupV2: DigitalGroup

    //ouvrage form equipment report
    lateinit var mInstanceCode: String
    /**
     * Form being filled in. Its savedId decides whether it is added or updated locally, and it
     * receives the server instance id.
     */
    lateinit var form: Form

    /**
     * execute().get() makes the caller wait for doInBackground's result, and the checked
     * exceptions of get() are declared here. The returned report is discarded; observers get it
     * through createEquipmentLiveData. mAtelier, mOvourage, mAtTitle, mInstanceCode and form must
     * all be set first.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getOuvrageEquipementInstanceCreate(questions: List<FormQuestion>) {
        // A new API client with a fixed service endpoint is built for each call and captured by
        // the task.
        val OvourageEquipementReportApi = EquipmentReportApi(
            IApplication.mInstance,
            "https://reports.example/services/ReportServiceV1.asmx"
        )
        // Anonymous AsyncTask: doInBackground does all the network and database work, and
        // onPostExecute publishes its result.
        object : AsyncTask<Void, Void, OvourageEquipmentReport>() {
            // Server instance id shared by doInBackground and the send helpers. It stays 0 until
            // the create call returns a row.
            var instanceId: Int = 0

            override fun onPostExecute(result: OvourageEquipmentReport?) {
                super.onPostExecute(result)
                // A null result is posted too when no instance was created, so observers must
                // handle a null report. The ?. operator skips the post when
                // createEquipmentLiveData is null.
                createEquipmentLiveData?.postValue(result)
            }

            override fun doInBackground(vararg params: Void?): OvourageEquipmentReport? {
                // The CRM user id is read from preferences on the background thread.
                val crmUserId = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
                // Asks the server to create an instance for this user, equipment, ouvrage and
                // instance code. Only the first returned row's instanceid is used.
                val instanceEquipmentEntities =
                    OvourageEquipementReportApi.getOuvrageEquipementInstanceCreate(
                        crmUserId, mAtelier.equipId, mOvourage.id.toInt(), mInstanceCode
                    )
                val equipmentReport: OvourageEquipmentReport
                // An empty list ends the task with a null result; nothing is saved locally or
                // sent.
                if (instanceEquipmentEntities!!.isNotEmpty()) {
                    instanceId = instanceEquipmentEntities[0].instanceid
                    form.responseId = instanceId.toString()
                    form.atcode = mAtTitle
                    form.instanceId = instanceId
                    form.equipId = mAtelier.equipId
                    // A savedId of 0 means the form was never stored. In that case it is added,
                    // stamped with the current time as its response date, and the new local id is
                    // kept so the answer rows below link to it. Otherwise the existing row is
                    // updated and keeps its date.
                    if (form.savedId == 0L) {
                        form.responseDate = Date().time
                        form.savedId =
                            FormSaveTableAdapter.getInstance(IApplication.mInstance).add(form)
                    } else {
                        FormSaveTableAdapter.getInstance(IApplication.mInstance).update(form)
                    }
                    // Each question's earlier local answers for this saved form are removed before
                    // its current ones are added, so saving the form again does not pile up
                    // duplicate rows.
                    for (formQuestion in questions) { //supprimer data anterieure
                        FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance)
                            .remove(formQuestion.id, form.savedId)
                        // inserer data
                        for (choice in formQuestion.answers) {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(
                                choice,
                                formQuestion.id,
                                form.savedId
                            )
                        }
                    }
                    //Post response services
                    sendquestions(questions)
                    //OvourageEquipementReport
                    val ovourageCReportEquipments =
                        OvourageEquipementReportApi.getOuvrageEquipementInstanceCreateEnd(
                            instanceId
                        )
                    // Exactly one row from the end call is taken as the report. Zero rows, several
                    // rows or null fall back to a report built from the instance and mAtelier's
                    // equipment and category fields.
                    if (ovourageCReportEquipments != null && ovourageCReportEquipments.size == 1) {
                        equipmentReport =
                            ovourageCReportEquipments[0]
                    } else {
                        equipmentReport = OvourageEquipmentReport()
                        equipmentReport.instanceId = instanceId
                        equipmentReport.instanceCode = mInstanceCode
                        // equipment report
                        equipmentReport.equipId = mAtelier.equipId
                        equipmentReport.equipName = mAtelier.equipName
                        // categorie equipment report
                        equipmentReport.catEquipId = mAtelier.catEquipId
                        equipmentReport.catEquipName = mAtelier.catEquipName
                        // sous categorie equipemment report
                        equipmentReport.catSousEquipId = mAtelier.catSousEquipId
                        equipmentReport.catSousEquipName = mAtelier.catSousEquipName
                    }
                    // The chosen report is stored locally before it is returned.
                    CRMOuvrageEquipmentReportAdapter.getInstance(IApplication.mInstance)
                        .saveEquipment(equipmentReport)
                    return equipmentReport
                }
                return null
            }

            // Top-level questions are all sent under the form's own section id.
            private fun sendquestions(questions: List<FormQuestion>) {
                for (formQuestion in questions) {
                    sendQuestion(formQuestion, form.sectionId.toInt())
                }
            }

            // Sends one answer according to the question's type code; types not listed send
            // nothing. Text types send the first title, or an empty string when there is no
            // answer. Boolean types send true only when the first title equals "true", so an
            // unanswered question sends false.
            private fun sendQuestion(formQuestion: FormQuestion, sectionId: Int) {
                @Suppress("NON_EXHAUSTIVE_WHEN")
                when (formQuestion.type) {
                    "TX", "TM", "AD", "RC", "BC", "QC", "VO" -> OvourageEquipementReportApi.getEquipmentTextSave(
                        instanceId, Integer.parseInt(formQuestion.id),
                        if (formQuestion.answers.isEmpty()) "" else (formQuestion.answers[0] as FormQuestionItem).title,
                        sectionId
                    )
                    "BO", "IM", "YN" -> OvourageEquipementReportApi.getOuvrageFormBooleanSave(
                        instanceId,
                        Integer.parseInt(formQuestion.id),
                        formQuestion.answers.size > 0 && "true" == (formQuestion.answers[0] as FormQuestionItem).title,
                        sectionId
                    )
                    "RI", "CA", "CB", "CY", "RB", "CR", "IL", "TN", "DL", "EM", "CI", "TO", "IQ" -> for (answer in formQuestion.answers) {
                        // One item save per selected answer, using the answer's id rather than the
                        // question's; two checked answers make two calls.
                        OvourageEquipementReportApi.getEquipmentItemSave(
                            instanceId,
                            Integer.parseInt(answer.getId()), sectionId
                        )
                    }
                    "PC", "EE", "CE", "DC" -> if (formQuestion.answers.size > 0 && !TextUtils.isEmpty(
                            (formQuestion.answers[0] as FormQuestionItem).title
                        )
                    ) {
                        OvourageEquipementReportApi.getEquipmentDecimalSave(
                            instanceId,
                            Integer.parseInt(formQuestion.id),
                            (formQuestion.answers[0] as FormQuestionItem).title.toDouble(),
                            sectionId
                        )
                    }
                    "DT" -> {
                        // The date defaults to now. If the title is not epoch milliseconds, the
                        // parse failure is printed and the current time is sent instead.
                        val date: Date = Date()
                        try {
                            if (formQuestion.answers.size > 0) date.time = (formQuestion.answers[0] as FormQuestionItem).title.toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Formatted in the device's default time zone and locale, with a zone
                        // offset suffix.
                        val simpleDateFormat = SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                            Locale.getDefault()
                        )
                        OvourageEquipementReportApi.getEquipmentDateSave(
                            instanceId,
                            Integer.parseInt(formQuestion.id),
                            simpleDateFormat.format(date),
                            sectionId
                        )
                    }
                    "HR" -> if (formQuestion.answers.size > 0) {
                        // Time questions read the title as epoch milliseconds and send only hours
                        // and minutes as text; a moment at 14:05 local time sends "14:05".
                        val simpleDateFormat = SimpleDateFormat(
                            "HH:mm",
                            Locale.getDefault()
                        )
                        // Any failure, such as a non-numeric title, is swallowed and the question
                        // is not sent.
                        try {
                            OvourageEquipementReportApi.getEquipmentTextSave(
                                instanceId, Integer.parseInt(formQuestion.id),
                                simpleDateFormat.format(Date((formQuestion.answers[0] as FormQuestionItem).title.toLong())),
                                sectionId
                            )
                        } catch (e: Exception) {
                        }
                    }
                    "DD", "SI", "SA", "UD", "UP" -> if (formQuestion.answers.size > 0) {
                        // File types treat the title as a local path. The image is resized before
                        // the existence check, and a missing file sends nothing.
                        val file = File((formQuestion.answers[0] as FormQuestionItem).title)
                        Utils.resizeTourneeImage(IApplication.mInstance, file)
                        if (file.exists()) {
                            // The file content is sent as a Base64 string together with the file
                            // name.
                            val base64_image_string = CreateBase64FromFile.getBase64FromFile(file)
                            OvourageEquipementReportApi.getOuvrageFormFileSavebase64(
                                instanceId,
                                Integer.parseInt(formQuestion.id),
                                file.name,
                                base64_image_string,
                                sectionId
                            )
                        }
                    }
                    "ST", "IN" -> if (formQuestion.answers.size > 0 && !TextUtils.isEmpty(
                            (formQuestion.answers[0] as FormQuestionItem).title
                        )
                    ) {
                        // Integer types skip blank answers; toInt throws on decimal or non-numeric
                        // text.
                        OvourageEquipementReportApi.getEquipmentIntegerSave(
                            instanceId,
                            Integer.parseInt(formQuestion.id),
                            (formQuestion.answers[0] as FormQuestionItem).title.toInt(),
                            sectionId
                        )
                    }
                    "SE" -> {
                        // Section questions open a server group whenever a child's sectionId
                        // changes, and send each child under the group id the server returned.
                        var previousSectionId = 0L
                        var resultSectionId: Long = 0
                        // Children in sections 5, 5 and 9 make two group calls: the first two
                        // children go under the first returned id and the third under the second.
                        for (childFormQuestion in formQuestion.childQuestions) {
                            if (previousSectionId != childFormQuestion.sectionId) { //initilalisation group questionnary
                                // The group call is keyed by the parent question id, not by the
                                // child's section.
                                val result =
                                    OvourageEquipementReportApi.getEquipmentGroupQuestionSave(
                                        instanceId,
                                        Integer.parseInt(formQuestion.id)
                                    )
                                // Only the first result is used. If the list is empty,
                                // previousSectionId stays unchanged, so the next child asks again,
                                // and resultSectionId keeps its last value (0 at first).
                                if (result!!.isNotEmpty()) {
                                    for (equipmentGroupQuestionResult in result) {
                                        resultSectionId =
                                            equipmentGroupQuestionResult.ouvrageFormGroupQuestionSaveResult.toLong()
                                        previousSectionId = childFormQuestion.sectionId
                                        break
                                    }
                                }
                            } //save child questions
                            // The recursive call lets children of any type, including nested
                            // sections, go through this same dispatch.
                            sendQuestion(childFormQuestion, resultSectionId.toInt())
                        }
                    }
                    "CO", "GP" -> try {
                        // Coordinates arrive as "lat,lon" in the first title; "48.85,2.35" sends
                        // 48.85 and 2.35.
                        val coordinate = (formQuestion.answers[0] as FormQuestionItem).title
                        // Trailing empty pieces are dropped, so "48.85," gives a single element
                        // and the read at index 1 throws.
                        val latLonString = coordinate.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        OvourageEquipementReportApi.getOuvrageFormCoordinateSave(
                            instanceId,
                            Integer.parseInt(formQuestion.id),
                            latLonString[0].toDouble(),
                            latLonString[1].toDouble(), sectionId
                        )
                    } catch (nfe: Exception) {
                        // Missing answers, too few parts and non-numeric parts all end up here;
                        // the question is skipped after the trace is printed.
                        nfe.printStackTrace()
                    }
                }
            }
        }.execute().get()
    }
}
