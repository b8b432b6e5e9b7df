/*
 * Refreshes the local CRM database for one user from the remote service. callApiMethod runs a long
 * fixed sequence of fetches; most of them clear a table adapter and refill it, and each step
 * publishes a percentage. Some lists need follow-up work per item: documents, form answers, data
 * repository entries and consignations. For these it posts one Message per item to handler, which
 * starts an AsyncTask on the supplied executor, and the sequence then blocks on a CountDownLatch
 * sized to that batch. The shared fields progress, maxProgress, error and countDownLatch connect
 * the two sides: child tasks add to progress and record failures in error, which the sequence
 * rethrows after each wait except the document batch.
 */
package com.brirelor.controls.ws.crm

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.crm.equipment.EquipmentReportApi
import com.brirelor.objects.crm.ovourage.AtelierOvourageEquipmentReport
import com.brirelor.controls.db.crm.comercial.TaskNextStepTableAdapter
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter
import com.brirelor.controls.db.crm.consignation.entity.Consignation
import com.brirelor.controls.db.crm.formation.DRConfigTableAdapter
import com.brirelor.controls.db.crm.formation.DRDataTableAdapter
import com.brirelor.controls.db.crm.formation.DRTableAdapter
import com.brirelor.controls.db.crm.ovourage.BookingTableAdapter
import com.brirelor.controls.db.crm.ovourage.ChecklistAccessTableAdapter
import com.brirelor.controls.db.crm.ovourage.ChecklistPlageTableAdapter
import com.brirelor.controls.db.crm.ovourage.ChecklistSolutionsTableAdapter
import com.brirelor.controls.db.crm.ovourage.ContactTableAdapter
import com.brirelor.controls.db.crm.ovourage.DocumentDownloadedTableAdapter
import com.brirelor.controls.db.crm.ovourage.DocumentListTableAdapter
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormQuestionItemTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormQuestionLinkedItemTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormStepTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter
import com.brirelor.controls.db.crm.ovourage.FournisseurTableAdapter
import com.brirelor.controls.db.crm.ovourage.OvourageDynamicSectionTableAdapter
import com.brirelor.controls.db.crm.ovourage.OvouragePointageRightAdapter
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter
import com.brirelor.controls.db.crm.ovourage.OvourageTypeTableAdapter
import com.brirelor.controls.db.crm.ovourage.PlanifyFormStepTableAdapter
import com.brirelor.controls.db.crm.ovourage.PlanifyFormTableAdapter
import com.brirelor.controls.db.crm.ovourage.QuestionLinkedProfileTableAdapter
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter
import com.brirelor.controls.db.crm.ovourage.TeamTableAdapter
import com.brirelor.controls.db.crm.ovourage.ThemeOvourageTableAdapter
import com.brirelor.controls.db.crm.ovourage.ThemeTableAdapter
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMAtelierOuvrageEquipmentReportAdapter
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMOuvrageEquipmentReportAdapter
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMQEquipmentTagAdapter
import com.brirelor.controls.db.crm.profile.DRAnswer2TableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DR
import com.brirelor.objects.crm.Doc
import com.brirelor.utils.CRMOvourageMapLocationCache
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * The constructor keeps the user id and the executor. userId is sent with nearly every remote
 * call. executor runs every per-item child task, so whether children run in parallel depends only
 * on the executor the caller passes in.
 */
class LoadOvourageDataTask(context: Context, listener: ApiListener<Void>?, userId: String, executor: Executor) :
    BaseDatabaseCRMTask<Void>(context, listener) {
    /**
     * Second API client, used for the equipment, consignation and "OT" form-question endpoints. It
     * is built in init against a fixed service address. The other calls go through mApi, which is
     * inherited.
     */
    private val mApiEquipment: EquipmentReportApi
    internal var userId: String
    /**
     * Count of finished steps. Both the main sequence and the child tasks increment it, and each
     * report divides it by maxProgress to get a percentage from 0 to 100.
     */
    private var progress: Int = 0
    internal var executor: Executor
    /**
     * callApiMethod overwrites this initial value with 56 before its first step. After that it
     * only grows, by the size of each batch as that batch starts. So the denominator rises during
     * the run and a reported percentage can drop.
     */
    private var maxProgress: Int = 11
    /**
     * Failure recorded by a child task's catch block. The main sequence checks it after a batch's
     * await and rethrows it. Nothing in this class sets it back to null, so once any child fails,
     * every later check rethrows the same exception.
     */
    private var error: Exception? = null
    private var mLoadedForms: MutableSet<Int?>? = null
    /**
     * Latch for the batch currently running. A new one replaces it at the start of each batch.
     * Each child counts down whatever latch this field holds when that child's onPostExecute runs.
     */
    private var countDownLatch: CountDownLatch? = null

    init {
        this.userId = userId
        this.executor = executor
        mApiEquipment = EquipmentReportApi(mContext, "https://crm.example/services/crmserviceV10.asmx")
    }

    override fun callApiMethod(): Void? {
        // Fixed-step denominator. Each batch adds its own size on top of it when the batch is
        // discovered.
        maxProgress = 56
        // Forms type
        FormTableAdapter.getInstance(mContext).clear()
        // The form question tables are cleared only here. Later steps add ovourage, "CS", "MA",
        // planify and "OT" questions to these same adapters without clearing them, so their rows
        // accumulate through the run.
        FormQuestionTableAdapter.getInstance(mContext).clear()
        FormQuestionItemTableAdapter.getInstance(mContext).clear()
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).clear()

        // Emptied together with the form tables at the start of each refresh.
        CRMOvourageMapLocationCache.getInstance(mContext).clear()
        // Ovourage list
        val lstOvourage = mApi.getOvourageList(this.userId)
        // The remote call comes before clear(). If the fetch throws, the table keeps its previous
        // rows. Only a fetch that returns lets the table be replaced. The same fetch, then clear,
        // then add order is used in most steps below.
        OvourageTableAdapter.getInstance(mContext).clear()
        OvourageTableAdapter.getInstance(mContext).add(lstOvourage)

        // Each fixed step adds one and reports a rounded percentage. For example, after this first
        // step the report is round(1 * 100 / 56) = round(1.79) = 2.
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))

        // Ovourage type list
        val lstOvourageType = mApi.getOvourageTypeList(this.userId)
        OvourageTypeTableAdapter.getInstance(mContext).clear()
        OvourageTypeTableAdapter.getInstance(mContext).add(lstOvourageType)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Solution
        val lstOvourageSolution = mApi.crmGetOuvrageChecklistSolutionList()
        ChecklistSolutionsTableAdapter.getInstance(mContext).clear()
        // The !! throws NullPointerException if the service returned null. clear() has already run
        // by then, so the refresh aborts and leaves this table empty.
        ChecklistSolutionsTableAdapter.getInstance(mContext).add(lstOvourageSolution!!)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))

        // Ovourage right
        val lstOvouragePointageRight = mApi.getOvouragePointageRight(this.userId)
        OvouragePointageRightAdapter.getInstance(mContext).clear()
        OvouragePointageRightAdapter.getInstance(mContext).add(lstOvouragePointageRight)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Listing Document
        val list = mApi.ouvrageGetDocumentationList(this.userId)
        // A null list skips this step entirely, so the old document list stays and nothing is
        // downloaded. An empty list still replaces the table but starts no downloads.
        if (list != null) {
            DocumentListTableAdapter.getInstance(mContext).clear()
            DocumentListTableAdapter.getInstance(mContext).add(list)
            if (!list.isEmpty()) {
                // Update max value
                maxProgress += list.size
                countDownLatch = CountDownLatch(list.size)
                for (d in list) {
                    // Code 2 makes handler download this document on the executor. The latch was
                    // created before any message is sent, so no child can count down a stale latch
                    // from an earlier batch.
                    val message = Message()
                    message.arg1 = 2
                    message.obj = d
                    handler.sendMessage(message)
                }
                // await blocks this thread until every document child has counted down. This batch
                // has no error check afterwards, because downloadDoc catches its own exceptions.
                if (countDownLatch != null) {
                    // Wait for all thread to finish
                    countDownLatch!!.await()
                }
            }
        }
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Supplier
        val lstFournisseur = mApi.getOvourageFounisseurList(this.userId)
        FournisseurTableAdapter.getInstance(mContext).clear()
        FournisseurTableAdapter.getInstance(mContext).add(lstFournisseur)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Theme
        val lstTheme = mApi.getOvourageThemeList()
        ThemeTableAdapter.getInstance(mContext).clear()
        ThemeTableAdapter.getInstance(mContext).add(lstTheme)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // ThemeOvourage
        val lstThemeOvourage = mApi.getOvourageThemeOvourageList(this.userId)
        ThemeOvourageTableAdapter.getInstance(mContext).clear()
        ThemeOvourageTableAdapter.getInstance(mContext).add(lstThemeOvourage)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Steps
        val lstStep = mApi.getOvourageFormStep(this.userId)
        FormStepTableAdapter.getInstance(mContext).clear()
        FormStepTableAdapter.getInstance(mContext).add(lstStep)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Structure
        val lstStructure = mApi.getOvourageStructure(this.userId)
        OvourageStructTableAdapter.getInstance(mContext).clear()
        OvourageStructTableAdapter.getInstance(mContext).add(lstStructure)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Request
        val lstRequest = mApi.getOvourageRequest(this.userId)
        RequestTableAdapter.getInstance(mContext).clear()
        RequestTableAdapter.getInstance(mContext).add(lstRequest)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Zone
        val lstZone = mApi.getOvourageZone(this.userId)
        ZoneTableAdapter.getInstance(mContext).clear()
        ZoneTableAdapter.getInstance(mContext).add(lstZone)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // DynamicSection
        val lstDynamicSection = mApi.getOvourageDynamicSectionList(this.userId)
        OvourageDynamicSectionTableAdapter.getInstance(mContext).clear()
        OvourageDynamicSectionTableAdapter.getInstance(mContext).add(lstDynamicSection)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Form
        mLoadedForms = HashSet()
        val lstForm = mApi.getOvourageFormList(this.userId)
        // Added without clearing. The form table was emptied at the start of this method, so after
        // this step it holds the forms from this run.
        FormTableAdapter.getInstance(mContext).add(lstForm)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // FormQuestion
        val lstFormQuestion = mApi.getOuvorageFormQuestion(this.userId)
        FormQuestionTableAdapter.getInstance(mContext).add(lstFormQuestion)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // FormQuestionItem
        val lstFormQuestionItem = mApi.getOvourageFormQuestionItem(this.userId)
        FormQuestionItemTableAdapter.getInstance(mContext).add(lstFormQuestionItem)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // FormQuestionLinkedItem
        val lstFormQuestionLinkedItem =
            mApi.getOvourageFormQuestionLinkedItem(this.userId)
        FormQuestionLinkedItemTableAdapter.getInstance(mContext)
            .add(lstFormQuestionLinkedItem)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Both answer and save tables are prepared with clearForUpdating before the three status
        // lists below are added. Which rows survive is decided inside those adapters.
        FormQuestionAnswersTableAdapter.getInstance(mContext).clearForUpdating()
        FormSaveTableAdapter.getInstance(mContext).clearForUpdating()

        // StatusToTrait = 4
        val lstFormToTrait = mApi.getOvourageFormListToTrait(this.userId)
        FormSaveTableAdapter.getInstance(mContext).add(lstFormToTrait, 4)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // StatusToValidate = 3
        val lstFormToValidate = mApi.getOvourageFormListToValidate(this.userId)
        FormSaveTableAdapter.getInstance(mContext).add(lstFormToValidate, 3)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // StatusToTraitValidate = 7
        val lstFormTraitToValidate =
            mApi.getOvourageFormTraitListToValidate(this.userId)
        FormSaveTableAdapter.getInstance(mContext).add(lstFormTraitToValidate, 7)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Load answers
        // Trait
        val mapToValidate = FormSaveTableAdapter.getInstance(mContext).getIdAndReponseId()
        if (lstFormToTrait != null && !lstFormToTrait.isEmpty()) {
            // Update max value
            maxProgress += lstFormToTrait.size
            countDownLatch = CountDownLatch(lstFormToTrait.size)
            for (f in lstFormToTrait) {
                // If the map has no entry for this responseId, id is null and id!! throws
                // NullPointerException on the next line. That happens inside the loop, while
                // earlier messages of the batch have already been sent.
                val id: Int? = mapToValidate.get(f.responseId)?.toInt()
                val message: Message = Message()
                // Code 3 selects the handler branch that collects question, item and directory
                // answers for one response.
                message.arg1 = 3
                message.arg2 = id!!
                message.obj = f

                handler.sendMessage(message)
            }
            if (countDownLatch != null) {
                // Wait for all thread to finish
                countDownLatch!!.await()
                // The child tasks store exceptions instead of throwing them. This rethrow is how
                // an answer-loading failure ends the whole refresh.
                if (error != null) throw error!!
            }
        }
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Validate

        if (lstFormToValidate != null && !lstFormToValidate.isEmpty()) {
            // Update max value
            maxProgress += lstFormToValidate.size
            countDownLatch = CountDownLatch(lstFormToValidate.size)
            for (f in lstFormToValidate) {
                val id: Int? = mapToValidate.get(f.responseId)?.toInt()
                val message: Message = Message()
                // Code 4 follows the same steps as code 3 in the handler. Only the dispatch value
                // differs.
                message.arg1 = 4
                message.arg2 = id!!
                message.obj = f

                handler.sendMessage(message)
            }
            if (countDownLatch != null) {
                // Wait for all thread to finish
                countDownLatch!!.await()
                if (error != null) throw error!!
            }
        }
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Validate Trait
        if (lstFormTraitToValidate != null && !lstFormTraitToValidate.isEmpty()) {
            // Update max value
            maxProgress += lstFormTraitToValidate.size
            countDownLatch = CountDownLatch(lstFormTraitToValidate.size)
            for (f in lstFormTraitToValidate) {
                val id: Int? = mapToValidate.get(f.responseId)?.toInt()
                val message: Message = Message()
                // Code 5 also gathers the answers of the linked filled form (fillFormId and
                // fillFormResponseId) together with the form's own answers.
                message.arg1 = 5
                message.arg2 = id!!
                message.obj = f

                handler.sendMessage(message)
            }
            if (countDownLatch != null) {
                // Wait for all thread to finish
                countDownLatch!!.await()
                if (error != null) throw error!!
            }
        }
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))


        // CustomSheet
        val lstCSFormQuestion = mApi.getDynamicformGetQuestion(this.userId, "CS")
        // Appended to the question table next to the ovourage questions. Rows from the different
        // sets share one table and are not cleared here.
        FormQuestionTableAdapter.getInstance(mContext).add(lstCSFormQuestion)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // FormQuestionItem
        val lstCSFormQuestionItem = mApi.dynamicformGetQuestionItem(this.userId, "CS")
        FormQuestionItemTableAdapter.getInstance(mContext).add(lstCSFormQuestionItem)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // FormQuestionLinkedItem
        val lstCSFormQuestionLinkedItem =
            mApi.dynamicformGetQuestionLinkedItem(this.userId, "CS")
        FormQuestionLinkedItemTableAdapter.getInstance(mContext)
            .add(lstCSFormQuestionLinkedItem)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // QuestionProfile
        val lstCSQuestionLinkedProfile =
            mApi.dynamicformGetQuestionLinkedProfileItem(this.userId, "CS")
        QuestionLinkedProfileTableAdapter.getInstance(mContext)
            .add(lstCSQuestionLinkedProfile)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // DataRepository
        val lstDataRepository = mApi.getDataRepositoryList(this.userId, "CS")
        DRTableAdapter.getInstance(mContext).add(lstDataRepository)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Code 1 children replace the config and data of each repository id in this list. The list
        // itself was already added to the repository table just above.
        if (lstDataRepository != null && !lstDataRepository.isEmpty()) {
            // Update max value
            maxProgress += lstDataRepository.size
            countDownLatch = CountDownLatch(lstDataRepository.size)
            for (d in lstDataRepository) {
                val message = Message()
                message.arg1 = 1
                message.obj = d
                handler.sendMessage(message)
            }
            if (countDownLatch != null) {
                // Wait for all thread to finish
                countDownLatch!!.await()
                if (error != null) throw error!!
            }
        }
        // Annuaire Form
        val lstMAFormQuestion = mApi.getDynamicformGetQuestion(this.userId, "MA")
        FormQuestionTableAdapter.getInstance(mContext).add(lstMAFormQuestion)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // FormQuestionItem
        val lstMAFormQuestionItem = mApi.dynamicformGetQuestionItem(this.userId, "MA")
        FormQuestionItemTableAdapter.getInstance(mContext).add(lstMAFormQuestionItem)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // FormQuestionLinkedItem
        val lstMAFormQuestionLinkedItem =
            mApi.dynamicformGetQuestionLinkedItem(this.userId, "MA")
        FormQuestionLinkedItemTableAdapter.getInstance(mContext)
            .add(lstMAFormQuestionLinkedItem)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // QuestionProfile
        val lstMAQuestionLinkedProfile =
            mApi.dynamicformGetQuestionLinkedProfileItem(this.userId, "MA")
        QuestionLinkedProfileTableAdapter.getInstance(mContext).add(lstMAQuestionLinkedProfile)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // DataRepository
        val lstMADataRepository = mApi.getDataRepositoryList(this.userId, "MA")
        DRTableAdapter.getInstance(mContext).add(lstMADataRepository)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        if (lstMADataRepository != null && !lstMADataRepository.isEmpty()) {
            // Update max value
            maxProgress += lstMADataRepository.size
            countDownLatch = CountDownLatch(lstMADataRepository.size)
            for (d in lstMADataRepository) {
                val message = Message()
                message.arg1 = 1
                message.obj = d
                handler.sendMessage(message)
            }
            if (countDownLatch != null) {
                // Wait for all thread to finish
                countDownLatch!!.await()
                if (error != null) throw error!!
            }
        }


        // Doc
        val lstDoc = mApi.getOvourageDoc(this.userId)
        DocumentTableAdapter.getInstance(mContext).clear()
        DocumentTableAdapter.getInstance(mContext).add(lstDoc)
        progress++

        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Team
        val lstTeam = mApi.getOvourageTeamList(this.userId)
        TeamTableAdapter.getInstance(mContext).clear()
        TeamTableAdapter.getInstance(mContext).add(lstTeam)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Task
        TaskTableAdapter.getInstance(mContext).clearOvourageTasks()
        // The !! throws if the first ovourage fetch returned null. The loop makes one remote
        // task-list call per entry whose isProject is true, so the number of calls grows with the
        // number of projects.
        for (o in lstOvourage!!) {
            if (o.isProject) {
                // Only if ovourage object is a project
                val lstTask = mApi.getOvourageTaskList(this.userId, o.id)
                TaskTableAdapter.getInstance(mContext).add(lstTask)
            }
        }
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // TaskNextStep
        if (TaskNextStepTableAdapter.getInstance(mContext).getCount() == 0L) {
            val lstTaskNextStep = mApi.getTaskNextStep2(this.userId)
            TaskNextStepTableAdapter.getInstance(mContext).add(lstTaskNextStep)
        }

        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // PlanifyForm
        val lstPlanifyForm = mApi.getOvouragePlanifyFormList(this.userId)
        PlanifyFormTableAdapter.getInstance(mContext).clear()
        PlanifyFormTableAdapter.getInstance(mContext).add(lstPlanifyForm)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // PlanifyFormQuestion
        val lstPlanifyFormQuestion =
            mApi.getOuvoragePlanifyFormQuestion(this.userId)
        FormQuestionTableAdapter.getInstance(mContext).add(lstPlanifyFormQuestion)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // PlanifyFormQuestionItem
        val lstPlanifyFormQuestionItem =
            mApi.getOvouragePlanifyFormQuestionItem(this.userId)
        FormQuestionItemTableAdapter.getInstance(mContext).add(lstPlanifyFormQuestionItem)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // PlanifyFormQuestionLinkedItem
        val lstPlanifyFormQuestionLinkedItem =
            mApi.getOvouragePlanifyFormQuestionLinkedItem(this.userId)
        FormQuestionLinkedItemTableAdapter.getInstance(mContext)
            .add(lstPlanifyFormQuestionLinkedItem)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Form Step
        val lstPlanifyFormStep = mApi.getOvourageFormStep(this.userId)
        PlanifyFormStepTableAdapter.getInstance(mContext).clear()
        PlanifyFormStepTableAdapter.getInstance(mContext).add(lstPlanifyFormStep)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // récupère la liaison question sur profile ovourage
        val lstLinkedProfile = mApi.ouvrageFormQuestionLinkedProfileItem(this.userId)
        QuestionLinkedProfileTableAdapter.getInstance(mContext).clear()
        QuestionLinkedProfileTableAdapter.getInstance(mContext).add(lstLinkedProfile)

        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))

        // récupère la liste des séances librement réservable
        val lstBooking = mApi.ouvrageGetBookingList(this.userId)
        BookingTableAdapter.getInstance(mContext).clear()
        BookingTableAdapter.getInstance(mContext).add(lstBooking)

        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))

        // Listing Plage Checklist
        val lstPlage = mApi.crmGetOuvrageChecklistPlageList(this.userId)
        ChecklistPlageTableAdapter.getInstance(mContext).clear()
        // clear() runs before !!, so a null response leaves this checklist table empty and aborts
        // the refresh. The same holds for the access checklist and the equipment tags below.
        ChecklistPlageTableAdapter.getInstance(mContext).add(lstPlage!!)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))

        // Listing Access Checklist
        val lstAccess = mApi.crmGetOuvrageChecklistAccessList(this.userId)
        ChecklistAccessTableAdapter.getInstance(mContext).clear()
        ChecklistAccessTableAdapter.getInstance(mContext).add(lstAccess!!)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // récupération des matériels
        val listEqpts = mApiEquipment.getCRMOuvrageGetEquipmentTag()
        CRMQEquipmentTagAdapter.getInstance(mContext).clear()
        // The tags are stored through saveEquipmentTags rather than add, after the table is
        // emptied.
        CRMQEquipmentTagAdapter.getInstance(mContext).saveEquipmentTags(listEqpts!!)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // récupération des équipements d'un ouvrage
        val equipmentList = mApiEquipment.getCRMOuvrageGetEquipmentInstance(this.userId)
        CRMOuvrageEquipmentReportAdapter.getInstance(mContext).clear()
        // The !! throws on a null equipment instance list after its table has been cleared.
        CRMOuvrageEquipmentReportAdapter.getInstance(mContext)
            .saveCRMOuvrageGetEquipmentInstance(equipmentList!!)
        // the equipment catalogue a new equipment of an AT report is picked from
        val catalogue = mApiEquipment.getAtelierGetListEquipement(this.userId)!!.map {
            AtelierOvourageEquipmentReport().apply {
                equipId = it.equipId; equipName = it.equipName; equipIsScan = it.equipIsScan
                catEquipId = it.catEquipId; catEquipName = it.catEquipName
                catSousEquipId = it.catSousEquipId; catSousEquipName = it.catSousEquipName
            }
        }
        // Cleared only after the whole catalogue has been mapped, so a fetch or mapping failure
        // leaves the previous catalogue in place.
        CRMAtelierOuvrageEquipmentReportAdapter.getInstance(mContext).clear()
        CRMAtelierOuvrageEquipmentReportAdapter.getInstance(mContext).saveAtelierOuvrageEquipmentReport(catalogue)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))

        // récupération des consignations
        val lstConsignation = mApiEquipment.crmOuvrageGetConsignation(this.userId)
        mConsignationRepository.insert(lstConsignation)
        // Load all answers
        if (lstConsignation != null && !lstConsignation.isEmpty()) {
            // Update max value
            maxProgress += lstConsignation.size

            // Code 6 children look up forms by id in the form table. This batch therefore relies
            // on the form step having filled that table earlier in this run.
            countDownLatch = CountDownLatch(lstConsignation.size)
            for (f in lstConsignation) {
                val message = Message()
                message.arg1 = 6
                message.obj = f

                handler.sendMessage(message)
            }
            if (countDownLatch != null) {
                // Wait for all thread to finish
                countDownLatch!!.await()
                if (error != null) throw error!!
            }
        }
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Récupération des équipements Consignés
        val lstEquipHist = mApiEquipment.consignationGetEquipmentInstanceHistorique(this.userId)
        // The !! throws if the historic list is null. The inherited repository's insert then
        // stores the list as returned.
        mEquipmentHistoric.insert(lstEquipHist!!)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Récupération de la table des équipements
        val lstEquipt = mApiEquipment.consignationGetEquipment(this.userId)
        // Same pattern for the equipment table: a null list throws before insert.
        mConsignationEquipmentRepository.insert(lstEquipt!!)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Récupération de la table des équipements qui
        // reference sur l'ouvrage et les motifs
        val lstInstnce = mApiEquipment.consignationGetEquipmentInstance(this.userId)
        // Same pattern for the equipment instances: a null list throws before insert.
        mConsignationInstanceRepositoty.insert(lstInstnce!!)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Charge les questions rattaché au formulaires crm
        val crmFormQuestion = mApiEquipment.getCRMFormQuestion(this.userId)
        // Stored with the "OT" tag. This step runs after the consignation batch, so the loadForm
        // calls in that batch have already finished before these questions are added.
        FormQuestionTableAdapter.getInstance(mContext).add(crmFormQuestion, "OT")
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))

        // Charge les item multiples rattaché au formulaires crm
        val crmFormQuestionItem = mApiEquipment.getCRMFormQuestionItem(this.userId)
        // Items carry the same "OT" tag as the questions stored just before them.
        FormQuestionItemTableAdapter.getInstance(mContext).add(crmFormQuestionItem, "OT")
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))

        // Charge les item multiples pointés rattaché au formulaires CRM
        val crmFormQuestionLinkedItem = mApiEquipment.getCRMFormQuestionLinkedItem(this.userId)
        // Linked items complete the "OT" set of questions, items and linked items.
        FormQuestionLinkedItemTableAdapter.getInstance(mContext).add(crmFormQuestionLinkedItem, "OT")
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))
        // Récupération des contacts
        val lstContact = mApi.ouvrageGetTeamSignList(userId)
        // The contacts list is fetched first and then replaces the contact table, following the
        // same order as the earlier steps.
        ContactTableAdapter.getInstance(mContext).clear()
        ContactTableAdapter.getInstance(mContext).add(lstContact)
        progress++
        publishProgress(Math.round(progress * 100.0f / maxProgress))

        // All results are kept in the database and the repositories. The task's own result is
        // always null.
        return null
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * task, and each message is handled there. callApiMethod blocks on await until children
     * finish, so it must run on a different thread. Otherwise the messages would never be handled
     * and the latch would never reach zero.
     */
    val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg == null) return

            // arg1 selects the work: 1 is a data repository, 2 a document, 3 to 5 form answers,
            // and 6 a consignation. Any other value is ignored and counts nothing down.
            when (msg.arg1) {
                1 -> {
                    // Thread loadding data
                    val dr = msg.obj as DR
                    object :
                        AsyncTask<Void?, Void?, Void?>() {
                        /**
                         * AsyncTask runs onPostExecute after doInBackground returns. The try/catch
                         * keeps doInBackground from throwing, so a failing child still counts down
                         * and the batch's await returns.
                         */
                        override fun onPostExecute(result: Void?) {
                            super.onPostExecute(result)
                            // Countdown for next work

                            if (countDownLatch != null)
                                (countDownLatch as CountDownLatch).countDown()
                        }

                        protected override fun doInBackground(vararg params: Void?): Void? {
                            try {
                            // Load config
                            val config = mApi
                                .getDataRepositoryConfig(userId, dr.id)
                            // Config is fetched before the old rows are removed, so a failed fetch
                            // keeps them. If the data fetch below fails, the config has already
                            // been replaced while the old data rows remain.
                            DRConfigTableAdapter.getInstance(mContext).remove(dr.id)
                            DRConfigTableAdapter.getInstance(mContext).add(config)
                            // load data
                            val data = mApi
                                .getDataRepositoryGetData(userId, dr.id)
                            DRDataTableAdapter.getInstance(mContext).remove(dr.id)
                            DRDataTableAdapter.getInstance(mContext).add(data)

                            // Incremented from an executor thread. publishProgress hands the value
                            // to AsyncTask, which delivers it to onProgressUpdate on the main
                            // thread.
                            progress++
                            this@LoadOvourageDataTask.publishProgress(Math.round(progress * 100.0f / maxProgress))
                            } catch (e: Exception) {
                                error = e
                            }
                            return null
                        }
                    }.executeOnExecutor(executor)
                }

                2 -> {
                    // Documents
                    val d = msg.obj as Doc
                    object :
                        AsyncTask<Void?, Void?, Void?>() {
                        override fun onPostExecute(result: Void?) {
                            super.onPostExecute(result)
                            // Countdown for next work
                            if (countDownLatch != null)
                                (countDownLatch as CountDownLatch).countDown()
                        }

                        protected override fun doInBackground(vararg params: Void?): Void? {
                            // downloadDoc handles its own exceptions, so this branch has no
                            // try/catch. Progress advances even when a download fails.
                            downloadDoc(d)
                            progress++
                            this@LoadOvourageDataTask.publishProgress(Math.round(progress * 100.0f / maxProgress))
                            return null
                        }
                    }.executeOnExecutor(executor)
                }

                3 ->                     // Thread loadding data
                    // To Trait
                    run {
                        // arg2 holds the id read from the save table's map. It is passed as the
                        // second argument of the answer adapter's add, converted to Long.
                        val status = msg.arg2
                        val form = msg.obj as Form
                        object :
                            AsyncTask<Void?, Void?, Void?>() {
                            override fun onPostExecute(result: Void?) {
                                super.onPostExecute(result)
                                // Countdown for next work
                                if (countDownLatch != null)
                                    (countDownLatch as CountDownLatch).countDown()
                            }

                            protected override fun doInBackground(vararg params: Void?): Void? {
                                try {
                                // Builds one list for the response: question answers first, then
                                // item answers, then directory answers. The list is saved in a
                                // single add call, so nothing is stored if any fetch fails.
                                var list = mApi.getOvourageFormResponseListQuestion(
                                    form.projectId,
                                    form.id,
                                    form.responseId
                                )
                                // Item
                                var l = mApi
                                    .getOvourageResponseQuestionItems(form.responseId)
                                // A null item list is turned into an exception. The catch below
                                // records it in error, and the main sequence rethrows it after the
                                // batch.
                                if (l == null) throw NullPointerException()
                                list.addAll(l)
                                list.addAll(
                                    mApi.ouvrageFormResponseListQuestionAnnuaire(
                                        form.responseId
                                    )
                                )

                                // Save
                                FormQuestionAnswersTableAdapter
                                    .getInstance(mContext).add(list, status.toLong())

                                progress++
                                this@LoadOvourageDataTask.publishProgress(Math.round(progress * 100.0f / maxProgress))
                                } catch (e: Exception) {
                                    error = e
                                }
                                return null
                            }
                        }.executeOnExecutor(executor)
                    }

                4 ->                     // Thread loadding data
                    // To Validate

                    run {
                        // Same work as code 3: questions, items and directory answers for
                        // form.responseId, saved under arg2.
                        val status = msg.arg2
                        val form = msg.obj as Form
                        object :
                            AsyncTask<Void?, Void?, Void?>() {
                            override fun onPostExecute(result: Void?) {
                                super.onPostExecute(result)
                                // Countdown for next work
                                if (countDownLatch

                                    != null
                                )
                                    (countDownLatch as CountDownLatch).countDown()
                            }

                            protected override fun doInBackground(vararg params: Void?): Void? {
                                try {
                                // Questions
                                var list = mApi.getOvourageFormResponseListQuestion(
                                    form.projectId,
                                    form.id,
                                    form.responseId
                                )
                                // Item
                                var l = mApi
                                    .getOvourageResponseQuestionItems(form.responseId)
                                if (l == null) throw NullPointerException()
                                list.addAll(l)
                                list.addAll(
                                    mApi.ouvrageFormResponseListQuestionAnnuaire(
                                        form.responseId
                                    )
                                )

                                // Save
                                FormQuestionAnswersTableAdapter
                                    .getInstance(mContext).add(list, status.toLong())


                                progress++
                                this@LoadOvourageDataTask.publishProgress(Math.round(progress * 100.0f / maxProgress))
                                } catch (e: Exception) {
                                    error = e
                                }
                                return null
                            }
                        }.executeOnExecutor(executor)
                    }

                5 ->                     // Thread loadding data
                    // Form Trait Validate
                    run {
                        val status = msg.arg2
                        val form = msg.obj as Form
                        object :
                            AsyncTask<Void?, Void?, Void?>() {
                            override fun onPostExecute(result: Void?) {
                                super.onPostExecute(result)
                                // Countdown for next work
                                if (countDownLatch != null)
                                    (countDownLatch as CountDownLatch).countDown()
                            }

                            protected override fun doInBackground(vararg params: Void?): Void? {
                                // Combines two responses into one saved list: the form's own
                                // questions and items (id and responseId), then those of the
                                // filled form (fillFormId and fillFormResponseId). Directory
                                // answers are fetched only for responseId.
                                try {
                                // Questions
                                var list = mApi.getOvourageFormResponseListQuestion(
                                    form.projectId,
                                    form.id,
                                    form.responseId
                                )

                                // Item
                                var l = mApi
                                    .getOvourageResponseQuestionItems(form.responseId)
                                if (l == null) throw NullPointerException()
                                list.addAll(l)

                                // Questions
                                list.addAll(
                                    mApi.getOvourageFormResponseListQuestion(
                                        form.projectId,
                                        form.fillFormId,
                                        form.fillFormResponseId
                                    )
                                )

                                // Item
                                l = mApi
                                    .getOvourageResponseQuestionItems(form.fillFormResponseId)
                                // The same null check applies to the filled form's items. Either
                                // null list fails this child.
                                if (l == null) throw NullPointerException()
                                list.addAll(l)

                                // Questions
                                list.addAll(
                                    mApi.ouvrageFormResponseListQuestionAnnuaire(
                                        form.responseId
                                    )
                                )

                                // Save
                                FormQuestionAnswersTableAdapter
                                    .getInstance(mContext).add(list, status.toLong())

                                progress++
                                this@LoadOvourageDataTask.publishProgress(Math.round(progress * 100.0f / maxProgress))
                                } catch (e: Exception) {
                                    error = e
                                }
                                return null
                            }
                        }.executeOnExecutor(executor)
                    }

                6 -> {
                    val c = msg.obj as Consignation
                    object :
                        AsyncTask<Void?, Void?, Void?>() {
                        override fun onPostExecute(result: Void?) {
                            super.onPostExecute(result)
                            // Countdown for next work

                            if (countDownLatch != null)
                                (countDownLatch as CountDownLatch).countDown()
                        }

                        protected override fun doInBackground(vararg params: Void?): Void? {
                            try {
                            // Both form ids are looked up in the local form table. A form that is
                            // not found is skipped without error, and the child still advances
                            // progress.
                            var form1 = FormTableAdapter.getInstance(mContext).getById(
                                c.formId1.toLong()
                            )
                            var form2 = FormTableAdapter.getInstance(mContext).getById(
                                c.formId2.toLong()
                            )

                            if (form1 != null) {
                                form1.responseId = c.responseId1.toString()
                                form1.savedId = c.generateId.toLong()
                                // A null responseStatus throws here. The exception is recorded in
                                // error and rethrown after the consignation batch.
                                form1.status = c.responseStatus!!
                                // charge
                                loadForm(form1)
                            }
                            if (form2 != null) {
                                form2.responseId = c.responseId2.toString()
                                form2.savedId = c.generateId.toLong()
                                form2.status = c.responseStatus!!
                                // charge
                                loadForm(form2)
                            }

                            progress++
                            this@LoadOvourageDataTask.publishProgress(Math.round(progress * 100.0f / maxProgress))
                            } catch (e: Exception) {
                                error = e
                            }
                            return null
                        }
                    }.executeOnExecutor(executor)
                }
            }
        }
    }

    /**
     * Collects every stored answer for one form response and saves it. It starts with the question
     * answers and directory answers. It then walks the local question hierarchy for this form and
     * response, adding per-question item answers or group questions. Finally it stores the data
     * repository answers separately. Callers must set id, responseId and projectId on the form
     * beforehand, and responseId must parse as a Long.
     */
    private fun loadForm(form: Form) {
        // Load questions
        val list = mApi.dynamicformListResponseQuestion(
            form.id,
            form.responseId.toLong()
        )
        // Load Annuaire
        val la = mApi.ouvrageFormResponseListQuestionAnnuaire(form.responseId)
        // Directory answers join the question answers before items are added.
        list.addAll(la)

        // Load items
        val lstHierarchy = FormQuestionTableAdapter.getInstance(mContext).getQuestions(
            form.id, form.responseId.toLong(), true
        )
        var lstItems: List<FormQuestionItem>?
        for (fq in lstHierarchy) {
            // Questions of these six type codes have item answers fetched one question at a time.
            // Questions of other types, apart from "SE", add nothing here.
            if ((fq.type == "CB") || (fq.type == "TN")
                || (fq.type == "CA") || (fq.type == "CY")
                || (fq.type == "IL") || (fq.type == "CI")
            ) {
                lstItems = mApi.dynamicformListResponseQuestionItem(
                    form.responseId,
                    fq.id
                )
                // The !! throws if the service returns null for a question's items. In the
                // consignation branch this is caught and recorded in error.
                list.addAll(lstItems!!)
            } else  // Groups
                if (fq.type == "SE") {
                    val lstGroup = mApi
                        .dynamicformListResponseQuestionGroup(
                            form.responseId,
                            fq.id
                        )
                    // An empty group list skips the group-question call, which is the only call
                    // that uses projectId as a Long.
                    if (lstGroup.isNotEmpty()) {
                        val lstGQuestions = mApi
                            .dynamicformListResponseQuestionGroupQuestion(
                                form.id, form.responseId, fq.id, form
                                    .projectId.toLong()
                            )
                        list.addAll(lstGQuestions)
                    }
                }
        }
        // Data Repository
        val lstData = mApi.dynamicformListResponseQuestionDataRepository(
            userId, form.responseId
        )
        // Repository answers go to their own table. The collected list is then saved once in the
        // answer table, keyed with the response id as a Long.
        DRAnswer2TableAdapter.getInstance(mContext).add(lstData)
        // Store all answers
        FormQuestionAnswersTableAdapter.getInstance(mContext).add(list, form.responseId.toLong())
    }

    /**
     * Forwards the percentage only when the listener is an ExtendedApiListener and the first value
     * is an Int. Math.round on a Float returns Int, so every publishProgress call in this class
     * satisfies that check.
     */
    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)

        if (mListener is ExtendedApiListener<*>
                && values[0] is Int) (mListener as ExtendedApiListener<Void>).onUpdate(
            this, values[0] as Int
        )
    }

    /**
     * Downloads one document into the app's "documents" folder under external files. It records
     * the document in the downloaded table only after the whole body has been written. Any
     * exception, from a malformed URL to an I/O error, is printed and swallowed, so the caller
     * never sees a failure.
     */
    private fun downloadDoc(d: Doc) {

        try {
            // Save files in documents folder under external storage
            val f = File(mContext.getExternalFilesDir("documents"), getFileName(d))
            val url = URL(d.file)
            val conn = url.openConnection() as HttpURLConnection
            try {
                conn.connect()
                conn.inputStream.use { iInStream ->
                    FileOutputStream(f).use { oOutputStream ->
                        val oBuffer = ByteArray(4096)

                        var iByteCount: Int
                        // read returns -1 at end of stream, which ends the loop. Only positive
                        // counts are written, so a zero-length read writes nothing and the loop
                        // reads again.
                        do {
                            iByteCount = iInStream.read(oBuffer)
                            if (iByteCount > 0) {
                                oOutputStream.write(oBuffer, 0, iByteCount)
                            }
                        } while (iByteCount != -1)
                    }
                }
            } finally {
                // Runs even if the copy throws. The use blocks have already closed both streams.
                conn.disconnect()
            }
            // Set correct file path
            d.filePath = f.path
            // filePath is set to the local path before the row is added, so the stored record
            // points at the downloaded file.
            DocumentDownloadedTableAdapter.getInstance(mContext).add(d)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the text after the last slash, for example "a/b/report.pdf" becomes "report.pdf".
     * Without a slash it returns the whole file value. When file is null it returns the title,
     * which may itself be null.
     */
    fun getFileName(doc: Doc): String? {
        if (doc.file != null) {
            val i = doc.file!!.lastIndexOf("/")
            if (i >= 0) {
                return doc.file!!.substring(i + 1)
            }
            return doc.file
        } else {
            return doc.title
        }
    }
}
