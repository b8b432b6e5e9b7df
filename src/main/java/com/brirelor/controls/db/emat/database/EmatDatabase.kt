/*
 * Declares the Room database that holds every local table these DAOs query, and hands out one
 * shared instance of it. The entity list in the annotation decides which tables Room creates. Each
 * abstract DAO property is how callers reach those tables, and Room generates the implementations
 * at build time. Callers get the database through getInstance, read a DAO property and call its
 * queries, which may run on the main thread because the builder allows it.
 */
package com.brirelor.controls.db.emat.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.brirelor.controls.db.emat.dao.CasierDAO
import com.brirelor.controls.db.emat.dao.ClasseDAO
import com.brirelor.controls.db.emat.dao.DepartmentDAO
import com.brirelor.controls.db.emat.dao.EquipmentDAO
import com.brirelor.controls.db.emat.dao.MaterialListDAO
import com.brirelor.controls.db.emat.dao.MessageDAO
import com.brirelor.controls.db.emat.dao.OrganizationDAO
import com.brirelor.controls.db.emat.dao.POReceiptDAO
import com.brirelor.controls.db.emat.dao.PartClassDAO
import com.brirelor.controls.db.emat.dao.PartStoreDAO
import com.brirelor.controls.db.emat.dao.PersonDAO
import com.brirelor.controls.db.emat.dao.PhysicalInventoryDAO
import com.brirelor.controls.db.emat.dao.PickTicketDAO
import com.brirelor.controls.db.emat.dao.PickTicketPartDAO
import com.brirelor.controls.db.emat.dao.ProjectBudgetDAO
import com.brirelor.controls.db.emat.dao.ProjectDAO
import com.brirelor.controls.db.emat.dao.PurchaseOrderDAO
import com.brirelor.controls.db.emat.dao.ReceiveOrderDAO
import com.brirelor.controls.db.emat.dao.ReceiveOrderPartDAO
import com.brirelor.controls.db.emat.dao.ReceiveOrderPartPNLDAO
import com.brirelor.controls.db.emat.dao.ReceiveOrganizationDAO
import com.brirelor.controls.db.emat.dao.ShipViaDAO
import com.brirelor.controls.db.emat.dao.StockDAO
import com.brirelor.controls.db.emat.dao.StockPartDAO
import com.brirelor.controls.db.emat.dao.StoreBodySendDAO
import com.brirelor.controls.db.emat.dao.StorePartBinDAO
import com.brirelor.controls.db.emat.dao.StorePartDAO
import com.brirelor.controls.db.emat.dao.StorePartLotDAO
import com.brirelor.controls.db.emat.dao.SupplierDAO
import com.brirelor.controls.db.emat.dao.UserStoreDAO
import com.brirelor.controls.db.emat.dao.WorkOrderActivityDAO
import com.brirelor.controls.db.emat.dao.WorkOrderDAO
import com.brirelor.controls.db.emat.entities.Casier
import com.brirelor.controls.db.emat.entities.Classe
import com.brirelor.controls.db.emat.entities.Department
import com.brirelor.controls.db.emat.entities.Equipment
import com.brirelor.controls.db.emat.entities.MaterialList
import com.brirelor.controls.db.emat.entities.Message
import com.brirelor.controls.db.emat.entities.Organization
import com.brirelor.controls.db.emat.entities.POReceipt
import com.brirelor.controls.db.emat.entities.PartClass
import com.brirelor.controls.db.emat.entities.PartStore
import com.brirelor.controls.db.emat.entities.Person
import com.brirelor.controls.db.emat.entities.PhysicalInventory
import com.brirelor.controls.db.emat.entities.PickTicket
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.controls.db.emat.entities.Project
import com.brirelor.controls.db.emat.entities.ProjectBudget
import com.brirelor.controls.db.emat.entities.PurchaseOrder
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.controls.db.emat.entities.ReceiveOrderPart
import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL
import com.brirelor.controls.db.emat.entities.ReceiveOrganization
import com.brirelor.controls.db.emat.entities.ShipVia
import com.brirelor.controls.db.emat.entities.Stock
import com.brirelor.controls.db.emat.entities.StockPart
import com.brirelor.controls.db.emat.entities.StoreBodySend
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.controls.db.emat.entities.StorePartLot
import com.brirelor.controls.db.emat.entities.Supplier
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.controls.db.emat.entities.WorkOrder
import com.brirelor.controls.db.emat.entities.WorkOrderActivity

/**
 * Each listed class becomes a table, and the DAO queries are checked against these tables at
 * compile time. Changing an entity's columns without raising EMAT_DB_VERSION makes Room refuse to
 * open an existing file, because the stored schema hash no longer matches. With exportSchema =
 * false no schema JSON is written, so no migration history is kept.
 */
@Database(entities = [
    Organization::class,
    UserStore::class,
    Department::class,
    MaterialList::class,
    PickTicket::class,
    WorkOrder::class,
    WorkOrderActivity::class,
    Project::class,
    ProjectBudget::class,
    Equipment::class,
    Person::class,
    StorePart::class,
    StorePartBin::class,
    PartStore::class,
    ReceiveOrganization::class,
    PurchaseOrder::class,
    Supplier::class,
    ShipVia::class,
    PartClass::class,
    Classe::class,
    Stock::class,
    StockPart::class,
    Message::class,
    ReceiveOrder::class,
    POReceipt::class,
    PhysicalInventory::class,
    ReceiveOrderPart::class,
    Casier::class,
    ReceiveOrderPartPNL::class,
    StoreBodySend::class,
    PickTicketPart::class,
    StorePartLot::class], version = EmatDatabase.EMAT_DB_VERSION, exportSchema = false)
/**
 * Abstract because Room generates the concrete subclass at build time; application code reaches it
 * through getInstance.
 */
abstract class EmatDatabase : RoomDatabase() {

    /**
     * Each abstract property exposes one DAO. Room's generated subclass supplies the
     * implementation, which runs its queries on this database's connection.
     */
    abstract val userStoreDAO: UserStoreDAO
    abstract val departmentDAO: DepartmentDAO
    abstract val pickTicketDAO: PickTicketDAO
    abstract val materialListDAO: MaterialListDAO
    abstract val workOrderDAO: WorkOrderDAO
    abstract val workOrderActivityDAO: WorkOrderActivityDAO
    abstract val projectDAO: ProjectDAO
    abstract val projectBudgetDAO: ProjectBudgetDAO
    abstract val equipmentDAO: EquipmentDAO
    abstract val personDAO: PersonDAO
    abstract val storePartDAO: StorePartDAO
    abstract val storePartBinDAO: StorePartBinDAO
    abstract val partStoreDAO: PartStoreDAO
    abstract val organizationDAO: OrganizationDAO
    abstract val receiveOrganizationDAO: ReceiveOrganizationDAO
    abstract val purchaseOrderDAO: PurchaseOrderDAO
    abstract val supplierDAO: SupplierDAO
    abstract val shipViaDAO: ShipViaDAO
    abstract val partClassDAO: PartClassDAO
    abstract val classeDAO: ClasseDAO
    abstract val stockDAO: StockDAO
    abstract val stockPartDAO: StockPartDAO
    abstract val messageDAO: MessageDAO
    abstract val receiveOrderDAO: ReceiveOrderDAO
    abstract val receiveOrderPartDAO: ReceiveOrderPartDAO
    abstract val poReceiptDAO: POReceiptDAO
    abstract val physicalInventoryDAO: PhysicalInventoryDAO
    abstract val casierDAO: CasierDAO
    /**
     * Named pnlDAO rather than after its type, so search for this name when looking for uses of
     * ReceiveOrderPartPNLDAO.
     */
    abstract val pnlDAO: ReceiveOrderPartPNLDAO
    abstract val storeBodySendDAO: StoreBodySendDAO
    abstract val pickTicketPartDAO: PickTicketPartDAO
    abstract val storePartLotDAO: StorePartLotDAO

    /**
     * Holds the shared instance, so every caller of getInstance works on one open database.
     */
    companion object {

        /**
         * Null until the first getInstance call. After that, getInstance keeps returning this
         * object as long as it stays non-null.
         */
        var mInstance: EmatDatabase? = null

        /**
         * Builds the database on the first call and returns the cached one afterwards. For
         * example, the first call stores a new database. A second call returns that same object
         * and does not use its context argument.
         */
        fun getInstance(context: Context): EmatDatabase {
            return if (mInstance == null) {
                // allowMainThreadQueries lets the synchronous DAO methods run on the UI thread
                // without Room's thread check throwing. fallbackToDestructiveMigration makes Room
                // drop and recreate every table when the stored version differs from
                // EMAT_DB_VERSION and no Migration is supplied.
                mInstance = Room.databaseBuilder(context, EmatDatabase::class.java, EMAT_DB_NAME)
                        .allowMainThreadQueries().fallbackToDestructiveMigration().build()
                // Returns the value assigned just above; build() returns a non-null database.
                mInstance!!
            } else {
                mInstance!!
            }
        }

        /**
         * This is the file name of the SQLite database under the app's databases directory.
         * Changing it opens a new, empty file.
         */
        const val EMAT_DB_NAME = "emat_database"
        /**
         * Because of the destructive fallback, raising this number without adding a Migration
         * drops all tables on the next open. For example, a device holding version 8 data that
         * opens a build declaring 9 starts with empty tables.
         */
        const val EMAT_DB_VERSION = 8

    }

}
