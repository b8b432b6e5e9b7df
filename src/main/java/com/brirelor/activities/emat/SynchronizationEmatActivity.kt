/*
 * Synchronizes the E-MAT data for the chosen modules, one section after another, showing each
 * section's progress. onCreate wires every repository into the view model. The module flags come
 * from the intent and fall back to the last saved choices, and the view model turns them into a
 * list of section names. start hands one section to a single background thread. That section's
 * work reports through mLoadingProgress, and the observer starts the next section when progress
 * reaches 100. After the last section, finishSync saves the choices and a timestamp, then opens
 * the work screen.
 */
package com.brirelor.activities.emat

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.adapters.emat.recyclerview.EmatSyncAdapter
import com.brirelor.controls.db.emat.database.EmatDatabase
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
import com.brirelor.controls.ws.emat.PartStoreMpTask
import com.brirelor.viewmodels.emat.EmatSyncViewModel
import java.util.concurrent.Executors

/**
 * Synchronizes the E-MAT data of the chosen modules ("sync_give_article", "sync_receive_order",
 * "sync_physical_stock" extras, and "sync_update" to send the local changes first): the sections
 * run one after the other, each showing its progress, then the work screen opens on those modules.
 */
class SynchronizationEmatActivity : FragmentActivity() {

    private lateinit var mViewModel: EmatSyncViewModel
    /**
     * Lists the sections and shows the progress of the one currently running.
     */
    private val mAdapter = EmatSyncAdapter()
    /**
     * With a single thread, at most one section's work runs at a time. It is shut down in
     * onDestroy.
     */
    private val mExecutor = Executors.newSingleThreadExecutor()
    /**
     * A snapshot of the section names taken after calculateSectionsSync; start indexes into it.
     */
    private var mSections: List<String> = emptyList()
    /**
     * Index of the running section, or -1 while none is running. The progress observer ignores
     * values while it is -1.
     */
    private var mCurrent = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emat_sync)
        mViewModel = ViewModelProviders.of(this).get(EmatSyncViewModel::class.java)
        with(mViewModel) {
            // All repositories are set on the view model here, before the sections are computed or
            // any section runs.
            mEmatDatabase = EmatDatabase.getInstance(this@SynchronizationEmatActivity)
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
        }
        findViewById<TextView>(R.id.mTvEmatTitle)!!.text =
            mViewModel.translationsDataHelper.getTranslation("emat_synchronize", "sync").value
        findViewById<RecyclerView>(R.id.mRvEmat)!!.apply {
            layoutManager = LinearLayoutManager(this@SynchronizationEmatActivity)
            adapter = mAdapter
        }

        val prefs = mViewModel.mSharedPreferences
        // "sync_update" is read only from the intent, defaults to false and is never saved.
        mViewModel.isSyncUpdate = intent.getBooleanExtra("sync_update", false)
        // An intent extra overrides the saved choice. Without one, the value stored by the last
        // finishSync is used, and false if there was none.
        mViewModel.isSyncGiveArticle = intent.getBooleanExtra("sync_give_article", prefs.getBoolean("sync_give_article", false))
        mViewModel.isSyncReceiveOrder = intent.getBooleanExtra("sync_receive_order", prefs.getBoolean("sync_receive_order", false))
        mViewModel.isSyncStock = intent.getBooleanExtra("sync_physical_stock", prefs.getBoolean("sync_physical_stock", false))
        // The section list must be computed after the four flags are set, since the flags are read
        // from the view model.
        mViewModel.calculateSectionsSync()
        // toList copies the names, so later changes to mListSection don't shift the indexes start
        // uses.
        mSections = mViewModel.mListSection.toList()
        // The adapter gets the view model's live list rather than the snapshot.
        mAdapter.mData = mViewModel.mListSection

        // The observer runs on the main thread, and values posted from the worker thread arrive
        // here. The 0 written by start is ignored, because mCurrent is still -1 at that moment.
        mViewModel.mLoadingProgress.observe(this, Observer { progress ->
            if (progress == null || mCurrent < 0) return@Observer
            mAdapter.progress = progress
            // Reaching 100 advances the chain; for example, section 2 finishing calls start(3),
            // which opens the work screen when there are three sections.
            if (progress >= 100f) start(mCurrent + 1)
        })
        start(0)
    }

    /**
     * Runs the section at index off the main thread (sending the inventory clears the database,
     * which Room refuses on the main thread); past the last one the work screen opens.
     */
    private fun start(index: Int) {
        // mCurrent is reset first, so the progress reset to 0 below isn't handled as the running
        // section's progress.
        mCurrent = -1
        if (index >= mSections.size) {
            finishSync()
            return
        }
        mAdapter.mSection = index
        // setValue is allowed here because start runs on the main thread, either from onCreate or
        // from the observer.
        mViewModel.mLoadingProgress.value = 0f
        mCurrent = index
        val section = mSections[index]
        // The section runs on the executor thread, so its progress has to be posted with postValue
        // rather than set directly.
        mExecutor.execute { sync(section) }
    }

    private fun sync(section: String) = with(mViewModel) {
        // Each branch only starts the work, and a section counts as done when progress reaches
        // 100. The three send sections share submit, which receives the section name. Names with
        // no branch are marked done at once, so the chain goes on.
        when (section) {
            "emat_send_give", "emat_send_reception", "Emat_send_inventory" -> submit(section)
            "emat_SSSTOR" -> getUserStore()
            "emat_LVIRPART" -> getStorePart()
            "emat_LVIRMATL" -> listOfPiece()
            "emat_LVIREVNT" -> getStoreWorkOrders()
            "emat_quantity_article" -> PartStoreMpTask { _, done -> if (done) mLoadingProgress.postValue(100f) }.execute()
            "emat_LVIRACT" -> getActivity()
            "emat_LVISSUEPICKLIST" -> bs()
            "emat_LIVRMRCS" -> department()
            "emat_LVPERS" -> getEmployee()
            "picklist_part" -> getBsArticles()
            "article_list_of_piece" -> getPiecesArticles()
            "emat_LVISSUEBIN" -> getPartBin()
            "emat_LVIROBJ" -> getMaterialOrDockyard()
            "emat_LVIRPROJ" -> getProject()
            "emat_LVPROJBUD" -> getBudget()
            "emat_LVSTRBIN" -> lvstrbin()
            "emat_LVCLASS" -> classeStock()
            "emat_LVPARTCLASS" -> classeArticle()
            "emat_SSRECV" -> ssrecv()
            "emat_LVORG" -> lvOrg()
            "emat_LVRECVORDERS" -> lvRecvOrders()
            "emat_line_recp" -> ssrecvDKL()
            "emat_class_emat_recp" -> ssrecvPNL()
            "emat_LVCOMP" -> lvComp()
            "emat_receive_comment" -> getCommentsReceiveOrder()
            "emat_LVSHIPVIA" -> shipVia()
            "emat_SSPINV" -> sspinv()
            "emat_stock" -> getInventoryTransaction()
            "emat_SSPINV_PAR" -> sspinvPar()
            "emat_stock_par" -> getPhysicalInventoryLine()
            "emat_stock_comment" -> getCommentsStock()
            else -> mLoadingProgress.postValue(100f)
        }
    }

    /**
     * The saved flags become the defaults for the next sync started without extras, and the
     * timestamp is stored as epoch milliseconds.
     */
    private fun finishSync() {
        mViewModel.mSharedPreferences.edit()
            .putBoolean("sync_give_article", mViewModel.isSyncGiveArticle)
            .putBoolean("sync_receive_order", mViewModel.isSyncReceiveOrder)
            .putBoolean("sync_physical_stock", mViewModel.isSyncStock)
            .putLong("last_sync_emat_date", System.currentTimeMillis())
            .apply()
        mViewModel.mNavigator.navigateEmat(mViewModel.isSyncGiveArticle, mViewModel.isSyncReceiveOrder, mViewModel.isSyncStock)
        // Closing after navigating keeps this screen off the back stack.
        finish()
    }

    override fun onDestroy() {
        // shutdownNow interrupts the running section and drops any queued one, so no further
        // section is started on the executor.
        mExecutor.shutdownNow()
        super.onDestroy()
    }
}
