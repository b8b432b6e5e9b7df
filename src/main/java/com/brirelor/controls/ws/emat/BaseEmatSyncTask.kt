/*
 * Downloads grid data as XML responses and feeds every returned row to a subclass's mapData,
 * reporting percent progress through the onUpdateStatus callback. Subclass code calls
 * getDataXmlAsync for an index: it resolves a record id with getRecordId, builds request strings
 * from it, fetches them and stores the responses that have rows in mMap under that index. When the
 * task runs, onPreExecute opens the database and repositories, doInBackground maps every stored
 * row and blocks on a latch until all responses are done, and onPostExecute reports completion.
 * Responses must already be in mMap when doInBackground starts, because the latch is sized from
 * mMap at that moment. max and progress are shared by all these steps to compute the percent.
 */
package com.brirelor.controls.ws.emat

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.AsyncTask
import com.brirelor.apiEmat.ApiEmatServiceManager
import com.brirelor.apiEmat.bodyRequest.GridBodyRequest
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.application.IApplication
import com.brirelor.controls.db.emat.database.EmatDatabase
import com.brirelor.controls.db.emat.entities.MaterialList
import com.brirelor.controls.db.emat.entities.Organization
import com.brirelor.controls.db.emat.entities.PickTicket
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.controls.db.emat.entities.Stock
import com.brirelor.controls.db.emat.entities.StockPart
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.controls.db.emat.entities.StorePartBin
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
import com.brirelor.controls.db.emat.repository.StorePartLotRepository
import com.brirelor.controls.db.emat.repository.StorePartRepository
import com.brirelor.controls.db.emat.repository.SupplierRepository
import com.brirelor.controls.db.emat.repository.UserStoreRepository
import com.brirelor.controls.db.emat.repository.WorkOrderActivityRepository
import com.brirelor.controls.db.emat.repository.WorkOrderRepository
import com.brirelor.helper.EmatUtils
import com.brirelor.objects.emat.grid_data_001.Row
import com.brirelor.utils.TranslationsDataHelper
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

/**
 * The AsyncTask parameters are ignored by doInBackground, which reads only mMap. onUpdateStatus
 * receives a percent and a flag that is true only for the final call from onPostExecute.
 */
abstract class BaseEmatSyncTask(private val onUpdateStatus: (Float, Boolean) -> Unit) : AsyncTask<MutableList<XmlGridDataResponse>, Float, Void>() {

    /**
     * All three are resolved from the global Koin context when the task object is constructed, so
     * the Koin context must already hold these types.
     */
    val mEmatService: ApiEmatServiceManager = (StandAloneContext.koinContext as KoinContext).get()
    val mSharedPreferences: SharedPreferences = (StandAloneContext.koinContext as KoinContext).get()
    val translationsDataHelper: TranslationsDataHelper = (StandAloneContext.koinContext as KoinContext).get()

    /**
     * Protected so subclass code can fill them while mapping rows; the four declared with ? can
     * hold null, so readers must check before use.
     */
    protected var mListOrganization: MutableList<Organization> = ArrayList()
    protected var mUserStores: MutableList<UserStore>? = ArrayList()
    protected var mWorkOrders: MutableList<WorkOrder>? = ArrayList()
    protected var mPickTickets: MutableList<PickTicket>? = ArrayList()
    protected var mPieces: MutableList<MaterialList>? = ArrayList()
    protected var mSsrecvList: MutableList<ReceiveOrder> = ArrayList()
    protected var mStocks: MutableList<Stock> = ArrayList()
    protected var mStockParts: MutableList<StockPart> = ArrayList()
    protected var mStoreParts: MutableList<StorePart> = ArrayList()
    protected var mStorePartBins: MutableList<StorePartBin> = ArrayList()
    /**
     * Keys are the index passed to getDataXmlAsync and later handed to mapData, so a subclass can
     * tell which request a row came from. LinkedHashMap keeps first-insertion order, so indices
     * are mapped in the order they were first stored.
     */
    var mMap: MutableMap<Int, MutableList<XmlGridDataResponse>> = LinkedHashMap()
    /**
     * Starts at zero so that await returns at once if nothing was queued; doInBackground replaces
     * it with one that also keeps any count still pending.
     */
    var mLatch = CountDownLatch(0)

    /**
     * Percent is progress * 100 / max. max grows as new work is found, so the percent can fall:
     * getRecordId makes 1 of 1 (100%), then three fetched requests make 1 of 4 (25%).
     */
    var max: Int = 0
    var progress: Int = 0

    /**
     * Set in onPreExecute; reading it or any repository below before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mEmatDatabase: EmatDatabase

    lateinit var mOrganizationRepo: OrganizationRepository
    lateinit var mUserStoreRepo: UserStoreRepository
    lateinit var mDepartmentRepo: DepartmentRepository
    lateinit var mEquipmentRepository: EquipmentRepository
    lateinit var mMaterialListRepository: MaterialListRepository
    lateinit var mPersonRepository: PersonRepository
    lateinit var mPickTicketRepository: PickTicketRepository
    lateinit var mProjectBudgetRepository: ProjectBudgetRepository
    lateinit var mProjectRepository: ProjectRepository
    lateinit var mWorkOrderRepository: WorkOrderRepository
    lateinit var mWorkOrderActivityRepository: WorkOrderActivityRepository
    lateinit var mStorePartRepository: StorePartRepository
    lateinit var mStorePartBinRepository: StorePartBinRepository
    lateinit var mPartStoreRepository: PartStoreRepository
    lateinit var mReceiveOrganizationRepository: ReceiveOrganizationRepository
    lateinit var mPurchaseOrderRepository: PurchaseOrderRepository
    lateinit var mShipViaRepository: ShipViaRepository
    lateinit var mReceiveOrderRepository: ReceiveOrderRepository
    lateinit var mStockRepository: StockRepository
    lateinit var mStockPartRepository: StockPartRepository
    lateinit var mSupplierRepository: SupplierRepository
    lateinit var mMessageRepository: MessageRepository
    lateinit var mPartClassRepository: PartClassRepository
    lateinit var mClasseRepository: ClasseRepository
    lateinit var mPOReceiptRepository: POReceiptRepository
    lateinit var mPhysicalInventoryRepository: PhysicalInventoryRepository
    lateinit var mReceiveOrderPartRepository: ReceiveOrderPartRepository
    lateinit var mCasierRepository: CasierRepository
    lateinit var mPnl: ReceiveOrderPartPNLRepository
    lateinit var mStoreBodySendRepository: StoreBodySendRepository
    lateinit var mPickTicketPartRepository: PickTicketPartRepository
    lateinit var mStorePartLotRepository: StorePartLotRepository

    @SuppressLint("WrongThread")
    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        // Counts responses across all indices, e.g. two indices with 3 and 2 responses give 5
        // latch counts.
        var position = 0

        mMap.entries.forEach { list ->
            position += list.value.size
        }
        // One count per collected response; released once its rows are mapped
        mLatch = CountDownLatch((mLatch.count + position).toInt())

        // launch returns immediately; the background thread waits at mLatch.await until every
        // response has counted down.
        GlobalScope.launch {

            mMap.entries.forEach { entry ->

                entry.value.forEach { xmlResponse ->

                    val deferred = async {

                        // A response without rows is treated as empty, so it still reaches the
                        // countdown and cannot leave the latch stuck.
                        val rows = xmlResponse.rows ?: ArrayList<Row>()

                        // Added per response as it starts, so the total reflects only responses
                        // already begun.
                        max += rows.size

                        rows.forEach { row ->
                            try {

                                // Exceptions are caught per row, so one bad row does not stop the
                                // rest of the response or the countdown.
                                mapData(entry.key, row, row.datas)
                                progress++
                                publishProgress((progress * 100f) / max)

                            } catch (e: Exception) {

                                e.printStackTrace()
                                // A row that fails with an exception is still counted, so
                                // progress can still reach max even when rows are skipped.
                                progress++
                                publishProgress((progress * 100f) / max)
                            }
                        }

                    }


                    // A separate child waits for this response's rows to finish and then releases
                    // one latch count.
                    launch {

                        deferred.await()
                        mLatch.countDown()
                    }

                }


            }

        }

        mLatch.await()

        // Returning lets AsyncTask call onPostExecute, which sends 100 with the done flag.
        return null
    }

    /**
     * Called once per row on a coroutine worker thread, not on the UI thread, with the index under
     * which the row's response was stored.
     */
    abstract fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>)

    /**
     * Each call counts one step in max and one in progress. While the reply contains a plus, the
     * request is sent again with an advanced cursor; only a reply without a plus reaches onResult.
     */
    protected fun getRecordId(bodyRequest: GridBodyRequest, onResult: (String) -> Unit) {

        max++

        EmatUtils.getRecordId(bodyRequest) {

            progress++
            publishProgress((progress * 100f) / max)

            if (it.contains("+")) {

                println("position:${bodyRequest.body?.cursorPosition}")

                val recordId = EmatUtils.removePlus(it)

                // A missing cursor counts as "1". With cursor "1" and a nonzero number after the
                // plus, the new cursor is "10001"; if the number is zero, the cursor stays
                // unchanged. If the body is null, nothing is set.
                bodyRequest.body?.cursorPosition = (bodyRequest.body?.cursorPosition
                        ?: "1").toInt().plus(if (recordId.toInt() == 0) recordId.toInt() else 10000).toString()

                // Reuses the same bodyRequest, so the advanced cursor carries into the next call.
                getRecordId(bodyRequest, onResult)

            } else {
                // The value must parse as an Int, because getRequests calls toInt on it.
                onResult.invoke(it)
            }

        }

    }

    /**
     * Chooses request arguments by the runtime subclass, checked against two concrete task types.
     */
    private fun getRequests(bodyRequest: GridBodyRequest, onResult: (MutableList<String>) -> Unit) {

        if (this is WorkOrderActivityTask) {
            // WorkOrderActivityTask skips the record id lookup and always passes 1 and 1.
            onResult.invoke(EmatUtils.getListRequest(bodyRequest, 1, 1))

        } else {

            getRecordId(bodyRequest) { recordId ->

                if (this is EquipmentTask) {
                    // EquipmentTask passes 10000 as the third argument; every other subclass
                    // passes 500.
                    onResult.invoke(EmatUtils.getListRequest(bodyRequest, recordId.toInt(), 10000))
                } else {
                    onResult.invoke(EmatUtils.getListRequest(bodyRequest, recordId.toInt(), 500))
                }
            }

        }

    }

    /**
     * onResult is invoked once, with the responses that had rows; it gets an empty list when no
     * requests were built or none returned rows.
     */
    protected fun getDataXmlAsync(index: Int, bodyRequest: GridBodyRequest, onResult: (MutableList<XmlGridDataResponse>) -> Unit) {

        // Collected across all async callbacks of this call and also appended to mMap under index.
        val listXmlResponse: MutableList<XmlGridDataResponse> = ArrayList()

        getRequests(bodyRequest) {

            if (it.isNotEmpty()) {

                // Pending-callback counter; only the callback that brings it to zero stores the
                // results and calls onResult.
                var count = it.size

                // One progress step per request, e.g. 3 requests add 3 to max.
                max += it.size

                it.forEach { s ->

                    EmatUtils.getXmlResponseAsync(s) { xmlResponse ->

                        if (xmlResponse != null && xmlResponse.rows != null && xmlResponse.rows!!.isNotEmpty()) {
                            // Null responses and ones with no rows are dropped but still count as
                            // progress and toward completion.
                            listXmlResponse.add(xmlResponse)
                        }

                        progress++
                        publishProgress((progress * 100f) / max)

                        count--

                        if (count == 0) {

                            // Appends to any list already stored under this index, so repeated
                            // calls with the same index accumulate responses.
                            val list = mMap[index] ?: ArrayList()
                            list.addAll(listXmlResponse)
                            mMap[index] = list

                            onResult.invoke(listXmlResponse)
                        }

                    }
                }

            } else {
                // Nothing is stored in mMap in this case.
                onResult.invoke(listXmlResponse)
            }

        }

    }

    override fun onProgressUpdate(vararg values: Float?) {
        super.onProgressUpdate(*values)
        // AsyncTask calls this on the UI thread; only the first published value is forwarded, with
        // the done flag false.
        values[0]?.let { it1 -> onUpdateStatus(it1, false) }
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)

        // Always reports 100 with done true, even if rows failed and progress never reached max.
        onUpdateStatus(100f, true)
    }

    @SuppressLint("WrongThread")
    override fun onPreExecute() {
        super.onPreExecute()

        // Runs on the UI thread before doInBackground, so every repository exists before any row
        // is mapped; each one wraps the matching DAO from the shared database instance.
        mEmatDatabase = EmatDatabase.getInstance(IApplication.mInstance)
        mOrganizationRepo = OrganizationRepository.getInstance(mEmatDatabase.organizationDAO)
        mUserStoreRepo = UserStoreRepository.getInstance(mEmatDatabase.userStoreDAO)
        mDepartmentRepo = DepartmentRepository.getInstance(mEmatDatabase.departmentDAO)
        mEquipmentRepository = EquipmentRepository.getInstance(mEmatDatabase.equipmentDAO)
        mMaterialListRepository = MaterialListRepository.getInstance(mEmatDatabase.materialListDAO)
        mPersonRepository = PersonRepository.getInstance(mEmatDatabase.personDAO)
        mPickTicketRepository = PickTicketRepository.getInstance(mEmatDatabase.pickTicketDAO)
        mProjectBudgetRepository = ProjectBudgetRepository.getInstance(mEmatDatabase.projectBudgetDAO)
        mProjectRepository = ProjectRepository.getInstance(mEmatDatabase.projectDAO)
        mWorkOrderRepository = WorkOrderRepository.getInstance(mEmatDatabase.workOrderDAO)
        mWorkOrderActivityRepository = WorkOrderActivityRepository.getInstance(mEmatDatabase.workOrderActivityDAO)
        mStorePartRepository = StorePartRepository.getInstance(mEmatDatabase.storePartDAO)
        mStorePartBinRepository = StorePartBinRepository.getInstance(mEmatDatabase.storePartBinDAO)
        mPartStoreRepository = PartStoreRepository.getInstance(mEmatDatabase.partStoreDAO)
        mReceiveOrganizationRepository = ReceiveOrganizationRepository.getInstance(mEmatDatabase.receiveOrganizationDAO)
        mPurchaseOrderRepository = PurchaseOrderRepository.getInstance(mEmatDatabase.purchaseOrderDAO)
        mShipViaRepository = ShipViaRepository.getInstance(mEmatDatabase.shipViaDAO)
        mReceiveOrderRepository = ReceiveOrderRepository.getInstance(mEmatDatabase.receiveOrderDAO)
        mStockRepository = StockRepository.getInstance(mEmatDatabase.stockDAO)
        mStockPartRepository = StockPartRepository.getInstance(mEmatDatabase.stockPartDAO)
        mSupplierRepository = SupplierRepository.getInstance(mEmatDatabase.supplierDAO)
        mMessageRepository = MessageRepository.getInstance(mEmatDatabase.messageDAO)
        mPartClassRepository = PartClassRepository.getInstance(mEmatDatabase.partClassDAO)
        mClasseRepository = ClasseRepository.getInstance(mEmatDatabase.classeDAO)
        mPOReceiptRepository = POReceiptRepository.getInstance(mEmatDatabase.poReceiptDAO)
        mPhysicalInventoryRepository = PhysicalInventoryRepository.getInstance(mEmatDatabase.physicalInventoryDAO)
        mReceiveOrderPartRepository = ReceiveOrderPartRepository.getInstance(mEmatDatabase.receiveOrderPartDAO)
        mCasierRepository = CasierRepository.getInstance(mEmatDatabase.casierDAO)
        mPnl = ReceiveOrderPartPNLRepository.getInstance(mEmatDatabase.pnlDAO)
        mStoreBodySendRepository = StoreBodySendRepository.getInstance(mEmatDatabase.storeBodySendDAO)
        mPickTicketPartRepository = PickTicketPartRepository.getInstance(mEmatDatabase.pickTicketPartDAO)
        mStorePartLotRepository = StorePartLotRepository.getInstance(mEmatDatabase.storePartLotDAO)

    }

}
