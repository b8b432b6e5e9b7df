/*
 * In onCreate, creates or retrieves the EmatViewModel scoped to this activity, then fills its
 * database handle and its repository fields. Each repository comes from its getInstance factory,
 * given the matching DAO read from that database. The database therefore has to be assigned before
 * any repository line. Subclasses that call super.onCreate first can use mViewModel from then on.
 */
package com.brirelor.activities.base

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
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
import com.brirelor.controls.db.emat.repository.StorePartLotRepository
import com.brirelor.controls.db.emat.repository.StorePartRepository
import com.brirelor.controls.db.emat.repository.SupplierRepository
import com.brirelor.controls.db.emat.repository.UserStoreRepository
import com.brirelor.controls.db.emat.repository.WorkOrderActivityRepository
import com.brirelor.controls.db.emat.repository.WorkOrderRepository
import com.brirelor.viewmodels.emat.EmatViewModel

/**
 * Base of the E-MAT work screens: the activity-scoped EmatViewModel that their pages, tables and
 * side lists share, wired to the E-MAT database.
 */
abstract class BaseEmatActivity : FragmentActivity() {

    /**
     * Declared lateinit, so reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: EmatViewModel

    /**
     * The wiring runs on every onCreate, including after a configuration change. The instance
     * returned then is the one already kept, so its fields are simply reassigned with fresh
     * getInstance results.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so the base activity is initialised before the view model is looked up.
        super.onCreate(savedInstanceState)
        // The provider is scoped to this activity, so the instance survives configuration changes
        // and is cleared only when the activity finishes for good.
        mViewModel = ViewModelProviders.of(this).get(EmatViewModel::class.java)
        // Inside with, bare property names assign the view model's own fields and this means the
        // view model. That is why the database call needs the this@BaseEmatActivity label to pass
        // the activity.
        with(mViewModel) {
            // The database factory needs a Context. Every repository line below reads its DAO from
            // this field, so this assignment must stay first.
            mEmatDatabase = EmatDatabase.getInstance(this@BaseEmatActivity)
            // Apart from the database, the order of these lines is free, since each one only reads
            // mEmatDatabase and writes its own field.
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
            // The ReceiveOrderPartPNLRepository, built on pnlDAO, goes into the field named mPnl.
            mPnl = ReceiveOrderPartPNLRepository.getInstance(mEmatDatabase.pnlDAO)
            mStoreBodySendRepository = StoreBodySendRepository.getInstance(mEmatDatabase.storeBodySendDAO)
            mPickTicketPartRepository = PickTicketPartRepository.getInstance(mEmatDatabase.pickTicketPartDAO)
            mStorePartLotRepository = StorePartLotRepository.getInstance(mEmatDatabase.storePartLotDAO)
        }
    }
}
