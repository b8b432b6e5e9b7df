/*
 * Holds the shared state and server calls for three workflows (handing out articles, receiving
 * orders and counting stock) and builds the HTTP client they use. The init block wires logging,
 * timeouts and a custom Gson into a Retrofit service wrapped by ApiEmatServiceManager. The many
 * lateinit repositories must be assigned by the owner before any method touches them. Most send
 * methods follow one path: build a Retrofit call from arguments or view-model fields, then either
 * serialize its request body into a StoreBodySend row tagged with a type and section when offline,
 * or hand the call to a response helper or callback with the shared executor. Download methods
 * (getDkl, getPnl, getStockPart) instead pull grid rows, map numbered cells onto entities and
 * write them to the local database before reporting through onFinish.
 */
package com.brirelor.viewmodels.emat

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.SharedPreferences
import android.widget.Toast
import com.brirelor.adapters.emat.model.Cell
import com.brirelor.apiEmat.response.AddInventoryTransactionResponse
import com.brirelor.apiEmat.response.AddPoReceiptResponse
import com.brirelor.apiEmat.response.DeleteCommentResponse
import com.brirelor.apiEmat.response.GetPOReceiptActiveLineResponse
import com.brirelor.apiEmat.response.InformationAlert
import com.brirelor.apiEmat.response.SyncPhysicalLineResponse
import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.ApiEmatServiceManager
import com.brirelor.apiEmat.handleResponseEmat
import com.brirelor.apiEmat.handleResponseEmatXml
import com.brirelor.apiEmat.synchronizeResponseEmatXml
import com.brirelor.apiEmat.body.AddIssueReturnBody
import com.brirelor.apiEmat.body.AddPOReceiptActiveLine
import com.brirelor.apiEmat.body.CancelPOReceiptActiveLine
import com.brirelor.apiEmat.body.GetPOReceiptActiveLine
import com.brirelor.apiEmat.body.StockBody
import com.brirelor.apiEmat.body.SyncPoReceiptActiveLine
import com.brirelor.application.IApplication
import com.brirelor.controls.db.emat.database.EmatDatabase
import com.brirelor.controls.db.emat.entities.POReceipt
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.controls.db.emat.entities.ReceiveOrderPart
import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL
import com.brirelor.controls.db.emat.entities.Stock
import com.brirelor.controls.db.emat.entities.StockPart
import com.brirelor.controls.db.emat.entities.StoreBodySend
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.controls.db.emat.entities.UserStore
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
import com.brirelor.fragments.emat.giveArticle.child.ListArticlesFragment
import com.brirelor.fragments.emat.giveArticle.child.SearchGiveArticleFragment
import com.brirelor.fragments.emat.giveArticle.container.GiveArticleFragment
import com.brirelor.fragments.emat.receiveOrder.child.LineReceivedFragment
import com.brirelor.fragments.emat.receiveOrder.child.LineToReceiveFragment
import com.brirelor.fragments.emat.receiveOrder.child.MessageReceiveOrderFragment
import com.brirelor.fragments.emat.receiveOrder.child.SearchReceiveOrderFragment
import com.brirelor.fragments.emat.receiveOrder.container.ReceiveOrderFragment
import com.brirelor.fragments.emat.stock.child.MessageStockFragment
import com.brirelor.fragments.emat.stock.child.SearchStockFragment
import com.brirelor.fragments.emat.stock.child.StockRecepFragment
import com.brirelor.fragments.emat.stock.container.StockFragment
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Fields below act as a scratchpad: screens fill them and later send methods read them, so each
 * value stays until it is overwritten.
 */
class EmatViewModel : ViewModel() {
    /**
     * Like the other lateinit repositories, it is never assigned in this class; reading it before
     * the owner sets it throws UninitializedPropertyAccessException.
     */
    lateinit var mStorePartLotRepository: StorePartLotRepository

    /**
     * Both are resolved from the global Koin context when the view model is constructed, so Koin
     * must already be started; the shared preferences supply the organization code for the
     * active-line requests.
     */
    val mTransdataHelper: TranslationsDataHelper = (StandAloneContext.koinContext as KoinContext).get()
    val mSharedPrefs: SharedPreferences = (StandAloneContext.koinContext as KoinContext).get()

    /**
     * Assigned once in init from the Retrofit service built there.
     */
    lateinit var mEmatService: ApiEmatServiceManager

    /**
     * Filled in init with the three top-level sections in this order: give article, receive order,
     * stock.
     */
    var mFragmentSections: MutableList<BaseHowToFragment> = ArrayList()
    /**
     * Rebuilt by makePagerGiveArticle; a fragment's index in the list is its page position.
     */
    var mFragmentsGiveArticle: MutableList<BaseHowToFragment> = ArrayList()

    var mListOfArticle = MutableLiveData<List<PickTicketPart>>()

    lateinit var mMaterialListRepository: MaterialListRepository

    lateinit var mClasseRepository: ClasseRepository


    lateinit var mPersonRepository: PersonRepository

    lateinit var mEquipmentRepository: EquipmentRepository

    lateinit var mProjectRepository: ProjectRepository

    lateinit var mProjectBudgetRepository: ProjectBudgetRepository

    lateinit var mOrganizationRepo: OrganizationRepository

    lateinit var mDepartmentRepo: DepartmentRepository

    lateinit var mUserStoreRepo: UserStoreRepository

    lateinit var mStorePartRepository: StorePartRepository

    lateinit var mStorePartBinRepository: StorePartBinRepository

    lateinit var mPartStoreRepository: PartStoreRepository

    lateinit var mCasierRepository: CasierRepository

    lateinit var mSupplierRepository: SupplierRepository

    /**
     * Every offline branch inserts into this repository, so it must be set before any send method
     * runs without network.
     */
    lateinit var mStoreBodySendRepository: StoreBodySendRepository

    lateinit var mPhysicalInventoryRepository: PhysicalInventoryRepository

    /**
     * addNewComment reads the record id for an entity from it and throws if none is returned.
     */
    lateinit var mMessageRepository: MessageRepository


    var mFragmentsReceiveOrder: MutableList<BaseHowToFragment> = ArrayList()


    lateinit var mStockRepository: StockRepository

    lateinit var mStockPartRepository: StockPartRepository


    /**
     * Receives the rows written by getPnl.
     */
    lateinit var mPnl: ReceiveOrderPartPNLRepository


    var mFragmentsStock: MutableList<BaseHowToFragment> = ArrayList()

    lateinit var mPickTicketRepository: PickTicketRepository

    lateinit var mPickTicketPartRepository: PickTicketPartRepository
    lateinit var mPartClassRepository: PartClassRepository

    lateinit var mShipViaRepository: ShipViaRepository

    lateinit var mReceiveOrganizationRepository: ReceiveOrganizationRepository

    /**
     * Read once at construction to size the executor; for example 4 cores give a core size of 4
     * and a maximum of 8.
     */
    var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()

    /**
     * Passed to every response helper and callback. With an unbounded LinkedBlockingQueue, tasks
     * that arrive while all core threads are busy wait in the queue instead of starting extra
     * threads, so the pool stays at the core size; threads above core would be kept idle for 60
     * seconds.
     */
    var mExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
        NUMBER_OF_CORES,
        NUMBER_OF_CORES * 2,
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue<Runnable>()
    )

    var isSyncGiveArticle: Boolean = false
    var isSyncReceiveOrder: Boolean = false
    var isSyncStock: Boolean = false

    lateinit var mEmatDatabase: EmatDatabase
    lateinit var mWorkOrderRepository: WorkOrderRepository
    lateinit var mWorkOrderActivityRepository: WorkOrderActivityRepository
    lateinit var mReceiveOrderRepository: ReceiveOrderRepository
    lateinit var mReceiveOrderPartRepository: ReceiveOrderPartRepository
    lateinit var mPurchaseOrderRepository: PurchaseOrderRepository
    lateinit var mPOReceiptRepository: POReceiptRepository


    /**
     * Clearing first keeps repeated calls from stacking duplicate pages; the add order fixes page
     * positions, search first and then the article list.
     */
    fun makePagerGiveArticle() {
        mFragmentsGiveArticle.clear()
        mFragmentsGiveArticle.add(SearchGiveArticleFragment())
        mFragmentsGiveArticle.add(ListArticlesFragment())
    }

    /**
     * Clears and rebuilds the four receive-order pages in index order: search, messages, lines to
     * receive, lines received.
     */
    fun makePagerReceiveOrder() {
        mFragmentsReceiveOrder.clear()
        mFragmentsReceiveOrder.add(SearchReceiveOrderFragment())
        mFragmentsReceiveOrder.add(MessageReceiveOrderFragment())
        mFragmentsReceiveOrder.add(LineToReceiveFragment())
        mFragmentsReceiveOrder.add(LineReceivedFragment())
    }

    /**
     * Clears and rebuilds the three stock pages in index order: search, messages, reception.
     */
    fun makePagerStock() {
        mFragmentsStock.clear()
        mFragmentsStock.add(SearchStockFragment())
        mFragmentsStock.add(MessageStockFragment())
        mFragmentsStock.add(StockRecepFragment())
    }


    val currentInventoryLiveData = MutableLiveData<Stock>()


    val currentOrderLiveData = MutableLiveData<ReceiveOrder>()

    val quantityLiveData = MutableLiveData<Cell>()

    val liveInvokeKeyboard = MutableLiveData<Boolean>()

    /**
     * Sent exactly as it stands by sendAddIssueReturn, so screens must fill it before that call.
     */
    var addIssueReturnBody: AddIssueReturnBody = AddIssueReturnBody()

    var userStore = UserStore()

    var storePart = StorePart()

    var binCode = ""


    /**
     * Sent by addPoReceipt; its receptionCode also keys the downloads in getDkl and getPnl and is
     * copied onto every row they store.
     */
    var poReceipt = POReceipt()

    /**
     * Its organization must be non-null before syncPOReceipt, which unwraps it with !!.
     */
    var storeReceiveOrder = UserStore()

    /**
     * Given the value 1 in init, so observers see 1 before any user choice.
     */
    var filterReceptionLiveDate = MutableLiveData<Int>()

    /**
     * Header passed to syncPOReceipt together with the strings below.
     */
    var receiveOrder = ReceiveOrder()

    var mArticleLineToReceive: StorePart? = StorePart()

    /**
     * Body of syncPOreceiptActiveLine, sent unchanged.
     */
    var syncPoReceiptActiveLineBody = SyncPoReceiptActiveLine()

    /**
     * These header strings start empty and syncPOReceipt sends whatever they hold, so each should
     * be set before that call.
     */
    var organization2 = ""

    var organization3 = ""

    var classCode = ""

    var shipVia = ""

    var dock = ""

    var freight = ""

    var reference = ""

    var organization5 = ""


    // Maps the displayed status label to its code; unknown labels are ignored
    var status: String = ""
        set(value) {
            // Example: assigning 'Inachevé' stores U, the same code as 'En cours', so the label
            // cannot be told apart afterwards; assigning other text keeps the previous code, so an
            // unknown label after 'En cours exécution' still leaves P.
            when (value) {
                "Liste de colisage enregistrée" -> {
                    field = "R"
                }
                "En cours exécution" -> {
                    field = "P"
                }
                "En cours" -> {
                    field = "U"
                }
                "Inachevé" -> {
                    field = "U"
                }
            }
        }

    /**
     * Sent as the person argument of syncPOReceipt.
     */
    var person = ""


    //Inventory

    var stock = Stock()

    var stockBody = StockBody()

    var storeStock: UserStore = UserStore()


    var selectedReceiveOrderPart: ReceiveOrderPart? = ReceiveOrderPart()

    var typeScanCode: Int = -1


    /**
     * Builds the network stack in order: the logging interceptor goes into the OkHttp client, the
     * client and custom Gson go into a Retrofit builder, then ematService adds the base URL and
     * creates the service. ematService takes the unfinished builder because it sets the base URL
     * itself.
     */
    init {
        val clientEmat = okHttp(loggingInterceptor())

        val retrofitEmat = retrofit(clientEmat, createGson())

        val emat = ematService(retrofitEmat)
        mEmatService = ApiEmatServiceManager(emat)
        mFragmentSections.clear()
        mFragmentSections.add(GiveArticleFragment())
        mFragmentSections.add(ReceiveOrderFragment())
        mFragmentSections.add(StockFragment())
        filterReceptionLiveDate.value = 1
    }


    /**
     * Both adapters are JsonDeserializers, so they only affect parsing; serializeNulls makes
     * outgoing JSON keep fields whose value is null instead of dropping them.
     */
    fun createGson(): Gson {
        // Applied to primitive long fields: the JSON element is read directly with asLong, so a
        // number such as 42 becomes 42L.
        val dateSerialize = JsonDeserializer<Long> { json, _, _ -> json.asLong }

        val stringNullDeserializer = JsonDeserializer<String> { json, _, _ ->
            val jsonStr = json.asString
            // A string whose JSON text is the word null becomes an empty string; any other text
            // passes through unchanged.
            if (jsonStr == "null") "" else jsonStr
        }

        return GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(Long::class.javaPrimitiveType, dateSerialize)
            .registerTypeAdapter(String::class.java, stringNullDeserializer)
            .create()
    }

    /**
     * Read and connect timeouts are both 90 seconds, so a slow request can wait that long before
     * failing.
     */
    fun okHttp(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
        okHttpClient.addInterceptor(loggingInterceptor)
        okHttpClient.readTimeout(90, TimeUnit.SECONDS)
        okHttpClient.connectTimeout(90, TimeUnit.SECONDS)
        return okHttpClient.build()
    }

    /**
     * Returns an unfinished builder; ematService adds the base URL later. This converter is added
     * before the one in ematService, and Retrofit asks converter factories in the order they were
     * added, so the custom Gson handles the bodies it can convert.
     */
    fun retrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit.Builder {
        val builder = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))

        return builder
    }

    fun loggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Only the last assignment takes effect, so requests and responses are logged with headers
        // and full bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return loggingInterceptor
    }

    /**
     * Completes the builder with the base URL, builds it and creates the service proxy; init calls
     * it once.
     */
    fun ematService(retrofit: Retrofit.Builder): ApiEmatService {
        return retrofit.baseUrl("https://assets-api.example/axis/services/")
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(ApiEmatService::class.java)
    }

    /**
     * Deletes one comment line of an entity, or queues the request when offline. onFinish gets
     * false and the saved message when offline; otherwise it gets the helper's success flag and
     * its error text, with null turned into an empty string.
     */
    fun deleteComment(
        entity: String,
        entityKeyCode: String,
        lineNum: String,
        onFinish: (Boolean, String) -> Unit
    ) {

        // The call is built before the network check because the offline branch needs its request
        // body even though the call is never sent there.
        val deleteComment = mEmatService.deleteComment(entity, entityKeyCode, lineNum)
        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()

            // request() returns the request without sending it; writeTo copies its body into the
            // buffer, and readUtf8 turns that into the text stored for replay. A null body writes
            // nothing.
            val body = deleteComment.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "deleteMessage"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()


            val section: String
            // Comments on the DOCK entity are queued in the reception section; any other entity
            // goes to the inventory section.
            section = if (entity == "DOCK") {
                "emat_send_reception"
            } else {
                "Emat_send_inventory"

            }


            storeBodySend.section = section
            mStoreBodySendRepository.insert(storeBodySend)


            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            // Reports false so callers can tell that the request was saved rather than sent.
            onFinish(false, "No Internet. Saved")
        } else {

            // Online, the response is parsed as DeleteCommentResponse and only the success flag
            // and error text are used.
            handleResponseEmatXml<DeleteCommentResponse>(mExecutor, deleteComment) { isSuccess, _, error ->
                onFinish(isSuccess, error ?: "")
            }
        }

    }

    /**
     * Adds a comment to an entity, or queues it under type addMessage when offline, choosing the
     * section the same way as deleteComment.
     */
    fun addNewComment(
        code: String,
        entity: String,
        commentText: String,
        onFinish: (Boolean, String) -> Unit
    ) {

        // The record id is looked up before the network check; the !! below throws if the
        // repository has none for this entity, so nothing is sent or queued in that case.
        val recordId = mMessageRepository.getRecordId(entity)
        val addNewComment = mEmatService.addComment(
            entity, code, commentText, recordId!!

        )

        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()
            val body = addNewComment.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "addMessage"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()


            val section: String
            section = if (entity == "DOCK") {
                "emat_send_reception"
            } else {
                "Emat_send_inventory"

            }


            storeBodySend.section = section
            mStoreBodySendRepository.insert(storeBodySend)
            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")


        } else {
            // AddNewCommentCallback is given a Koin-resolved dependency, the executor, this view
            // model, the record id, text and entity, and a yyyy-MM-dd HH:mm:ss formatter in the
            // device locale; a null message becomes an empty string before onFinish.
            addNewComment.enqueue(AddNewCommentCallback((StandAloneContext.koinContext as KoinContext).get(), mExecutor, this, recordId, commentText, entity,
                java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())) { isSuccess, message ->
                onFinish(isSuccess, message ?: "")
            })

        }

    }

    /**
     * Sends the receive-order header built from receiveOrder and the header fields; status holds
     * the code chosen by its setter, not the displayed label.
     */
    fun syncPOReceipt(onFinish: (Boolean, String) -> Unit) {

        // Throws before any request is built if the store's organization is null.
        val organization = storeReceiveOrder.organization!!

        val call = mEmatService.syncPORecipt(
            receiveOrder, person, organization2, organization3,
            organization, classCode, shipVia, dock, freight, reference, status
        )

        // When offline the request is saved under type syncPoReceipt in the reception section.
        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()

            val body = call.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "syncPoReceipt"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()
            storeBodySend.section = "emat_send_reception"
            mStoreBodySendRepository.insert(storeBodySend)


            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")


        } else {
            // The response is parsed as InformationAlert and only the success flag and error text
            // are forwarded.
            handleResponseEmatXml<InformationAlert>(mExecutor, call) { isSuccess, _, error ->
                onFinish(isSuccess, error ?: "")
            }
        }
    }

    /**
     * Sends the current poReceipt field, or queues it under type addPoReceipt when offline.
     */
    fun addPoReceipt(onFinish: (Boolean, String) -> Unit) {
        val calls = mEmatService.addPORecipt(
            poReceipt

        )

        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()


            val body = calls.request().body()
            body?.writeTo(bufferBody)


            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "addPoReceipt"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()
            storeBodySend.section = "emat_send_reception"
            mStoreBodySendRepository.insert(storeBodySend)

            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")


        } else {
            // AddPoReceiptCallback gets a Koin-resolved dependency, the executor and this view
            // model; its message is forwarded with null turned into an empty string.
            calls.enqueue(AddPoReceiptCallback((StandAloneContext.koinContext as KoinContext).get(), mExecutor, this) { isSuccess, message ->
                onFinish(isSuccess, message ?: "")
            })

        }


    }

    /**
     * Downloads the packing-slip lines for poReceipt.receptionCode and stores each row as a
     * ReceiveOrderPart. It always chains to getPnl, even on failure, so onFinish fires once, with
     * getPnl's result.
     */
    fun getDkl(onFinish: (Boolean, String) -> Unit) {
        // There is no offline branch here; on success rows must be non-null because of the !!
        // below.
        synchronizeResponseEmatXml(mExecutor, mEmatService.ssrecvDkl(poReceipt.receptionCode)) { isSuccess, rows, _ ->
            if (isSuccess) {
                for (response in rows!!) {
                    response.rows?.forEach { row ->
                        val cells = row.datas
                        // Each row becomes a fresh ReceiveOrderPart tagged with the receipt code;
                        // fields whose column is absent keep their defaults.
                        val data = ReceiveOrderPart()
                        data.poReceiptCode = poReceipt.receptionCode

                        // Cell numbers identify the grid columns
                        cells.forEach { cell ->
                            when (cell.number) {
                                // Every matched cell must carry text or the !! throws and stops
                                // the loop; if a row holds the same number twice, the later cell
                                // overwrites the earlier one.
                                2835 -> data.lineNumber = cell.text!!
                                2836 -> data.partCode = cell.text!!
                                2838 -> data.partDescrition = cell.text!!
                                2841 -> data.binCode = cell.text!!
                                2842 -> data.receiptQuantity = cell.text!!
                                5307 -> data.receiptUopQuantity = cell.text!!
                                3025 -> data.qteUdm = cell.text!!
                                2843 -> data.equipmentCode = cell.text!!
                                2848 -> data.serialNumber = cell.text!!
                                6902 -> data.purchaseOrderLine=cell.text!!
                                5308 -> data.quantityPerUop=cell.text!!
                            }
                        }
                        mReceiveOrderPartRepository.insert(data)
                    }

                }
            }

            // Called outside the isSuccess check, so the PNL download runs whether or not this
            // step worked.
            getPnl(onFinish)
        }


    }

    /**
     * Uses the same row mapping as getDkl for the PNL grid and stores ReceiveOrderPartPNL rows
     * through mPnl.
     */
    private fun getPnl(onFinish: (Boolean, String) -> Unit){
        synchronizeResponseEmatXml(mExecutor, mEmatService.ssrecvPNL(poReceipt.receptionCode)) { isSuccess, rows, _ ->
            if (isSuccess) {
                for (response in rows!!) {
                    response.rows?.forEach { row ->
                        val cells = row.datas

                        val data = ReceiveOrderPartPNL()
                        data.poReceiptCode = poReceipt.receptionCode

                        cells.forEach { cell ->
                            when (cell.number) {
                                // In this grid the same numbers fill different fields than in
                                // getDkl; for example 2835 sets the receipt quantity here but the
                                // line number there.
                                2835 -> data.receiptQuantity = cell.text!!
                                2836 -> data.partCode = cell.text!!
                                2838 -> data.partDescrition = cell.text!!

                            }

                        }
                        mPnl.insert(data)
                    }

                }
            }

            // This is also the final report for getDkl: true only if this second download
            // succeeded, always with the text pnl.
            onFinish(isSuccess, "pnl")
        }


    }

    /**
     * Sends a packing-slip retrieval for the given receipt code, or queues it as retrieve_slip in
     * the reception section when offline.
     */
    fun retrievePackingSlip(poReciptCode: String?, onFinish: (Boolean, String) -> Unit) {
        val call = mEmatService.retrievePackingSlip(
            poReciptCode
        )


        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()

            val body = call.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "retrieve_slip"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()
            storeBodySend.section = "emat_send_reception"
            mStoreBodySendRepository.insert(storeBodySend)


            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")


        } else {
            handleResponseEmatXml<InformationAlert>(mExecutor, call) { isSuccess, _, error ->
                onFinish(isSuccess, error ?: "")
            }
        }
    }

    //  movePackingSlip
    fun movePackingSlip(poReciptCode: String?, onFinish: (Boolean, String) -> Unit) {
        // Same pattern as retrievePackingSlip, queued as move_slip when offline.
        val call = mEmatService.movePackingSlip(
            poReciptCode
        )


        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()

            val body = call.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "move_slip"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()
            storeBodySend.section = "emat_send_reception"
            mStoreBodySendRepository.insert(storeBodySend)


            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")


        } else {
            handleResponseEmatXml<InformationAlert>(mExecutor, call) { isSuccess, _, error ->
                onFinish(isSuccess, error ?: "")
            }
        }
    }

    //addInventoryTransaction

    fun addInventoryTransaction(
        stockPhysicalDesceiption: String,
        storeCode: String,
        organizationStore: String, onFinish: (Boolean, String) -> Unit
    ) {

        // Online, the result goes through AddInventoryTransactionCallback, which also receives
        // this view model; offline the request is queued as add_inventory_transaction.
        val call1 = mEmatService.addInventoryTransaction(
            stockPhysicalDesceiption, storeCode, organizationStore
        )

        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()


            val body = call1.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()




            storeBodySend.type = "add_inventory_transaction"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()
            // Inventory requests use the Emat_send_inventory section, spelled with a capital E,
            // which is the same section the comment methods use for non-DOCK entities.
            storeBodySend.section = "Emat_send_inventory"
            mStoreBodySendRepository.insert(storeBodySend)


            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")


        } else {
            call1.enqueue(AddInventoryTransactionCallback((StandAloneContext.koinContext as KoinContext).get(), mExecutor, this) { isSuccess, message ->
                onFinish(isSuccess, message ?: "")
            })

        }
    }


    /**
     * Downloads the lines of stock.stockCode and inserts or updates them as StockPart rows,
     * counting each kind to choose the final message. stock.stockCode must be non-null.
     */
    fun getStockPart(onFinish: (Boolean, String) -> Unit) {
        // Both counters are changed inside the callback and read only after its loop finishes.
        var insertedPhysLines = 0
        var updatedPhysLines = 0
        synchronizeResponseEmatXml(
            mExecutor,
            mEmatService.sspinvPar(stock.stockCode!!)
        ) { isSuccess, rows, _ ->
            if (isSuccess) {

                for (response in rows!!) {
                    response.rows?.forEach { row ->
                        val cells = row.datas
                        // Looks up an existing line by stock code and the server's line number; if
                        // none is found, a blank StockPart is used.
                        val data =
                            mStockPartRepository.getStockPartWithCode(stock.stockCode!!, row.lineNumber.toString())
                                ?: StockPart()

                        // A row counts as new when it has no id, or when its id no longer resolves
                        // by id lookup; for example, a row found with id 7 that getStockPartWithId
                        // cannot return is counted and inserted as new.
                        var newStockPart = data.id == null
                        data.id?.let {
                            newStockPart = mStockPartRepository.getStockPartWithId(data.id!!) == null
                        }
                        newStockPart.let {
                            if (it) {
                                insertedPhysLines++
                            } else {
                                updatedPhysLines++
                            }
                        }
                        data.stockCode = stock.stockCode
                        data.transactionLineNum = row.lineNumber.toString()

                        cells.forEach { cell ->
                            when (cell.number) {
                                2410 -> data.partCode = cell.text!!
                                2067 -> data.designation = cell.text!!
                                // Whatever the server sends, the transaction quantity is cleared
                                // and the counted quantity set to 0 when these columns are
                                // present, so updated rows lose any count stored locally.
                                2405 -> data.transactionQuantity = ""
                                2404 -> data.rackCode = cell.text!!
                                2406 -> data.shelfCode = cell.text!!
                                2407 -> data.compartmentCode = cell.text!!
                                2238 -> data.distributionUnit = cell.text!!
                                2411 -> data.storeUnit = cell.text!!
                                2401 -> data.quantityCounted = 0.toString()
                            }
                        }

                        if (newStockPart) {
                            mStockPartRepository.insert(data)
                        } else {
                            // Only updated rows get updatedAt, set to the current epoch
                            // milliseconds as text.
                            data.updatedAt = System.currentTimeMillis().toString()
                            mStockPartRepository.update(data)
                        }

                    }

                }

            }

            // Example: 3 rows with 1 new and 2 existing give inserted 1 and updated 2, so the
            // message is 'updated and inserted StockPart'. A failed call or an empty result leaves
            // both counters at 0 and reports false.
            if (insertedPhysLines > 0) {
                if (updatedPhysLines > 0) {
                    onFinish(true, "updated and inserted StockPart")
                } else {
                    onFinish(true, "inserted StockPart")
                }
            } else {
                if (updatedPhysLines > 0) {
                    onFinish(true, "updated StockPart")
                } else {
                    onFinish(false, "no stock part")
                }
            }

        }
    }

    // syncInventoryTransaction
    fun syncInventoryTransaction(
        transactionCode: String,
        recordId: Int,
        stockPhysicalDescription: String,
        organizationStore: String,
        storeCode: String,
        status: String,
        onFinish: (Boolean, String) -> Unit
    ) {
        // All arguments go straight into the call; offline it is queued as
        // sync_inventory_transaction.
        val call = mEmatService.syncInventoryTransaction(
            transactionCode, recordId, stockPhysicalDescription,
            organizationStore, storeCode, status
        )

        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()




            val body = call.request().body()
            body?.writeTo(bufferBody)


            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()




            storeBodySend.type = "sync_inventory_transaction"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()




            storeBodySend.section = "Emat_send_inventory"
            mStoreBodySendRepository.insert(storeBodySend)

            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")


        } else {
            handleResponseEmatXml<InformationAlert>(mExecutor, call) { isSuccess, _, error ->
                onFinish(isSuccess, error ?: "")
            }
        }
    }


    /**
     * Sends addIssueReturnBody as it stands; offline it is queued under emat_send_give, the only
     * request in this class using that section.
     */
    fun sendAddIssueReturn(onFinish: (Boolean, String) -> Unit) {


        val call1 = mEmatService.addIssueReturnTransaction(addIssueReturnBody)

        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()


            val body = call1.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()




            storeBodySend.type = "listArticle"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()
            storeBodySend.section = "emat_send_give"
            mStoreBodySendRepository.insert(storeBodySend)


            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")


        } else {
            handleResponseEmatXml<InformationAlert>(mExecutor, call1) { isSuccess, _, error ->
                onFinish(isSuccess, error ?: "")
            }

        }
    }

    // syncPhysicalInventory
    fun syncPhysicalInventory(
        recordId: Int?,
        physicalInventoryCode: String?,
        organization: String?,
        transactionLineNum: String?,
        quantity: Int?,
        onFinish: (Boolean, String) -> Unit
    ) {

        // Every argument except quantity is force-unwrapped, so a null record id, code,
        // organization or line number throws here before the network check; a null quantity is
        // passed through.
        val call = mEmatService.syncPhysicalInventory(
            recordId!!, physicalInventoryCode!!, organization!!,
            transactionLineNum!!, quantity
        )

        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()


            val body = call.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()


            storeBodySend.type = "sync_physical_inventory_line"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()

            storeBodySend.section = "Emat_send_inventory"
            mStoreBodySendRepository.insert(storeBodySend)

            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")
        } else {
            // Online, the response is parsed as SyncPhysicalLineResponse.
            handleResponseEmatXml<SyncPhysicalLineResponse>(mExecutor, call) { isSuccess, _, error ->
                onFinish(isSuccess, error ?: "")
            }
        }


    }


    //addPOReceiptActiveLine

    @Throws(IOException::class)
    fun addPOReceiptActiveLine(
        poReceiptCode: String,
        lineNum: String,
        onFinish: (Boolean, String) -> Unit
    ) {

        // Falls back to * when no organization has been stored under emat_org_stored.
        val org = mSharedPrefs.getString("emat_org_stored", "*") ?: ""

        val poReceiptActiveLine = AddPOReceiptActiveLine()
        poReceiptActiveLine.poReceiptCode = poReceiptCode
        poReceiptActiveLine.poReceiptLineNum = lineNum
        poReceiptActiveLine.organizationCode = org
        // The request body carries the receipt code, the line number and that organization.
        val call = mEmatService.addPOReceiptActiveLine(poReceiptActiveLine)
        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()

            val body = call.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "addPOReceiptActiveLine"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()


            storeBodySend.section = "emat_send_reception"
            mStoreBodySendRepository.insert(storeBodySend)

            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")
        } else {

            handleResponseEmatXml<InformationAlert>(mExecutor, call) { isSuccess, _, error ->
                onFinish(isSuccess, error ?: "")
            }

        }
    }


    /**
     * Unlike the other senders, onFinish receives only a message: offline it gets the saved text,
     * online the helper's success flag is dropped and only the error text, or an empty string, is
     * passed on.
     */
    fun cancelPOReceiptActiveLine(
        poReceiptCode: String,
        lineNum: String,
        onFinish: (String) -> Unit
    ) {
        val org = mSharedPrefs.getString("emat_org_stored", "*") ?: ""

        val cancelPOReceiptActiveLine = CancelPOReceiptActiveLine()
        cancelPOReceiptActiveLine.poReceiptCode = poReceiptCode
        cancelPOReceiptActiveLine.poReceiptLineNum = lineNum
        cancelPOReceiptActiveLine.organizationCode = org
        val call = mEmatService.cancelPOReceiptActiveLine(cancelPOReceiptActiveLine)

        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()

            val body = call.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "cancelPOReceiptActiveLine"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()


            storeBodySend.section = "emat_send_reception"
            mStoreBodySendRepository.insert(storeBodySend)

            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish("No Internet. Saved")
        } else {
            handleResponseEmatXml<InformationAlert>(mExecutor, call) { _, _, error ->
                onFinish(error ?: "")
            }

        }
    }

    // GetPOReceiptActiveLine
    fun getPOreceiptActiveLine(
        poReceiptCode: String,
        lineNum: String, onFinish: (Boolean, String) -> Unit
    ) {
        val org = mSharedPrefs.getString("emat_org_stored", "*") ?: ""


        val getPOReceiptActiveLine = GetPOReceiptActiveLine()
        getPOReceiptActiveLine.poReceiptCode = poReceiptCode
        getPOReceiptActiveLine.lineNum = lineNum
        getPOReceiptActiveLine.organizationCode = org
        val call = mEmatService.getPOReceiptActiveLine(getPOReceiptActiveLine)

        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()


            val body = call.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "get_po_receipt_active_line"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()


            storeBodySend.section = "emat_send_reception"
            mStoreBodySendRepository.insert(storeBodySend)

            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")
        } else {

            // Online, PoReceiptActiveLineCallback handles the response and gets this view model
            // along with the executor.
            call.enqueue(PoReceiptActiveLineCallback((StandAloneContext.koinContext as KoinContext).get(), mExecutor, this) { isSuccess, message ->
                onFinish(isSuccess, message ?: "")
            })

        }


    }

    //syncPOReceiptActiveLine
    fun syncPOreceiptActiveLine(onFinish: (Boolean, String) -> Unit) {
        // Sends syncPoReceiptActiveLineBody unchanged.
        val syncPOReceiptActiveLine = mEmatService.syncPOReceiptActiveLine(syncPoReceiptActiveLineBody)
        if (!Utils.isNetworkConnected(IApplication.mInstance)) {
            // No network: store the request body so it can be sent later
            val bufferBody: okio.Buffer
            bufferBody = okio.Buffer()

            val body = syncPOReceiptActiveLine.request().body()
            body?.writeTo(bufferBody)
            val storeBodySend: StoreBodySend

            storeBodySend = StoreBodySend()

            storeBodySend.type = "sync_po_receipt_active_line"
            storeBodySend.body = bufferBody.readUtf8()
            storeBodySend.time = System.currentTimeMillis()


            storeBodySend.section = "emat_send_reception"
            mStoreBodySendRepository.insert(storeBodySend)

            Toast.makeText(IApplication.mInstance, "No Internet. Saved", Toast.LENGTH_LONG).show()
            onFinish(false, "No Internet. Saved")
        } else {
            // Unlike the XML helpers, this uses handleResponseEmat with a type token and a
            // dedicated callback, and passes no executor.
            handleResponseEmat(syncPOReceiptActiveLine, SyncPoReceiptActiveLineToken(),
                SyncPoReceiptActiveLineCallback { isSuccess, message -> onFinish(isSuccess, message ?: "") })

        }
    }

}
