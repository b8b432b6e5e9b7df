/*
 * Synchronises the app's local store data with a remote service that answers in XML grids. Most
 * public methods run one section: they send one request or one request per stored item, write each
 * answer row into a local repository, and report progress through mLoadingProgress as a percentage
 * from 0 to 100. calculateSectionsSync builds the ordered list of section names from the four
 * isSync flags. submit sends the stored outgoing bodies of a section and, after the inventory
 * send, can wipe the local database. Several sections read what earlier ones stored, so
 * getUserStore must run before getStorePart, bs and lvstrbin, getStorePart before getPartStoreMp
 * and getPartBin, ssrecv before ssrecvDKL and ssrecvPNL, and sspinv before sspinvPar, which must
 * come before getPhysicalInventoryLine.
 */
package com.brirelor.viewmodels.emat

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.SharedPreferences
import android.os.AsyncTask

import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.ApiEmatServiceManager
import com.brirelor.apiEmat.handleResponseEmatXml
import com.brirelor.apiEmat.synchronizeResponseEmatXml
import com.brirelor.apiEmat.synchronizeResponseEmatXmlMaterial
import com.brirelor.controls.db.emat.database.EmatDatabase
import com.brirelor.controls.db.emat.entities.Casier
import com.brirelor.controls.db.emat.entities.Classe
import com.brirelor.controls.db.emat.entities.Department
import com.brirelor.controls.db.emat.entities.MaterialList
import com.brirelor.controls.db.emat.entities.PartClass
import com.brirelor.controls.db.emat.entities.Person
import com.brirelor.controls.db.emat.entities.PickTicket
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.controls.db.emat.entities.Project
import com.brirelor.controls.db.emat.entities.ProjectBudget
import com.brirelor.controls.db.emat.entities.PurchaseOrder
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.controls.db.emat.entities.ReceiveOrderPart
import com.brirelor.controls.db.emat.entities.ReceiveOrganization
import com.brirelor.controls.db.emat.entities.ShipVia
import com.brirelor.controls.db.emat.entities.Stock
import com.brirelor.controls.db.emat.entities.StockPart
import com.brirelor.controls.db.emat.entities.StoreBodySend
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.controls.db.emat.entities.Supplier
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.controls.db.emat.entities.WorkOrder
import com.brirelor.controls.db.emat.repository.CasierRepository
import com.brirelor.controls.db.emat.repository.ClasseRepository
import com.brirelor.controls.db.emat.repository.DepartmentRepository
import com.brirelor.controls.db.emat.repository.EquipmentRepository
import com.brirelor.controls.db.emat.repository.MaterialListRepository
import com.brirelor.controls.db.emat.repository.MessageRepository
import com.brirelor.controls.db.emat.repository.OrganizationRepository
import com.brirelor.controls.db.emat.repository.POReceiptRepository
import com.brirelor.controls.db.emat.repository.PartClassRepository
import com.brirelor.controls.db.emat.repository.PartStoreRepository
import com.brirelor.controls.db.emat.repository.PersonRepository
import com.brirelor.controls.db.emat.repository.PhysicalInventoryRepository
import com.brirelor.controls.db.emat.repository.PickTicketPartRepository
import com.brirelor.controls.db.emat.repository.PickTicketRepository
import com.brirelor.controls.db.emat.repository.ProjectBudgetRepository
import com.brirelor.controls.db.emat.repository.ProjectRepository
import com.brirelor.controls.db.emat.repository.PurchaseOrderRepository
import com.brirelor.controls.db.emat.repository.ReceiveOrderPartPNLRepository
import com.brirelor.controls.db.emat.repository.ReceiveOrderPartRepository
import com.brirelor.controls.db.emat.repository.ReceiveOrderRepository
import com.brirelor.controls.db.emat.repository.ReceiveOrganizationRepository
import com.brirelor.controls.db.emat.repository.ShipViaRepository
import com.brirelor.controls.db.emat.repository.StockPartRepository
import com.brirelor.controls.db.emat.repository.StockRepository
import com.brirelor.controls.db.emat.repository.StoreBodySendRepository
import com.brirelor.controls.db.emat.repository.StorePartBinRepository
import com.brirelor.controls.db.emat.repository.StorePartRepository
import com.brirelor.controls.db.emat.repository.SupplierRepository
import com.brirelor.controls.db.emat.repository.UserStoreRepository
import com.brirelor.controls.db.emat.repository.WorkOrderActivityRepository
import com.brirelor.controls.db.emat.repository.WorkOrderRepository
import com.brirelor.controls.ws.emat.CommentReceiveOrderTask
import com.brirelor.controls.ws.emat.CommentStocksTask
import com.brirelor.controls.ws.emat.ReceiveOrderTask as ReceiveOrderSyncTask
import com.brirelor.helper.Navigator
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.roundToInt

import okhttp3.MediaType
import okhttp3.RequestBody

import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

/**
 * A ViewModel, so one instance survives configuration changes of the screen that owns it, and the
 * flags, cached lists and progress value are kept across those changes instead of starting over.
 */
class EmatSyncViewModel : ViewModel() {
    /**
     * Each dependency is resolved by type from the global Koin context while the ViewModel is
     * being built. Koin must therefore be started before the first instance is created, and a type
     * with no definition makes construction fail.
     */
    val translationsDataHelper: TranslationsDataHelper = (StandAloneContext.koinContext as KoinContext).get()
    val configsDataHelper: ConfigsDataHelper = (StandAloneContext.koinContext as KoinContext).get()

    val mNavigator: Navigator = (StandAloneContext.koinContext as KoinContext).get()
    val apiEmatService: ApiEmatService = (StandAloneContext.koinContext as KoinContext).get()
    /**
     * mEmatService provides the section requests used throughout the class, while apiEmatService
     * is only used by submit, which posts raw XML bodies through getGridDataOnly.
     */
    private val mEmatService: ApiEmatServiceManager = (StandAloneContext.koinContext as KoinContext).get()
    /**
     * Read under the key emat_org_stored and copied into the storeOrganization or organization
     * fields of several entities. When nothing is stored under the key, the empty default is used.
     */
    val mSharedPreferences: SharedPreferences = (StandAloneContext.koinContext as KoinContext).get()


    /**
     * Must be assigned before submit handles the inventory section, because that is when
     * clearAllTables is called on it.
     */
    lateinit var mEmatDatabase: EmatDatabase

    /**
     * calculateSectionsSync reads these four flags once per call, so they must be set before it
     * runs. Changing them later does not alter a list that is already built.
     */
    var isSyncUpdate = false
    var isSyncStock = false
    var isSyncReceiveOrder = false
    var isSyncGiveArticle = false

    /**
     * Read once, when the ViewModel is constructed. The executor below is sized from this value,
     * so assigning it later does not resize the pool.
     */
    var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    /**
     * ThreadPoolExecutor only starts threads beyond its core size when its queue is full. An
     * unbounded LinkedBlockingQueue never fills, so at most NUMBER_OF_CORES threads run and extra
     * tasks wait in arrival order. For example, on 8 cores the ninth pending task waits for a free
     * thread.
     */
    var mExecutor = ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 1800L, TimeUnit.SECONDS, LinkedBlockingQueue())

    /**
     * Every repository is lateinit and must be assigned before the first section that uses it.
     * Reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mUserStoreRepo: UserStoreRepository
    lateinit var mWorkOrderRepository: WorkOrderRepository
    lateinit var mWorkOrderActivityRepository: WorkOrderActivityRepository
    lateinit var mProjectRepository: ProjectRepository
    lateinit var mProjectBudgetRepository: ProjectBudgetRepository
    lateinit var mEquipmentRepository: EquipmentRepository
    lateinit var mPersonRepository: PersonRepository
    lateinit var mPartStoreRepository: PartStoreRepository
    lateinit var mStorePartRepository: StorePartRepository
    lateinit var mStorePartBinRepository: StorePartBinRepository
    lateinit var mReceiveOrderRepository: ReceiveOrderRepository
    lateinit var mDepartmentRepo: DepartmentRepository
    lateinit var mOrganizationRepo: OrganizationRepository
    lateinit var mPOReceiptRepository: POReceiptRepository
    lateinit var mReceiveOrganizationRepository: ReceiveOrganizationRepository
    lateinit var mStoreBodySendRepository: StoreBodySendRepository
    lateinit var mReceiveOrderPartRepository: ReceiveOrderPartRepository
    lateinit var mMaterialListRepository: MaterialListRepository
    lateinit var mPurchaseOrderRepository: PurchaseOrderRepository
    lateinit var mShipViaRepository: ShipViaRepository
    lateinit var mPhysicalInventoryRepository: PhysicalInventoryRepository
    lateinit var mStockRepository: StockRepository
    lateinit var mStockPartRepository: StockPartRepository
    lateinit var mSupplierRepository: SupplierRepository
    lateinit var mPartClassRepository: PartClassRepository
    lateinit var mClasseRepository: ClasseRepository
    lateinit var mCasierRepository: CasierRepository
    lateinit var mMessageRepository: MessageRepository
    lateinit var mPnl: ReceiveOrderPartPNLRepository
    lateinit var mPickTicketRepository: PickTicketRepository
    lateinit var mPickTicketPartRepository: PickTicketPartRepository
    var mProgress = 0
    var mMax = 20

    /**
     * A LinkedHashSet keeps sections in the order they are added. A name added a second time keeps
     * only its first position.
     */
    val mListSection: MutableSet<String> = LinkedHashSet()
    /**
     * Percentage of the section that is running, from 0 to 100. Sections write it with postValue
     * from callback threads. LiveData delivers only the latest pending value, so observers may
     * miss intermediate steps, but they always see the last value posted.
     */
    var mLoadingProgress: MutableLiveData<Float> = MutableLiveData()
    // Set when a stored body of this sync is not delivered, so its data is not wiped
    private var mSendFailed = false

    init {
        // Uses setValue rather than postValue, so the initial 0 is already in place before any
        // observer attaches. setValue throws when called off the main thread, so the ViewModel
        // must be built there.
        mLoadingProgress.value = 0f
    }

    /**
     * The send sections come first, and only when isSyncUpdate is set. emat_SSSTOR and
     * emat_LVIRPART are always present. A section shared by two flags appears only once. With both
     * isSyncGiveArticle and isSyncStock set, emat_quantity_article and emat_LVSTRBIN keep the
     * place the give block gave them. emat_LVCLASS keeps the receive block's place whenever
     * isSyncReceiveOrder is also set.
     */
    fun calculateSectionsSync()
    {
        // Cleared first, so sections chosen by an earlier call with different flags do not carry
        // over.
        mListSection.clear()

        if(isSyncUpdate) {
            mListSection.add("emat_send_give")
            mListSection.add("emat_send_reception")
            mListSection.add("Emat_send_inventory")
        }

        // These two are listed whatever the flags are.
        mListSection.add("emat_SSSTOR")
        mListSection.add("emat_LVIRPART")
        // emat_LVPERS is added here and again in the receive block; the set keeps it only at this
        // position.
        if(isSyncGiveArticle) {

            mListSection.add("emat_LVIRMATL")
            mListSection.add("emat_LVIREVNT")
            mListSection.add("emat_quantity_article")
            mListSection.add("emat_LVIRACT")
            mListSection.add("emat_LVISSUEPICKLIST")
            mListSection.add("emat_LIVRMRCS")
            mListSection.add("emat_LVPERS")
            mListSection.add("picklist_part")
            mListSection.add("article_list_of_piece")
            mListSection.add("emat_LVISSUEBIN")
            mListSection.add("emat_LVIROBJ")
            mListSection.add("emat_LVIRPROJ")
            mListSection.add("emat_LVPROJBUD")
            mListSection.add("emat_LVSTRBIN")
        }

        if(isSyncReceiveOrder) {

            mListSection.add("emat_LVCLASS")
            mListSection.add("emat_SSRECV")
            mListSection.add("emat_LVORG")
            mListSection.add("emat_LVRECVORDERS")
            mListSection.add("emat_line_recp")
            mListSection.add("emat_class_emat_recp")
            mListSection.add("emat_LVCOMP")
            mListSection.add("emat_receive_comment")
            mListSection.add("emat_LVPERS")
            mListSection.add("emat_LVSHIPVIA")
        }

        if(isSyncStock) {

            mListSection.add("emat_SSPINV")
            mListSection.add("emat_stock")
            mListSection.add("emat_SSPINV_PAR")
            mListSection.add("emat_stock_par")
            mListSection.add("emat_quantity_article")
            mListSection.add("emat_LVCLASS")
            mListSection.add("emat_LVPARTCLASS")
            mListSection.add("emat_stock_comment")
            mListSection.add("emat_LVSTRBIN")
        }

    }

    /**
     * Sends every stored body of the section as a text/xml request and reports the share of
     * answers received. Progress counts answers, not successes, so a failed send still moves the
     * bar toward 100.
     */
    fun submit(section: String) {

        // The result is copied into a new list, so max is fixed at the number of bodies found when
        // the call starts.
        val bodies: List<StoreBodySend> = ArrayList( mStoreBodySendRepository.getBySection(section))
        // When a section has nothing to send, no request is made.
        if(bodies.isEmpty()) {
            // sending the inventory is the last step, the local data is then wiped
            if (section == "Emat_send_inventory" && !mSendFailed) mEmatDatabase.clearAllTables()
            // The section is reported complete at once, since there is no answer to wait for.
            mLoadingProgress.postValue( 100f)
        }else {
            // progress and max are shared by all callbacks of this call, and each answer adds one.
            // With 3 bodies the posts are 33, 67 and 100, because 100/3 = 33.3 and 200/3 = 66.7
            // are rounded.
            var progress = 0
            val max = bodies.size
            bodies.forEach {
                // A null body is sent as an empty string rather than skipped. Every body therefore
                // gets a request and an answer, which is what lets progress reach max.
                val mediaType = MediaType.parse("text/xml")
                val requestBody =
                    RequestBody.create(mediaType, it.body ?: "")



                // Each body becomes its own request, and they are all enqueued at once without
                // waiting for earlier answers. The answers can therefore arrive in any order.
                apiEmatService.getGridDataOnly(requestBody)
                    .enqueue(handleResponseEmatXml(mExecutor) { isSuccess, _, _ ->
                        if (!isSuccess) mSendFailed = true
                        // The failure flag is set before the count is compared with max, so a
                        // failure on the last answer also blocks the wipe. Example: with 3
                        // inventory bodies where the second fails, the third answer reaches
                        // progress 3 = max, but the flag is already set and the tables are kept.
                        progress++
                        // The inventory's local data is wiped once every body has answered, and
                        // only when every body of this sync was delivered.
                        if (progress == max && section == "Emat_send_inventory" && !mSendFailed)
                            mEmatDatabase.clearAllTables()
                        // Multiplying by 100f before dividing keeps the fraction, and roundToInt
                        // then gives a whole number. For example, 2 answers out of 7 gives 28.57,
                        // which is posted as 29.
                        mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                    })

            }

        }

    }
    //------------------------------------------------------sync user store -------------------------------------------------------------------------------//

    fun getUserStore() {

        // Progress counts grids, not rows. All rows of a grid are stored before one step is
        // posted, so an answer with a single grid goes straight from 0 to 100.
        var progress = 0

        // Sends a single request. Of the callback's success flag, parsed grids and exception, only
        // the first two are used.
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.getUserStore()
        ) { success, grids, exception ->
            if (success) {
                // grids is asserted to be non-null whenever success is true.
                val max = grids!!.size

                grids.forEach {

                    it.rows?.forEach { row ->

                        val dataResponses = row.datas
                        // Builds one UserStore per row. Cells are matched by their number and any
                        // other number is ignored. A missing or null text is stored as an empty
                        // string.
                        val userStore = UserStore()

                        dataResponses.forEach { data ->

                            when (data.number) {

                                368 -> userStore.entity = data.text ?: ""
                                370 -> userStore.organization = data.text ?: ""
                                2102 -> userStore.description = data.text ?: ""
                                // isDisplay is true when the cell is empty or contains a dash. So
                                // null or "" gives true, "A-1" gives true and "A1" gives false.
                                // The !! cannot fail, because text is known to be non-empty at
                                // that point.
                                5383 -> {
                                    val text = data.text
                                    userStore.isDisplay = text.isNullOrEmpty() || text?.contains("-")!!
                                }
                            }
                        }
                        // insertUserStore is called once per row, before the next row is read.
                        // getStorePart, bs and lvstrbin later send one request for each store
                        // stored here.
                        mUserStoreRepo.insertUserStore(userStore)
                    }

                    progress++
                    mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                }
            }else{

                // A failed request still ends the section at 100, so whatever waits for this
                // section can move on.
                mLoadingProgress.postValue(100f)
            }
        }
    }

    //------------------------------------------------------sync user store -------------------------------------------------------------------------------//

    //------------------------------------------------------sync work order -------------------------------------------------------------------------------//

    fun getStoreWorkOrders() {

        // This counter follows the same rule as in getUserStore: one step per grid.
        var progress = 0

        // The callback runs once for this single request, so the plain counter is only updated
        // from that one run.
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.getStoreWorkOrder()
        ) { success, grids, exception ->

            if (success) {
                // Progress is counted over the grids, not over the rows inside them.
                val max = grids!!.size

                grids.forEach { grid ->

                    grid.rows?.forEach { row ->

                        val dataResponses = row.datas
                        // A new WorkOrder is built for each row. A field whose number does not
                        // appear in the row keeps the value WorkOrder() gave it.
                        val workOrder = WorkOrder()

                        // Set before the row's cells are read, from the stored organisation key.
                        // Every work order of this run gets the same value.
                        workOrder.storeOrganization = mSharedPreferences.getString("emat_org_stored", "")
                        dataResponses.forEach { data ->

                            when (data.number) {

                                // Every field is stored as text, with a missing text becoming an
                                // empty string. The order of the branches does not matter, because
                                // each number matches only one branch.
                                16 -> workOrder.workOrderStatus = data.text ?: ""
                                27 -> workOrder.createdBy = data.text ?: ""
                                122 -> workOrder.entity = data.text ?: ""
                                126 -> workOrder.materiel = data.text ?: ""
                                279 -> workOrder.code = data.text ?: ""
                                300 -> workOrder.assignedTo = data.text ?: ""
                                421 -> workOrder.pmCode = data.text ?: ""
                                6720 -> workOrder.description = data.text ?: ""
                                9975 -> workOrder.bjStatus = data.text ?: ""
                                12 -> workOrder.type = data.text ?: ""
                                13 -> workOrder.classe = data.text ?: ""
                            }
                        }

                        // getActivity later reads these work orders back and sends the code of
                        // each one. Codes stored here are never null, though they may be empty.
                        mWorkOrderRepository.insert(workOrder)
                    }

                    progress++
                    mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                }
            }
            else
            {
                // The request failed, so no work orders are stored and the section ends at 100.
                mLoadingProgress.postValue(100f)
            }
        }
    }

    /**
     * Sends one activity request per stored work order and counts the answers, whatever their
     * result. This callback does not read the answers. getStoreWorkOrders must run first, or the
     * section ends with nothing to send.
     */
    fun getActivity() {

        // Answers to different requests can complete on different executor threads. Incrementing
        // the counter and posting happen together under its lock, so the posted percentages rise
        // in order even when answers arrive together.
        val progress = AtomicInteger()
        // getAll is given an empty filter string. The copy fixes max at the number of orders read
        // here.
        val listWorkOrders = ArrayList(mWorkOrderRepository.getAll(""))
        // Without stored work orders there is nothing to ask for.
        if(listWorkOrders.isEmpty()) {
            mLoadingProgress.postValue(100f)
        }else{
            // Each answer adds one. With 4 work orders the posts are 25, 50, 75 and 100.
            var max = 0
            max = listWorkOrders.size
            // The codes of orders stored by getStoreWorkOrders are never null, so the !! in the
            // request holds for those orders.
            listWorkOrders.forEach { workorder ->
                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.getActivity(workorder.code!!)
                ) { _, _, _ ->
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                }
            }
        }
    }

    //------------------------------------------------------sync work order -------------------------------------------------------------------------------//

    //------------------------------------------------------sync project -------------------------------------------------------------------------------//

    fun getProject() {

        // One step is counted per grid of the single answer.
        var progress = 0

        // Builds a Project from each row. Cells other than 103, 855 and 856 are ignored.
        synchronizeResponseEmatXml(mExecutor, mEmatService.getProject()) { success, grids, exception ->

            if (success) {

                // grids is asserted to be non-null when success is true.
                val max = grids!!.size

                grids.forEach { grid ->

                    grid.rows?.forEach { row ->

                        val dataResponses = row.datas
                        val project = Project()

                        // Applied to each project before its cells are read, so the row's own
                        // organization cell, 856, fills a separate field and does not overwrite
                        // this one.
                        project.storeOrganization = mSharedPreferences.getString("emat_org_stored", "")
                        dataResponses.forEach { data ->

                            when (data.number) {

                                103 -> project.description = data.text ?: ""
                                855 -> project.code = data.text ?: ""
                                856 -> project.organization = data.text ?: ""
                            }
                        }

                        // One project is stored per row, with missing texts stored as empty
                        // strings.
                        mProjectRepository.insert(project)
                    }

                    progress++
                    mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                }
            } else {

                // A failed request ends the section at 100, with no projects stored.
                mLoadingProgress.postValue(100f)
            }
        }

    }

    //------------------------------------------------------sync project -------------------------------------------------------------------------------//

    //------------------------------------------------------sync budget -------------------------------------------------------------------------------//

    fun getBudget() {

        // One step is counted per grid, as in the other single-request sections.
        var progress = 0

        // The callback is passed as an argument inside the parentheses, not as a trailing lambda;
        // it behaves the same.
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.getBudget()
            , { success, grids, exception ->
                if (success) {
                    // max is the number of grids; each grid posts once after all its rows are
                    // stored.
                    val max = grids!!.size

                    grids.forEach { grid ->

                        grid.rows?.forEach { row ->

                            val dataResponses = row.datas
                            // Builds one ProjectBudget per row; numbers the when does not list are
                            // ignored.
                            val projectBudget = ProjectBudget()

                            // Every budget line is tagged with the stored organisation key.
                            projectBudget.storeOrganization =
                                    mSharedPreferences.getString("emat_org_stored", "")
                            dataResponses.forEach { data ->

                                when (data.number) {

                                    101 -> projectBudget.project = data.text ?: ""
                                    102 -> projectBudget.entity = data.text ?: ""
                                    103 -> projectBudget.description = data.text ?: ""
                                    414 -> projectBudget.descriptionCode = data.text ?: ""
                                    // The budget is kept as the cell's text and is not converted
                                    // to a number.
                                    413 -> projectBudget.budget = data.text ?: ""

                                }
                            }
                            // Stored row by row. Missing texts become empty strings.
                            mProjectBudgetRepository.insert(projectBudget)
                        }

                        progress++
                        mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                    }
                } else
                    mLoadingProgress.postValue(100f)
            }
        )

    }

    //------------------------------------------------------sync budget -------------------------------------------------------------------------------//

    //------------------------------------------------------sync MATERIEL -------------------------------------------------------------------------------//

    fun getMaterialOrDockyard() {

        // Uses the material variant of the response helper. Its callback posts 100 whatever the
        // outcome, so the section ends whenever the answer has been handled.
        synchronizeResponseEmatXmlMaterial(
            mExecutor,
            mEmatService.getMaterialOrDockyard()
        ) { _, _, _ ->
            mLoadingProgress.postValue(100f)
        }

    }

    //------------------------------------------------------sync MATERIEL -------------------------------------------------------------------------------//


    //------------------------------------------------------sync EMPLOYEE -------------------------------------------------------------------------------//

    fun getEmployee() {

        // One step is counted per grid; a failed request posts 100 directly.
        var progress = 0
        // A single request returns all employees.
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.getEmployee()
            , { success, grids, _ ->
                if (success) {
                    val max = grids!!.size

                    grids.forEach { grid ->

                        grid.rows?.forEach { row ->

                            val dataResponses = row.datas
                            // Builds one Person per row. Both the employee's organization (412)
                            // and a class organization (2436) are read.
                            val person = Person()

                            // Separate from the organization read from cell 412: this one always
                            // comes from the stored preference.
                            person.storeOrganization =
                                    mSharedPreferences.getString("emat_org_stored", "")
                            dataResponses.forEach { data ->

                                when (data.number) {

                                    // Every field is stored as text, with a missing text becoming
                                    // an empty string.
                                    112 -> person.code = data.text ?: ""
                                    113 -> person.description = data.text ?: ""
                                    412 -> person.organization = data.text ?: ""
                                    581 -> person.empTrade = data.text ?: ""
                                    582 -> person.department = data.text ?: ""
                                    2435 -> person.classCode = data.text ?: ""
                                    2436 -> person.classOrganization = data.text ?: ""

                                }
                            }
                            // Each row is inserted before the next one is read.
                            mPersonRepository.insert(person)
                        }

                        progress++
                        mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                    }
                } else
                    mLoadingProgress.postValue(100f)
            }

        )
    }

    //------------------------------------------------------sync EMPLOYEE -------------------------------------------------------------------------------//

    //------------------------------------------------------sync STOCKS-------------------------------------------------------------------------------//

    var storeParts: MutableList<StorePart> = mutableListOf()

    /**
     * Sends one request per stored user store, using its entity as the store code, and stores the
     * parts each answers. It therefore needs getUserStore to have run first.
     */
    fun getStorePart() {

        // The in-memory storeParts list and the stored parts are emptied at the start of every
        // run. getPartStoreMp and getPartBin read from the list afterwards.
        storeParts.clear()
        // Clearing both the list and the table means neither one keeps parts from an earlier run.
        mStorePartRepository.deleteAll()

        // Copied so that max matches the number of stores read here.
        val listUserStores = ArrayList(mUserStoreRepo.getAll())

        // getUserStore stored no stores, so nothing is requested.
        if(listUserStores.isEmpty()) {
            mLoadingProgress.postValue(100f)
        }else{

            // Each store adds one step when it answers. With 3 stores the posts are 33, 67 and
            // 100.
            var max = 0
            val progress = AtomicInteger()
            max = listUserStores.size

            // One request is made per store, using its entity as the store code. entity!! throws
            // for a stored store whose entity is null.
            listUserStores.forEach { userStore ->
                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.getStorePart(userStore.entity!!)
                ) { success, grids, _ ->
                    if (success) grids!!.forEach { grid ->
                        grid.rows?.forEach { row ->
                            val part = StorePart().apply {
                                // storeCode comes from the store the request was made for, not
                                // from the row, so every part keeps the store it was listed under.
                                storeCode = userStore.entity ?: ""
                                organization = mSharedPreferences.getString("emat_org_stored", "")
                                // firstOrNull takes the first cell with the given number, and a
                                // missing cell leaves the field empty. So partCode, storeCode and
                                // entity are never null for parts built here, which the !! in
                                // getPartStoreMp relies on.
                                partCode = row.datas.firstOrNull { it.number == 140 }?.text ?: ""
                                description = row.datas.firstOrNull { it.number == 103 }?.text ?: ""
                                entity = row.datas.firstOrNull { it.number == 141 }?.text ?: ""
                                code = row.datas.firstOrNull { it.number == 795 }?.text ?: ""
                            }
                            // Callbacks for several stores can add parts at the same moment, so
                            // each add locks the shared list.
                            synchronized(storeParts) { storeParts.add(part) }
                            mStorePartRepository.insert(part)
                        }
                    }
                    // A store is counted even when its request fails, so the section reaches 100
                    // once every store has answered.
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                }
            }
        }

    }

    /**
     * Holds the receive orders read back when ssrecv finishes. ssrecvDKL and ssrecvPNL each loop
     * over a copy of it.
     */
    private var mSsrecvList:MutableList<ReceiveOrder> = mutableListOf()

    /**
     * Read by getPickTicketResponse. bs clears it at the start of each run.
     */
    private var bsList: MutableList<PickTicket> = mutableListOf()

    /**
     * Sends one request per part collected by getStorePart and counts the answers; this callback
     * does not read them. It reads the in-memory list, not the repository, so after the ViewModel
     * is recreated it finds nothing until getStorePart runs again.
     */
    fun getPartStoreMp() {

        // The copy keeps the loop and max steady even if getStorePart changes the list while
        // requests are out.
        val listStorePart = ArrayList(storeParts)

        if(listStorePart.isEmpty()) {

            mLoadingProgress.postValue(100f)
        }else{

            // A plain counter shared by the callbacks. With 200 parts each step is 0.5, which
            // roundToInt rounds up, so the first answer already posts 1.
            var progress = 0
            val max = listStorePart.size

            // Every part gets its own request; they are all enqueued before any answer comes back.
            for (i in listStorePart.indices) {
                val storePart = listStorePart[i]

                // The arguments are the part code, then the store code, then the entity. For parts
                // built in getStorePart none of them is null.
                mEmatService.getPartStoreMp(
                    storePart.partCode!!
                    , storePart.storeCode!!
                    , storePart.entity!!
                ).enqueue(handleResponseEmatXml(mExecutor) { _, _, _ ->
                    progress++
                    mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                })
            }
        }
    }

    /**
     * Like getPartStoreMp, this sends one request per part held in memory. Here a null code is
     * sent as an empty string rather than throwing, and the counter is updated under a lock.
     */
    fun getPartBin() {

        // Increment and post run under the counter's lock, so the percentages are posted in rising
        // order.
        val progress = AtomicInteger()
        // Empty until getStorePart has collected parts in this ViewModel.
        val listStoreParts = ArrayList(storeParts)
        if (listStoreParts.isEmpty()) {
            mLoadingProgress.postValue(100f)
        }else{

            var max = 0
            max = listStoreParts.size
            // Each part is sent with its part code, entity and store code, in that order.
            listStoreParts.forEach { storePart ->

                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.getPartBin(
                        storePart.partCode ?: ""
                        , storePart.entity ?: ""
                        , storePart.storeCode ?: ""
                    )
                ) { _, _, _ ->
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                }
            }
        }

    }
    /**
     * The receipts not yet approved, read and stored by ReceiveOrderTask; once stored they are the
     * receive orders that ssrecvDKL and ssrecvPNL go through.
     */
    fun ssrecv() {
        // Runs ReceiveOrderTask. Its callback receives a done flag, and only when done is true is
        // the list refreshed and 100 posted, so the section stays open until then.
        ReceiveOrderSyncTask { _, done ->
            if (done) {
                // Read once the task has finished storing, so ssrecvDKL and ssrecvPNL see whatever
                // receive orders are stored at that point.
                mSsrecvList = mReceiveOrderRepository.getAll().toMutableList()
                mLoadingProgress.postValue(100f)
            }
        }.execute()
    }

    /**
     * For each receive order read by ssrecv, requests its lines and stores one ReceiveOrderPart
     * per row, tagged with that order's receipt code.
     */
    fun ssrecvDKL() {

        // Counted across the requests' threads, so no answer is lost when two arrive at once.
        val progress = AtomicInteger()
        // Because this is a copy, a later ssrecv reassigning mSsrecvList does not change the loop
        // that is already running.
        val ssrecv = ArrayList(mSsrecvList)
        // The list is empty when ssrecv has not finished or found no orders; the section then ends
        // at once.
        if (ssrecv.isEmpty()) {
            mLoadingProgress.postValue(100f)
        }else{


            val max = ssrecv.size
            ssrecv.forEach {
                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.ssrecvDkl(it.poReceiptCode)
                ) { success, grids, exception ->

                    if (success) {

                        grids!!.forEach { grid ->
                            grid.rows?.forEach { row ->

                                val dataResponses = row.datas
                                // A new line entity is built for each row of the answer.
                                val dkl = ReceiveOrderPart()

                                // The receipt code comes from the order that was asked for, which
                                // links every line back to its order.
                                dkl.poReceiptCode = it.poReceiptCode
                                dataResponses.forEach { data ->
                                    when (data.number) {

                                        // Every value is kept as text, including quantities and
                                        // serial number, with missing texts becoming empty
                                        // strings.
                                        2835 -> dkl.lineNumber = data.text ?: ""
                                        2836 -> dkl.partCode = data.text ?: ""
                                        2838 -> dkl.partDescrition = data.text ?: ""
                                        2841 -> dkl.binCode = data.text ?: ""
                                        2842 -> dkl.receiptQuantity = data.text ?: ""
                                        6900 -> dkl.equipmentCode = data.text ?: ""
                                        6902 -> dkl.purchaseOrderLine = data.text ?: ""
                                        5307 -> dkl.receiptUopQuantity = data.text ?: ""
                                        5308 -> dkl.quantityPerUop = data.text ?: ""
                                        3025 -> dkl.qteUdm = data.text ?: ""
                                        2848 -> dkl.serialNumber = data.text ?: ""

                                    }
                                }
                                // Stored row by row. A failed request stores nothing for that
                                // order, but it is still counted.
                                mReceiveOrderPartRepository.insert(dkl)
                            }
                        }
                    }
                    // The step is counted whether or not the request succeeded.
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                }
            }
        }
    }

    /**
     * Requests the PNL data of every receive order read by ssrecv and counts the answers; this
     * callback does not read them.
     */
    fun ssrecvPNL(){
        // Uses the same list as ssrecvDKL, so it needs ssrecv to have finished first.
        val ssrecv = ArrayList(mSsrecvList)
        if(ssrecv.isEmpty()) {
            mLoadingProgress.postValue(100f)
        }else{

            val max = ssrecv.size
            val progress = AtomicInteger()
            // One request per order, keyed by its receipt code. Each answer posts one step under
            // the counter's lock.
            ssrecv.forEach {
                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.ssrecvPNL(it.poReceiptCode)
                ) { _, _, _ ->
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                }
            }
        }
    }

    //-------------------------------------------------------Pick tickets----------------------------------------------------//

    fun bs() {

        // Cleared at the start of each run, so pick tickets from an earlier run are not kept.
        bsList.clear()

        // One request per stored user store, so getUserStore must run first.
        val listUserStores = ArrayList(mUserStoreRepo.getAll())
        if (listUserStores.isEmpty()) {
            mLoadingProgress.postValue(100f)
        } else {

            val progress = AtomicInteger()
            var max = 0
            max = listUserStores.size
            // entity!! throws for a store with a null entity. The callback only counts the answer.
            listUserStores.forEach { userStore ->
                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.bs(userStore.entity!!)
                ) { _, _, _ ->
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                }
            }
        }
    }

    /**
     * Works on a copy of bsList taken when the method starts.
     */
    fun getPickTicketResponse() {

        // When the copy is empty, the section ends at once at 100.
        val listPickTickets = ArrayList(bsList)
        if (listPickTickets.isEmpty()) {
            mLoadingProgress.postValue(100f)
        } else {

            val max = listPickTickets.size
            for (i in listPickTickets.indices) {
                val pickTicket = listPickTickets[i]
            }
        }
    }

    /**
     * For each stored pick ticket, requests its articles and stores one PickTicketPart per row,
     * keyed by the ticket's code.
     */
    fun getBsArticles() {

        // Read straight from the repository; its size becomes max.
        val pickTickets = mPickTicketRepository.getAll()
        if (pickTickets.isEmpty()) {
            mLoadingProgress.postValue(100f)
        } else {

            val progress = AtomicInteger()
            var max = 0
            max = pickTickets.size
            // A ticket is counted even when its request fails, so the bar still reaches 100.
            pickTickets.forEach { pickTicket ->
                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.bsArticles(pickTicket.code!!)
                ) { success, grids, exception ->

                    if (success) {

                        grids!!.forEach { grid ->
                            grid.rows?.forEach { row ->

                                val dataResponses = row.datas
                                val pickTicketPart = PickTicketPart()

                                // pickCode comes from the ticket that was asked for, so each part
                                // links back to it. code!! throws for a stored ticket that has no
                                // code.
                                pickTicketPart.pickCode = pickTicket.code!!
                                // The article is the first cell numbered 2300, or an empty string
                                // when there is none.
                                pickTicketPart.article = dataResponses.firstOrNull { it.number == 2300 }?.text ?: ""
                                val quantity = dataResponses.firstOrNull { it.number == 2303 }?.text
                                // An empty or missing quantity is stored as "0", while "5" stays
                                // "5". The text is not parsed, so a value such as "abc" is stored
                                // unchanged.
                                pickTicketPart.quantity = if (quantity.isNullOrEmpty()) "0" else quantity!!
                                pickTicketPart.storeOrg = dataResponses.firstOrNull { it.number == 2311 }?.text ?: ""
                                mPickTicketPartRepository.insert(pickTicketPart)
                            }
                        }
                    }
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                }
            }
        }
    }

    //-------------------------------------------------------Material lists----------------------------------------------------//

    fun listOfPiece() {

        // Stores the material lists that getPiecesArticles iterates over later. One step is
        // counted per grid.
        var progress = 0
        // A single request returns all the material lists.
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.listOfPiece()
        ) { success, grids, exception ->
            if (success) {
                val max = grids!!.size

                grids.forEach { grid ->

                    grid.rows?.forEach { row ->

                        val dataResponses = row.datas
                        // Missing texts become empty strings, so code, revision and organization
                        // are never null. This lets the !! in getPiecesArticles hold for these
                        // rows.
                        val materialList = MaterialList()

                        dataResponses.forEach { data ->

                            when (data.number) {

                                // Cells 101 to 103 fill code, organization and description, and
                                // 909 fills the revision.
                                101 -> materialList.code = data.text ?: ""
                                102 -> materialList.organization = data.text ?: ""
                                103 -> materialList.description = data.text ?: ""
                                909 -> materialList.revision = data.text ?: ""
                            }
                        }
                        // One material list is stored per row.
                        mMaterialListRepository.insert(materialList)
                    }

                    progress++
                    mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                }
            } else {
                mLoadingProgress.postValue(100f)
            }
        }
    }

    /**
     * One request per stored material list, identified by its code, revision and organization.
     * Each row of the answer is stored as a PickTicketPart.
     */
    fun getPiecesArticles() {

        // getAll is given an empty filter string, and the result's size is max.
        val materialLists = mMaterialListRepository.getAll("")
        if (materialLists.isEmpty()) {
            mLoadingProgress.postValue(100f)
        } else {

            val progress = AtomicInteger()
            var max = 0
            // Each answer adds one step under the counter's lock.
            max = materialLists.size
            // The !! holds for lists stored by listOfPiece, whose fields are never null.
            materialLists.forEach { materialList ->
                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.piecesArticles(
                        materialList.code!!
                        , materialList.revision!!
                        , materialList.organization!!
                    )
                ) { success, grids, exception ->

                    if (success) {

                        grids!!.forEach { grid ->
                            grid.rows?.forEach { row ->

                                val dataResponses = row.datas
                                val pickTicketPart = PickTicketPart()

                                // Unlike getBsArticles, pickCode comes from cell 942 of the row
                                // rather than from the list that was asked for, and no storeOrg is
                                // set. Both methods write to the same repository.
                                pickTicketPart.pickCode = dataResponses.firstOrNull { it.number == 942 }?.text ?: ""
                                pickTicketPart.article = dataResponses.firstOrNull { it.number == 931 }?.text ?: ""
                                val quantity = dataResponses.firstOrNull { it.number == 932 }?.text
                                // The same quantity rule as getBsArticles applies: empty or
                                // missing is stored as "0", and any other text is kept as it is.
                                pickTicketPart.quantity = if (quantity.isNullOrEmpty()) "0" else quantity!!
                                // One part is inserted per row of each answer.
                                mPickTicketPartRepository.insert(pickTicketPart)
                            }
                        }
                    }
                    // The step is counted even when the request failed.
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                }
            }
        }
    }

    /**
     * Stores the departments from a single request. One step is counted per grid, and a failed
     * request posts 100.
     */
    fun department() {

        var progress = 0
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.department()
        ) { success, grids, exception ->
            if (success) {
                val max = grids!!.size

                grids.forEach { grid ->

                    grid.rows?.forEach { row ->

                        val dataResponses = row.datas
                        // Built per row from cells 101, 102 and 103. Missing texts become empty
                        // strings.
                        val department = Department()

                        dataResponses.forEach { data ->

                            when (data.number) {

                                // Any cell number not listed here is ignored.
                                101 -> department.code = data.text ?: ""
                                102 -> department.organization = data.text ?: ""
                                103 -> department.description = data.text ?: ""
                            }
                        }
                        // Inserted through insertDepartment, one row at a time.
                        mDepartmentRepo.insertDepartment(department)
                    }

                    progress++
                    mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                }
            } else {
                mLoadingProgress.postValue(100f)
            }
        }
    }

    /**
     * Stores the receive organizations from a single request, counting one step per grid.
     */
    fun lvOrg() {

        var progress = 0
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.lvOrg()
        ) { success, grids, exception ->
            if (success) {
                val max = grids!!.size

                grids.forEach { grid ->

                    grid.rows?.forEach { row ->

                        val dataResponses = row.datas
                        // One entity is built per row.
                        val receiveOrganization = ReceiveOrganization()

                        dataResponses.forEach { data ->

                            when (data.number) {

                                // Unlike the sections above, texts are stored as they are, so a
                                // cell without text leaves the field null, and a missing cell
                                // leaves it as the constructor set it.
                                101 -> receiveOrganization.entity = data.text
                                103 -> receiveOrganization.description = data.text
                                509 -> receiveOrganization.devise = data.text
                            }
                        }
                        mReceiveOrganizationRepository.insert(receiveOrganization)
                    }

                    progress++
                    mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                }
            } else {
                mLoadingProgress.postValue(100f)
            }
        }
    }

    /**
     * Stores purchase orders from a single request; progress is counted per grid.
     */
    fun lvRecvOrders() {

        var progress = 0
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.lvrecvOrders()
        ) { success, grids, exception ->
            if (success) {
                val max = grids!!.size

                grids.forEach { grid ->

                    grid.rows?.forEach { row ->

                        val dataResponses = row.datas
                        // Each row becomes a PurchaseOrder. Texts are stored as they are, null
                        // included.
                        val purchaseOrder = PurchaseOrder()

                        dataResponses.forEach { data ->

                            when (data.number) {

                                // Cell 117 holds the supplier description, and 2601 to 2605 fill
                                // code, organization, description, store code and supplier code.
                                117 -> purchaseOrder.supplierDescription = data.text
                                2601 -> purchaseOrder.code = data.text
                                2602 -> purchaseOrder.organization = data.text
                                2603 -> purchaseOrder.description = data.text
                                2604 -> purchaseOrder.storeCode = data.text
                                2605 -> purchaseOrder.supplierCode = data.text
                            }
                        }
                        // Inserted one row at a time.
                        mPurchaseOrderRepository.insert(purchaseOrder)
                    }

                    progress++
                    mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                }
            } else {
                mLoadingProgress.postValue(100f)
            }
        }
    }

    /**
     * Stores the shipping modes from a single request, counting one step per grid.
     */
    fun shipVia() {

        var progress = 0
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.lvShipVia()
        ) { success, grids, exception ->
            if (success) {
                val max = grids!!.size

                grids.forEach { grid ->

                    grid.rows?.forEach { row ->

                        val dataResponses = row.datas
                        // Each row yields a mode (101) and a description (103), with texts stored
                        // as they are.
                        val shipVia = ShipVia()

                        dataResponses.forEach { data ->

                            when (data.number) {

                                // A null text leaves the field null; it is not replaced by an
                                // empty string.
                                101 -> shipVia.mode = data.text
                                103 -> shipVia.description = data.text
                            }
                        }
                        mShipViaRepository.insert(shipVia)
                    }

                    progress++
                    mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                }
            } else {
                mLoadingProgress.postValue(100f)
            }
        }
    }

    //-------------------------------------------------------Stock----------------------------------------------------//

    fun sspinv() {

        // Stores the stocks that getInventoryTransaction and sspinvPar iterate over later. One
        // step is counted per grid.
        var progress = 0
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.sspinv()
            , { success, grids, exception ->
                if (success) {
                    val max = grids!!.size
                    grids.forEach { grid ->

                        grid.rows?.forEach { row ->

                            val dataResponses = row.datas
                            // stockCode stays null when cell 2190 is missing, and the later
                            // sections then throw on its !!.
                            val stock = Stock()

                            dataResponses.forEach { data ->

                                when (data.number) {

                                    // Texts are stored as they are, with no empty-string fallback.
                                    2190 -> stock.stockCode = data.text
                                    2191 -> stock.storeDescription = data.text
                                    2192 -> stock.storeCode = data.text
                                    2194 -> stock.status = data.text
                                    10351 -> stock.createBy = data.text
                                }
                            }
                            // One stock is stored per row.
                            mStockRepository.insert(stock)
                        }

                        progress++
                        mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                    }
                }
                else
                {
                    mLoadingProgress.postValue(100f)
                }
            }
        )
    }

    /**
     * Sends one request per stored stock, using its code and the stored organisation, and counts
     * the answers; this callback does not read them.
     */
    fun getInventoryTransaction() {

        // Increment and post run together under the counter's lock, so the percentages rise in
        // order.
        val progress = AtomicInteger()
        // Read straight from the repository; its size becomes max.
        val stocks = mStockRepository.getAll()
        if (stocks.isEmpty()) {
            mLoadingProgress.postValue(100f)
        }else{

            val max = stocks.size
            // stockCode!! throws for a stored stock without a code. The organisation falls back to
            // an empty string.
            stocks.forEach { stock ->

                val response = mEmatService.getInventoryInventoryCode(
                    stock.stockCode!!
                    , mSharedPreferences.getString("emat_org_stored","")!!
                )

                // The callback only counts the answer, whether or not it succeeded.
                response.enqueue(handleResponseEmatXml(mExecutor) { _, _, _ ->
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                })
            }

        }
    }

    /**
     * For each stored stock, requests its inventory lines and stores one StockPart per row.
     */
    fun sspinvPar() {

        // Copied so that max matches the stocks read here. An empty table ends the section at
        // once.
        val listStocks = ArrayList(mStockRepository.getAll())
        if(listStocks.isEmpty())
        {
            mLoadingProgress.postValue(100f)
        }else{

            var max = 0
            val progress = AtomicInteger()
            max = listStocks.size

            // stockCode!! throws for a stock whose code is null.
            listStocks.forEach { stock ->
                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.sspinvPar(stock.stockCode!!)
                ) { success, grids, exception ->

                    if (success) {
                        grids!!.forEach { grid ->

                            grid.rows?.forEach { row ->

                                val dataResponses = row.datas



                                // One StockPart is built per row.
                                val stockPart = StockPart()

                                // Set to the code of the stock that was asked for, linking each
                                // line to its stock. getPhysicalInventoryLine sends it back
                                // together with the line number.
                                stockPart.physicalInvenrotyCode = stock.stockCode
                                dataResponses.forEach { data ->

                                    when (data.number) {

                                        2284 -> stockPart.lineNumber = data.text
                                        2285 -> stockPart.partCode = data.text
                                        2286 -> stockPart.partOrganization = data.text
                                        2287 -> stockPart.binCode = data.text
                                        2288 -> stockPart.lotCode = data.text
                                        // Quantities become an Int or null. An empty or missing
                                        // text gives null, "12" gives 12, and "1.5" or "12 " gives
                                        // null, because toIntOrNull rejects them.
                                        2289 -> stockPart.expectedQuantity =
                                                if (data.text.isNullOrEmpty())
                                                    null
                                                else
                                                    data.text?.toIntOrNull()
                                        // The physical quantity follows the same rule as the
                                        // expected quantity.
                                        2290 -> stockPart.physicalQuantity =
                                                if (data.text.isNullOrEmpty())
                                                    null
                                                else
                                                    data.text?.toIntOrNull()
                                        103 -> stockPart.partDescription = data.text
                                        2762 -> stockPart.message = data.text
                                        6030 -> stockPart.store = data.text
                                    }
                                }
                                // One line is stored per row, and the step is counted even when
                                // the request fails.
                                mStockPartRepository.insert(stockPart)
                            }
                        }
                    }

                    // The answer is counted under the counter's lock, whether or not it succeeded.
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                }
            }
        }
    }

    /**
     * Sends one request per stored inventory line, using its stock code and line number. It needs
     * sspinvPar to have stored the lines first.
     */
    fun getPhysicalInventoryLine() {

        val progress = AtomicInteger()
        // Read straight from the repository; its size becomes max.
        val stockParts = mStockPartRepository.getAll()
        if (stockParts.isEmpty()) {
            mLoadingProgress.postValue(100f)
        }else{
            val max = stockParts.size
            // Both values are asserted to be non-null, so a line stored without cell 2284 throws
            // here.
            stockParts.forEach { stockPart ->

                val response = mEmatService.getPhysicalInventoryCode(
                    stockPart.physicalInvenrotyCode!!, stockPart.lineNumber!!)

                // The callback only counts the answer.
                response.enqueue(handleResponseEmatXml(mExecutor) { _, _, _ ->
                    synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                })
            }
        }
    }


    //-----------------------------------------------------end of stock-----------------------------------


    //-----------------------------------------------------Receive order-----------------------------------

    fun lvComp() {

        // Stores the suppliers from a single request, counting one step per grid.
        var progress = 0
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.lvComp()
            , { success, grids, exception ->
                if (success) {
                    val max = grids!!.size
                    grids.forEach { grid ->

                        grid.rows?.forEach { row ->

                            val dataResponses = row.datas
                            // Each row becomes a Supplier.
                            val supplier = Supplier()

                            dataResponses.forEach { data ->

                                when (data.number) {

                                    // Every listed cell is copied as text, lead time and status
                                    // included, and none is converted. A null text leaves the
                                    // field null.
                                    115 -> supplier.code = data.text
                                    116 -> supplier.organization = data.text
                                    117 -> supplier.description = data.text
                                    2034 -> supplier.languageCode = data.text
                                    2035 -> supplier.classeCode = data.text
                                    2074 -> supplier.buyerCode = data.text
                                    2075 -> supplier.contactName = data.text
                                    2076 -> supplier.telephoneNumber = data.text
                                    2077 -> supplier.faxNumber = data.text
                                    510 -> supplier.devise = data.text
                                    697 -> supplier.leadTime = data.text
                                    2042 -> supplier.status = data.text
                                    2045 -> supplier.parentSupplierCode = data.text
                                    2079 -> supplier.contact = data.text
                                    9129 -> supplier.parentOrganization = data.text
                                }
                            }
                            // One supplier is stored per row.
                            mSupplierRepository.insert(supplier)
                        }

                        progress++
                        mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                    }
                }
                else
                {
                    mLoadingProgress.postValue(100f)
                }
            }
        )
    }

    /**
     * Stores the part classes from a single request, counting one step per grid.
     */
    fun classeArticle() {

        var progress = 0
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.lvPartClass()
            , { success, grids, exception ->
                if (success) {
                    val max = grids!!.size
                    grids.forEach { grid ->

                        grid.rows?.forEach { row ->

                            val dataResponses = row.datas
                            // Each row becomes a PartClass with its class (681) and description
                            // (629).
                            val partClass = PartClass()

                            dataResponses.forEach { data ->

                                when (data.number) {

                                    // Texts are stored as they are, null included.
                                    629 -> partClass.description = data.text
                                    681 -> partClass.classe = data.text
                                }
                            }
                            mPartClassRepository.insert(partClass)
                        }

                        progress++
                        mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                    }
                }
                else
                {
                    mLoadingProgress.postValue(100f)
                }
            }
        )
    }

    /**
     * Stores the stock classes from a single request, counting one step per grid.
     */
    fun classeStock() {

        var progress = 0
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.lvClass()
            , { success, grids, exception ->

                if (success) {
                    val max = grids!!.size
                    grids.forEach { grid ->

                        grid.rows?.forEach { row ->

                            val dataResponses = row.datas
                            // Cell 681 fills classe, as in classeArticle, but the description
                            // comes from cell 120 instead of 629.
                            val classe = Classe()

                            dataResponses.forEach { data ->

                                when (data.number) {

                                    // A null text leaves the field null.
                                    681 -> classe.classe = data.text
                                    120 -> classe.description = data.text
                                }
                            }
                            mClasseRepository.insert(classe)
                        }
                        progress++
                        mLoadingProgress.postValue(((progress * 100f) / max).roundToInt().toFloat())
                    }
                }
                else
                {
                    mLoadingProgress.postValue(100f)
                }
            }
        )
    }

    /**
     * Requests the bins of every stored user store and stores one Casier per row. Each answer is
     * counted under the counter's lock.
     */
    fun lvstrbin() {

        // Copied so that max matches the stores read here. With no stores, the section ends at
        // once.
        val listuserStore = ArrayList(mUserStoreRepo.getAll())
        if(listuserStore.isEmpty())
        {
            mLoadingProgress.postValue(100f)
        }else{

            val progress = AtomicInteger()
            val max = listuserStore.size
            // entity!! throws for a store with a null entity.
            listuserStore.forEach { userStore ->

                synchronizeResponseEmatXml(
                    mExecutor,
                    mEmatService.lvstrbin(userStore.entity!!)
                    , { success, grids, exception ->

                        if (success) {

                            grids!!.forEach { grid ->
                                grid.rows?.forEach { row ->

                                    val dataResponses = row.datas
                                    val casier = Casier()

                                    // Each bin carries the store it was asked for, not a value
                                    // from the row.
                                    casier.storeCode = userStore.entity
                                    dataResponses.forEach { data ->

                                        when (data.number) {

                                            // The bin code and description fall back to empty
                                            // strings when their cells have no text.
                                            479 -> casier.binCode = data.text ?: ""
                                            480 -> casier.binDescription = data.text ?: ""
                                        }
                                    }
                                    mCasierRepository.insert(casier)
                                }
                            }

                        }

                        // The step is counted even when the request failed, so the bar reaches 100
                        // once every store has answered.
                        synchronized(progress) { mLoadingProgress.postValue(((progress.incrementAndGet() * 100f) / max).roundToInt().toFloat()) }
                    }
                )
            }
        }
    }

    /**
     * Fetches the comments of every stored receive order and stores them (CommentReceiveOrderTask).
     */
    fun getCommentsReceiveOrder() {
        // Only the done flag decides when the section ends; the callback's other value is ignored.
        CommentReceiveOrderTask { _, done -> if (done) mLoadingProgress.postValue(100f) }.execute()
    }

    /**
     * Fetches the comments of every stored stock and stores them (CommentStocksTask).
     */
    fun getCommentsStock() {
        // As with receive-order comments, 100 is posted only once the task reports done.
        CommentStocksTask { _, done -> if (done) mLoadingProgress.postValue(100f) }.execute()
    }

}
