/*
 * Builds and opens the SQLite database behind EmatDatabase through Room. On first open it creates
 * 32 data tables plus room_master_table, and it drops them for a destructive rebuild. After a
 * migration it checks each of the 32 tables against a hard-coded expected schema and throws
 * IllegalStateException on the first mismatch. createOpenHelper wires a RoomOpenHelper delegate
 * into the configured helper factory, and onOpen stores the connection and starts the invalidation
 * tracker built over the same 32 table names. clearAllTables empties those tables in one
 * transaction, then checkpoints and vacuums the file, and each DAO getter lazily builds one
 * implementation bound to this database and caches it.
 */
package com.brirelor.controls.db.emat.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brirelor.controls.db.emat.dao.CasierDAO;
import com.brirelor.controls.db.emat.dao.CasierDAO_Impl;
import com.brirelor.controls.db.emat.dao.ClasseDAO;
import com.brirelor.controls.db.emat.dao.ClasseDAO_Impl;
import com.brirelor.controls.db.emat.dao.DepartmentDAO;
import com.brirelor.controls.db.emat.dao.DepartmentDAO_Impl;
import com.brirelor.controls.db.emat.dao.EquipmentDAO;
import com.brirelor.controls.db.emat.dao.EquipmentDAO_Impl;
import com.brirelor.controls.db.emat.dao.MaterialListDAO;
import com.brirelor.controls.db.emat.dao.MaterialListDAO_Impl;
import com.brirelor.controls.db.emat.dao.MessageDAO;
import com.brirelor.controls.db.emat.dao.MessageDAO_Impl;
import com.brirelor.controls.db.emat.dao.OrganizationDAO;
import com.brirelor.controls.db.emat.dao.OrganizationDAO_Impl;
import com.brirelor.controls.db.emat.dao.POReceiptDAO;
import com.brirelor.controls.db.emat.dao.POReceiptDAO_Impl;
import com.brirelor.controls.db.emat.dao.PartClassDAO;
import com.brirelor.controls.db.emat.dao.PartClassDAO_Impl;
import com.brirelor.controls.db.emat.dao.PartStoreDAO;
import com.brirelor.controls.db.emat.dao.PartStoreDAO_Impl;
import com.brirelor.controls.db.emat.dao.PersonDAO;
import com.brirelor.controls.db.emat.dao.PersonDAO_Impl;
import com.brirelor.controls.db.emat.dao.PhysicalInventoryDAO;
import com.brirelor.controls.db.emat.dao.PhysicalInventoryDAO_Impl;
import com.brirelor.controls.db.emat.dao.PickTicketDAO;
import com.brirelor.controls.db.emat.dao.PickTicketDAO_Impl;
import com.brirelor.controls.db.emat.dao.PickTicketPartDAO;
import com.brirelor.controls.db.emat.dao.PickTicketPartDAO_Impl;
import com.brirelor.controls.db.emat.dao.ProjectBudgetDAO;
import com.brirelor.controls.db.emat.dao.ProjectBudgetDAO_Impl;
import com.brirelor.controls.db.emat.dao.ProjectDAO;
import com.brirelor.controls.db.emat.dao.ProjectDAO_Impl;
import com.brirelor.controls.db.emat.dao.PurchaseOrderDAO;
import com.brirelor.controls.db.emat.dao.PurchaseOrderDAO_Impl;
import com.brirelor.controls.db.emat.dao.ReceiveOrderDAO;
import com.brirelor.controls.db.emat.dao.ReceiveOrderDAO_Impl;
import com.brirelor.controls.db.emat.dao.ReceiveOrderPartDAO;
import com.brirelor.controls.db.emat.dao.ReceiveOrderPartDAO_Impl;
import com.brirelor.controls.db.emat.dao.ReceiveOrderPartPNLDAO;
import com.brirelor.controls.db.emat.dao.ReceiveOrderPartPNLDAO_Impl;
import com.brirelor.controls.db.emat.dao.ReceiveOrganizationDAO;
import com.brirelor.controls.db.emat.dao.ReceiveOrganizationDAO_Impl;
import com.brirelor.controls.db.emat.dao.ShipViaDAO;
import com.brirelor.controls.db.emat.dao.ShipViaDAO_Impl;
import com.brirelor.controls.db.emat.dao.StockDAO;
import com.brirelor.controls.db.emat.dao.StockDAO_Impl;
import com.brirelor.controls.db.emat.dao.StockPartDAO;
import com.brirelor.controls.db.emat.dao.StockPartDAO_Impl;
import com.brirelor.controls.db.emat.dao.StoreBodySendDAO;
import com.brirelor.controls.db.emat.dao.StoreBodySendDAO_Impl;
import com.brirelor.controls.db.emat.dao.StorePartBinDAO;
import com.brirelor.controls.db.emat.dao.StorePartBinDAO_Impl;
import com.brirelor.controls.db.emat.dao.StorePartDAO;
import com.brirelor.controls.db.emat.dao.StorePartDAO_Impl;
import com.brirelor.controls.db.emat.dao.StorePartLotDAO;
import com.brirelor.controls.db.emat.dao.StorePartLotDAO_Impl;
import com.brirelor.controls.db.emat.dao.SupplierDAO;
import com.brirelor.controls.db.emat.dao.SupplierDAO_Impl;
import com.brirelor.controls.db.emat.dao.UserStoreDAO;
import com.brirelor.controls.db.emat.dao.UserStoreDAO_Impl;
import com.brirelor.controls.db.emat.dao.WorkOrderActivityDAO;
import com.brirelor.controls.db.emat.dao.WorkOrderActivityDAO_Impl;
import com.brirelor.controls.db.emat.dao.WorkOrderDAO;
import com.brirelor.controls.db.emat.dao.WorkOrderDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete EmatDatabase that fills in the schema hooks and DAO accessors. Five places here must
 * name the same tables: the CREATE statements, the DROP statements, the TableInfo maps in
 * validateMigration, the tracker list and the DELETE list in clearAllTables. A table added to one
 * of them must be added to all five, and with matching names and columns.
 */
public class EmatDatabase_Impl extends EmatDatabase {
  /**
   * First of 32 cached DAO fields, one per getter below. Each starts null, is assigned once under
   * synchronized(this) and is never reset. It is volatile so that a thread reading it outside the
   * lock sees a fully constructed instance rather than a partly built one.
   */
  private volatile OrganizationDAO _organizationDAO;

  private volatile UserStoreDAO _userStoreDAO;

  private volatile DepartmentDAO _departmentDAO;

  private volatile MaterialListDAO _materialListDAO;

  private volatile PickTicketDAO _pickTicketDAO;

  private volatile WorkOrderDAO _workOrderDAO;

  private volatile WorkOrderActivityDAO _workOrderActivityDAO;

  private volatile ProjectDAO _projectDAO;

  private volatile ProjectBudgetDAO _projectBudgetDAO;

  private volatile EquipmentDAO _equipmentDAO;

  private volatile PersonDAO _personDAO;

  private volatile StorePartDAO _storePartDAO;

  private volatile StorePartBinDAO _storePartBinDAO;

  private volatile PartStoreDAO _partStoreDAO;

  private volatile ReceiveOrganizationDAO _receiveOrganizationDAO;

  private volatile PurchaseOrderDAO _purchaseOrderDAO;

  private volatile SupplierDAO _supplierDAO;

  private volatile ShipViaDAO _shipViaDAO;

  private volatile PartClassDAO _partClassDAO;

  private volatile ClasseDAO _classeDAO;

  private volatile StockDAO _stockDAO;

  private volatile StockPartDAO _stockPartDAO;

  private volatile MessageDAO _messageDAO;

  private volatile ReceiveOrderDAO _receiveOrderDAO;

  /**
   * Backs getPoReceiptDAO; the field's capitalisation differs from the getter's, so search for
   * both spellings when tracing uses.
   */
  private volatile POReceiptDAO _pOReceiptDAO;

  private volatile PhysicalInventoryDAO _physicalInventoryDAO;

  private volatile ReceiveOrderPartDAO _receiveOrderPartDAO;

  private volatile CasierDAO _casierDAO;

  /**
   * Backs getPnlDAO; the getter name does not repeat the ReceiveOrderPartPNLDAO type name, so
   * callers reach this DAO through getPnlDAO.
   */
  private volatile ReceiveOrderPartPNLDAO _receiveOrderPartPNLDAO;

  private volatile StoreBodySendDAO _storeBodySendDAO;

  private volatile PickTicketPartDAO _pickTicketPartDAO;

  private volatile StorePartLotDAO _storePartLotDAO;

  /**
   * Room's base class calls this once during initialisation with the builder's configuration. It
   * returns a helper that has not yet opened the file, so the table creation, identity check,
   * migration validation and onOpen steps below run only when the database is first opened through
   * that helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 8, and two hash strings follow it at the end of the
    // call. The first hash equals the one createAllTables writes into room_master_table. On open,
    // RoomOpenHelper reads the stored hash and compares it with these strings, and it fails the
    // open if the file holds a schema this code does not expect.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Runs when the file is new, and again after dropAllTables during a destructive rebuild. IF
      // NOT EXISTS turns each statement into a no-op for a table already present, so a table that
      // exists with an older layout is left as it is and would fail validateMigration instead.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each of the 32 tables gets an INTEGER PRIMARY KEY AUTOINCREMENT id. SQLite therefore
        // records the highest id handed out in sqlite_sequence and does not reuse ids after rows
        // are deleted. Apart from id, this table's columns are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_user_organization` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity` TEXT, `description` TEXT)");
        // display is an INTEGER with no NOT NULL, so a row may store null there; the matching
        // validation entry also marks it nullable, and the two must stay in step.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_user_store` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `store_code` TEXT, `organization` TEXT, `description` TEXT, `display` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_department` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `description` TEXT, `organization` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_material_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `organization` TEXT, `description` TEXT, `revision` TEXT)");
        // All six columns besides id accept null, so a pick ticket row can be stored with only
        // some of its codes known.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_pick_ticket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `description` TEXT, `store_code` TEXT, `job_num` TEXT, `equipment_code` TEXT)");
        // Thirteen columns: id plus twelve nullable TEXT fields. validateMigration expects exactly
        // this set, so renaming or retyping any of them requires a migration that produces the
        // same result.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_work_order` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `store_organization` TEXT, `code` TEXT, `description` TEXT, `entity` TEXT, `wobj_status` TEXT, `work_order_status` TEXT, `type` TEXT, `created_by` TEXT, `class` TEXT, `assigned_to` TEXT, `pm_code` TEXT, `materiel` TEXT)");
        // work_order_activity is INTEGER NOT NULL, the one non-id column in this table that
        // rejects null; an insert without it fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_work_order_activity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `work_order_activity` INTEGER NOT NULL, `note` TEXT, `trade_code` TEXT, `code` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `organization` TEXT, `store_organization` TEXT, `description` TEXT)");
        // Column names are compared character for character by validateMigration, so each name
        // here, as spelled, must match its map key there and in any query that reads it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_project_budget` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `store_otganization` TEXT, `budget` TEXT, `entity` TEXT, `project` TEXT, `description` TEXT, `description_code` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_equipment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `organization` TEXT, `store_organization` TEXT, `description` TEXT, `department` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_person` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `code` TEXT, `store_organization` TEXT, `organization` TEXT, `department` TEXT, `emp_trade` TEXT, `class_code` TEXT, `class_organization` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_store_part` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `part_code` TEXT, `description` TEXT, `entity` TEXT, `organization` TEXT, `store_code` TEXT, `code` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_store_part_bin` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `description` TEXT, `part_code` TEXT, `store_code` TEXT, `part_org` TEXT)");
        // stock_quantity is declared TEXT, so SQLite stores quantities as strings. ORDER BY or MAX
        // on it compares text: for example, the value 10 sorts before 9 because the character 1
        // comes before the character 9.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_store_part_mp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stock_quantity` TEXT, `part_code` TEXT, `store_code` TEXT)");
        // Three nullable TEXT columns beside id, with the same shape checked later in
        // validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_receive_organization` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity` TEXT, `devise` TEXT, `description` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_purchsae_order` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `organization` TEXT, `description` TEXT, `store_code` TEXT, `supplier_code` TEXT, `supplier_description` TEXT)");
        // At 16 columns this is the widest table. Apart from id, every field is nullable TEXT,
        // including lead_time and status, so these hold text rather than numbers or enums.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_supplier` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `code` TEXT, `classe_code` TEXT, `devise` TEXT, `contact` TEXT, `contact_name` TEXT, `lead_time` TEXT, `organization` TEXT, `language` TEXT, `fax_number` TEXT, `buyer_code` TEXT, `parent_organization` TEXT, `parent_supplier_code` TEXT, `status` TEXT, `telephone_number` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_shipvia` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mode` TEXT, `description` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_part_class` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classe` TEXT, `description` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_class` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classe` TEXT, `description` TEXT)");
        // record_id is a nullable INTEGER kept beside the row's own id; only id is the primary
        // key, so nothing in the schema prevents duplicate record_id values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_stock` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stock_code` TEXT, `status` TEXT, `store_code` TEXT, `store_description` TEXT, `created_by` TEXT, `record_id` INTEGER)");
        // expected_quantity and physical_quantity are INTEGER while line_number is TEXT. None of
        // them is NOT NULL, so either count can be missing from a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_stock_part` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inventory_code` TEXT, `line_number` TEXT, `part_code` TEXT, `part_organization` TEXT, `store` TEXT, `bin_code` TEXT, `lot_code` TEXT, `expected_quantity` INTEGER, `physical_quantity` INTEGER, `part_description` TEXT, `message` TEXT, `record_id` INTEGER)");
        // The created_by, created_date, comment_text and entity_key_code columns are NOT NULL, so
        // an insert missing any of them is rejected. The record_id, line_num and entity_code
        // columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_comment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `record_id` INTEGER, `line_num` INTEGER, `created_by` TEXT NOT NULL, `created_date` TEXT NOT NULL, `comment_text` TEXT NOT NULL, `entity_key_code` TEXT NOT NULL, `entity_code` TEXT)");
        // Every column in this table is NOT NULL, including date, which is stored as TEXT, so an
        // insert must supply all eleven non-id values or it fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_receive_order` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `line_num` TEXT NOT NULL, `updated_by` TEXT NOT NULL, `receive_order_status` TEXT NOT NULL, `reciept_code` TEXT NOT NULL, `purcase_order_code` TEXT NOT NULL, `reciept_organization_code` TEXT NOT NULL, `reciept_description_code` TEXT NOT NULL, `supplier` TEXT NOT NULL, `date` TEXT NOT NULL, `store` TEXT NOT NULL, `record_id` INTEGER NOT NULL)");
        // All twelve columns are required. number_lines and reception_date are held as TEXT, so
        // SQL comparisons on them compare text, not numbers or dates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_po_receipt` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reception_code` TEXT NOT NULL, `reception_desc` TEXT NOT NULL, `order_code` TEXT NOT NULL, `supplier` TEXT NOT NULL, `store` TEXT NOT NULL, `classe` TEXT NOT NULL, `status` TEXT NOT NULL, `entity` TEXT NOT NULL, `receive_by` TEXT NOT NULL, `reception_date` TEXT NOT NULL, `number_lines` TEXT NOT NULL)");
        // This table name has no emat_ prefix. The drop, validation, tracker and delete lists in
        // this file all use it exactly as written here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `physical_inventory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inventory_code` TEXT, `record_id` INTEGER, `transaction_code` TEXT, `transaction_line_num` TEXT)");
        // Thirteen NOT NULL columns. Quantities such as receipt_quantity and quantity_per_uop are
        // TEXT, so any arithmetic on them in SQL relies on SQLite converting the text to a number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_receive_order_part` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `part_description` TEXT NOT NULL, `part_code` TEXT NOT NULL, `purchase_order_line` TEXT NOT NULL, `bin_code` TEXT NOT NULL, `receipt_quantity` TEXT NOT NULL, `receipt_uop_quantity` TEXT NOT NULL, `quantity_per_uop` TEXT NOT NULL, `equipment_code` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `po_receipt_code` TEXT NOT NULL, `qte_udm_code` TEXT NOT NULL, `line_number` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_casier` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bin_code` TEXT, `bin_description` TEXT, `store_code` TEXT)");
        // Same shape as emat_receive_order_part, except that it adds quantity_recue and has no
        // qte_udm_code or line_number, giving twelve NOT NULL columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_receive_order_part_pnl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `part_description` TEXT NOT NULL, `part_code` TEXT NOT NULL, `purchase_order_line` TEXT NOT NULL, `bin_code` TEXT NOT NULL, `receipt_quantity` TEXT NOT NULL, `receipt_uop_quantity` TEXT NOT NULL, `quantity_recue` TEXT NOT NULL, `quantity_per_uop` TEXT NOT NULL, `equipment_code` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `po_receipt_code` TEXT NOT NULL)");
        // time is INTEGER, so it holds a number rather than text. body, type and section are
        // nullable TEXT, so a row can be saved with any of them missing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_store_body_send` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT, `type` TEXT, `time` INTEGER, `section` TEXT)");
        // Four required TEXT columns; quantity_required is stored as text, not as a number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_pick_ticket_part` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `article` TEXT NOT NULL, `quantity_required` TEXT NOT NULL, `entity` TEXT NOT NULL, `pick_code` TEXT NOT NULL)");
        // Seven columns, all nullable except the id key, tying a lot to a bin, part and store by
        // their codes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emat_store_part_lot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lot` TEXT, `description` TEXT, `lot_org` TEXT, `bin_code` TEXT, `part_code` TEXT, `store_code` TEXT)");
        // room_master_table is kept apart from the DAO tables. dropAllTables does not drop it,
        // clearAllTables does not empty it and the tracker does not watch it, so the stored hash
        // survives those operations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under the fixed id and overwrites its hash when the
        // table already exists. The string must equal the first hash passed to RoomOpenHelper, or
        // the identity check on open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ceb545f8f4af031d3e94e7af9d69ba61\")");
      }

      // Drops the 32 data tables so that createAllTables can rebuild them when Room falls back to
      // a destructive migration. IF EXISTS lets it run when some tables are absent. Every stored
      // row is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `emat_user_organization`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_user_store`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_department`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_material_list`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_pick_ticket`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_work_order`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_work_order_activity`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_project`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_project_budget`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_equipment`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_person`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_store_part`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_store_part_bin`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_store_part_mp`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_receive_organization`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_purchsae_order`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_supplier`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_shipvia`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_part_class`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_class`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_stock`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_stock_part`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_comment`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_receive_order`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_po_receipt`");
        _db.execSQL("DROP TABLE IF EXISTS `physical_inventory`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_receive_order_part`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_casier`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_receive_order_part_pnl`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_store_body_send`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_pick_ticket_part`");
        _db.execSQL("DROP TABLE IF EXISTS `emat_store_part_lot`");
      }

      // Runs once the tables of a new file exist and only forwards to the builder's callbacks, in
      // list order. When no callbacks were added, mCallbacks is null and nothing happens.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters here. mDatabase is set first, then the tracker is initialised, then the
      // builder's callbacks run. Code in those callbacks can therefore rely on both the connection
      // and the tracker being ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Hands the open connection to the InvalidationTracker so it can record changes to the
        // tables listed in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations have run. For each of the 32 tables it builds the expected
      // TableInfo and compares it with the live schema. The first mismatch throws
      // IllegalStateException showing both versions, so later tables go unchecked and the open
      // fails.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The HashMap capacity equals the column count, here 3. Each Column gives the name,
        // declared type, NOT NULL flag and primary-key position; position 1 marks id as the only
        // key column and 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsEmatUserOrganization = new HashMap<String, TableInfo.Column>(3);
        _columnsEmatUserOrganization.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatUserOrganization.put("entity", new TableInfo.Column("entity", "TEXT", false, 0));
        _columnsEmatUserOrganization.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        // Empty foreign-key and index sets declare that the table has neither; every table checked
        // below declares the same empty sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatUserOrganization = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatUserOrganization = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatUserOrganization = new TableInfo("emat_user_organization", _columnsEmatUserOrganization, _foreignKeysEmatUserOrganization, _indicesEmatUserOrganization);
        // TableInfo.read queries the connection for the table's actual columns and constraints, so
        // this reflects whatever the migration left behind.
        final TableInfo _existingEmatUserOrganization = TableInfo.read(_db, "emat_user_organization");
        // Any difference counts as a mismatch, such as a missing column, an extra one, a changed
        // type or a changed nullability. The message names the table and the entity class expected
        // to map to it.
        if (! _infoEmatUserOrganization.equals(_existingEmatUserOrganization)) {
          throw new IllegalStateException("Migration didn't properly handle emat_user_organization(com.brirelor.controls.db.emat.entities.Organization).\n"
                  + " Expected:\n" + _infoEmatUserOrganization + "\n"
                  + " Found:\n" + _existingEmatUserOrganization);
        }
        // Five columns expected; display must be a nullable INTEGER, matching its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsEmatUserStore = new HashMap<String, TableInfo.Column>(5);
        _columnsEmatUserStore.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatUserStore.put("store_code", new TableInfo.Column("store_code", "TEXT", false, 0));
        _columnsEmatUserStore.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        _columnsEmatUserStore.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatUserStore.put("display", new TableInfo.Column("display", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatUserStore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatUserStore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatUserStore = new TableInfo("emat_user_store", _columnsEmatUserStore, _foreignKeysEmatUserStore, _indicesEmatUserStore);
        final TableInfo _existingEmatUserStore = TableInfo.read(_db, "emat_user_store");
        if (! _infoEmatUserStore.equals(_existingEmatUserStore)) {
          throw new IllegalStateException("Migration didn't properly handle emat_user_store(com.brirelor.controls.db.emat.entities.UserStore).\n"
                  + " Expected:\n" + _infoEmatUserStore + "\n"
                  + " Found:\n" + _existingEmatUserStore);
        }
        // Four columns expected for the department table, all nullable except id.
        final HashMap<String, TableInfo.Column> _columnsEmatDepartment = new HashMap<String, TableInfo.Column>(4);
        _columnsEmatDepartment.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatDepartment.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatDepartment.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatDepartment.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatDepartment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatDepartment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatDepartment = new TableInfo("emat_department", _columnsEmatDepartment, _foreignKeysEmatDepartment, _indicesEmatDepartment);
        final TableInfo _existingEmatDepartment = TableInfo.read(_db, "emat_department");
        if (! _infoEmatDepartment.equals(_existingEmatDepartment)) {
          throw new IllegalStateException("Migration didn't properly handle emat_department(com.brirelor.controls.db.emat.entities.Department).\n"
                  + " Expected:\n" + _infoEmatDepartment + "\n"
                  + " Found:\n" + _existingEmatDepartment);
        }
        // Five columns, including revision, all nullable TEXT except id.
        final HashMap<String, TableInfo.Column> _columnsEmatMaterialList = new HashMap<String, TableInfo.Column>(5);
        _columnsEmatMaterialList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatMaterialList.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatMaterialList.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        _columnsEmatMaterialList.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatMaterialList.put("revision", new TableInfo.Column("revision", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatMaterialList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatMaterialList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatMaterialList = new TableInfo("emat_material_list", _columnsEmatMaterialList, _foreignKeysEmatMaterialList, _indicesEmatMaterialList);
        final TableInfo _existingEmatMaterialList = TableInfo.read(_db, "emat_material_list");
        if (! _infoEmatMaterialList.equals(_existingEmatMaterialList)) {
          throw new IllegalStateException("Migration didn't properly handle emat_material_list(com.brirelor.controls.db.emat.entities.MaterialList).\n"
                  + " Expected:\n" + _infoEmatMaterialList + "\n"
                  + " Found:\n" + _existingEmatMaterialList);
        }
        // Six columns; the four codes and the description must be nullable TEXT for the check to
        // pass.
        final HashMap<String, TableInfo.Column> _columnsEmatPickTicket = new HashMap<String, TableInfo.Column>(6);
        _columnsEmatPickTicket.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatPickTicket.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatPickTicket.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatPickTicket.put("store_code", new TableInfo.Column("store_code", "TEXT", false, 0));
        _columnsEmatPickTicket.put("job_num", new TableInfo.Column("job_num", "TEXT", false, 0));
        _columnsEmatPickTicket.put("equipment_code", new TableInfo.Column("equipment_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatPickTicket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatPickTicket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatPickTicket = new TableInfo("emat_pick_ticket", _columnsEmatPickTicket, _foreignKeysEmatPickTicket, _indicesEmatPickTicket);
        final TableInfo _existingEmatPickTicket = TableInfo.read(_db, "emat_pick_ticket");
        if (! _infoEmatPickTicket.equals(_existingEmatPickTicket)) {
          throw new IllegalStateException("Migration didn't properly handle emat_pick_ticket(com.brirelor.controls.db.emat.entities.PickTicket).\n"
                  + " Expected:\n" + _infoEmatPickTicket + "\n"
                  + " Found:\n" + _existingEmatPickTicket);
        }
        // Thirteen entries, matching the 13 columns of the CREATE statement; the capacity argument
        // shows the same count.
        final HashMap<String, TableInfo.Column> _columnsEmatWorkOrder = new HashMap<String, TableInfo.Column>(13);
        _columnsEmatWorkOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatWorkOrder.put("store_organization", new TableInfo.Column("store_organization", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("entity", new TableInfo.Column("entity", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("wobj_status", new TableInfo.Column("wobj_status", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("work_order_status", new TableInfo.Column("work_order_status", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("class", new TableInfo.Column("class", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("assigned_to", new TableInfo.Column("assigned_to", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("pm_code", new TableInfo.Column("pm_code", "TEXT", false, 0));
        _columnsEmatWorkOrder.put("materiel", new TableInfo.Column("materiel", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatWorkOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatWorkOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatWorkOrder = new TableInfo("emat_work_order", _columnsEmatWorkOrder, _foreignKeysEmatWorkOrder, _indicesEmatWorkOrder);
        final TableInfo _existingEmatWorkOrder = TableInfo.read(_db, "emat_work_order");
        if (! _infoEmatWorkOrder.equals(_existingEmatWorkOrder)) {
          throw new IllegalStateException("Migration didn't properly handle emat_work_order(com.brirelor.controls.db.emat.entities.WorkOrder).\n"
                  + " Expected:\n" + _infoEmatWorkOrder + "\n"
                  + " Found:\n" + _existingEmatWorkOrder);
        }
        // work_order_activity is the one entry besides id whose NOT NULL flag is true; a migration
        // that made it nullable would fail here.
        final HashMap<String, TableInfo.Column> _columnsEmatWorkOrderActivity = new HashMap<String, TableInfo.Column>(5);
        _columnsEmatWorkOrderActivity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatWorkOrderActivity.put("work_order_activity", new TableInfo.Column("work_order_activity", "INTEGER", true, 0));
        _columnsEmatWorkOrderActivity.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsEmatWorkOrderActivity.put("trade_code", new TableInfo.Column("trade_code", "TEXT", false, 0));
        _columnsEmatWorkOrderActivity.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatWorkOrderActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatWorkOrderActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatWorkOrderActivity = new TableInfo("emat_work_order_activity", _columnsEmatWorkOrderActivity, _foreignKeysEmatWorkOrderActivity, _indicesEmatWorkOrderActivity);
        final TableInfo _existingEmatWorkOrderActivity = TableInfo.read(_db, "emat_work_order_activity");
        if (! _infoEmatWorkOrderActivity.equals(_existingEmatWorkOrderActivity)) {
          throw new IllegalStateException("Migration didn't properly handle emat_work_order_activity(com.brirelor.controls.db.emat.entities.WorkOrderActivity).\n"
                  + " Expected:\n" + _infoEmatWorkOrderActivity + "\n"
                  + " Found:\n" + _existingEmatWorkOrderActivity);
        }
        // Five columns, including both organization and store_organization, each nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsEmatProject = new HashMap<String, TableInfo.Column>(5);
        _columnsEmatProject.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatProject.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatProject.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        _columnsEmatProject.put("store_organization", new TableInfo.Column("store_organization", "TEXT", false, 0));
        _columnsEmatProject.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatProject = new TableInfo("emat_project", _columnsEmatProject, _foreignKeysEmatProject, _indicesEmatProject);
        final TableInfo _existingEmatProject = TableInfo.read(_db, "emat_project");
        if (! _infoEmatProject.equals(_existingEmatProject)) {
          throw new IllegalStateException("Migration didn't properly handle emat_project(com.brirelor.controls.db.emat.entities.Project).\n"
                  + " Expected:\n" + _infoEmatProject + "\n"
                  + " Found:\n" + _existingEmatProject);
        }
        // Seven columns; the keys, including store_otganization, must match the live column names
        // exactly.
        final HashMap<String, TableInfo.Column> _columnsEmatProjectBudget = new HashMap<String, TableInfo.Column>(7);
        _columnsEmatProjectBudget.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatProjectBudget.put("store_otganization", new TableInfo.Column("store_otganization", "TEXT", false, 0));
        _columnsEmatProjectBudget.put("budget", new TableInfo.Column("budget", "TEXT", false, 0));
        _columnsEmatProjectBudget.put("entity", new TableInfo.Column("entity", "TEXT", false, 0));
        _columnsEmatProjectBudget.put("project", new TableInfo.Column("project", "TEXT", false, 0));
        _columnsEmatProjectBudget.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatProjectBudget.put("description_code", new TableInfo.Column("description_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatProjectBudget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatProjectBudget = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatProjectBudget = new TableInfo("emat_project_budget", _columnsEmatProjectBudget, _foreignKeysEmatProjectBudget, _indicesEmatProjectBudget);
        final TableInfo _existingEmatProjectBudget = TableInfo.read(_db, "emat_project_budget");
        if (! _infoEmatProjectBudget.equals(_existingEmatProjectBudget)) {
          throw new IllegalStateException("Migration didn't properly handle emat_project_budget(com.brirelor.controls.db.emat.entities.ProjectBudget).\n"
                  + " Expected:\n" + _infoEmatProjectBudget + "\n"
                  + " Found:\n" + _existingEmatProjectBudget);
        }
        // Six columns; department is nullable TEXT, just like the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsEmatEquipment = new HashMap<String, TableInfo.Column>(6);
        _columnsEmatEquipment.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatEquipment.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatEquipment.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        _columnsEmatEquipment.put("store_organization", new TableInfo.Column("store_organization", "TEXT", false, 0));
        _columnsEmatEquipment.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatEquipment.put("department", new TableInfo.Column("department", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatEquipment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatEquipment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatEquipment = new TableInfo("emat_equipment", _columnsEmatEquipment, _foreignKeysEmatEquipment, _indicesEmatEquipment);
        final TableInfo _existingEmatEquipment = TableInfo.read(_db, "emat_equipment");
        if (! _infoEmatEquipment.equals(_existingEmatEquipment)) {
          throw new IllegalStateException("Migration didn't properly handle emat_equipment(com.brirelor.controls.db.emat.entities.Equipment).\n"
                  + " Expected:\n" + _infoEmatEquipment + "\n"
                  + " Found:\n" + _existingEmatEquipment);
        }
        // Nine columns, all nullable TEXT apart from the integer id key.
        final HashMap<String, TableInfo.Column> _columnsEmatPerson = new HashMap<String, TableInfo.Column>(9);
        _columnsEmatPerson.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatPerson.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatPerson.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatPerson.put("store_organization", new TableInfo.Column("store_organization", "TEXT", false, 0));
        _columnsEmatPerson.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        _columnsEmatPerson.put("department", new TableInfo.Column("department", "TEXT", false, 0));
        _columnsEmatPerson.put("emp_trade", new TableInfo.Column("emp_trade", "TEXT", false, 0));
        _columnsEmatPerson.put("class_code", new TableInfo.Column("class_code", "TEXT", false, 0));
        _columnsEmatPerson.put("class_organization", new TableInfo.Column("class_organization", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatPerson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatPerson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatPerson = new TableInfo("emat_person", _columnsEmatPerson, _foreignKeysEmatPerson, _indicesEmatPerson);
        final TableInfo _existingEmatPerson = TableInfo.read(_db, "emat_person");
        if (! _infoEmatPerson.equals(_existingEmatPerson)) {
          throw new IllegalStateException("Migration didn't properly handle emat_person(com.brirelor.controls.db.emat.entities.Person).\n"
                  + " Expected:\n" + _infoEmatPerson + "\n"
                  + " Found:\n" + _existingEmatPerson);
        }
        // Seven columns, holding both part_code and code as separate nullable TEXT fields.
        final HashMap<String, TableInfo.Column> _columnsEmatStorePart = new HashMap<String, TableInfo.Column>(7);
        _columnsEmatStorePart.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatStorePart.put("part_code", new TableInfo.Column("part_code", "TEXT", false, 0));
        _columnsEmatStorePart.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatStorePart.put("entity", new TableInfo.Column("entity", "TEXT", false, 0));
        _columnsEmatStorePart.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        _columnsEmatStorePart.put("store_code", new TableInfo.Column("store_code", "TEXT", false, 0));
        _columnsEmatStorePart.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatStorePart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatStorePart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatStorePart = new TableInfo("emat_store_part", _columnsEmatStorePart, _foreignKeysEmatStorePart, _indicesEmatStorePart);
        final TableInfo _existingEmatStorePart = TableInfo.read(_db, "emat_store_part");
        if (! _infoEmatStorePart.equals(_existingEmatStorePart)) {
          throw new IllegalStateException("Migration didn't properly handle emat_store_part(com.brirelor.controls.db.emat.entities.StorePart).\n"
                  + " Expected:\n" + _infoEmatStorePart + "\n"
                  + " Found:\n" + _existingEmatStorePart);
        }
        // Six columns; part_org, like the others, must stay nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsEmatStorePartBin = new HashMap<String, TableInfo.Column>(6);
        _columnsEmatStorePartBin.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatStorePartBin.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatStorePartBin.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatStorePartBin.put("part_code", new TableInfo.Column("part_code", "TEXT", false, 0));
        _columnsEmatStorePartBin.put("store_code", new TableInfo.Column("store_code", "TEXT", false, 0));
        _columnsEmatStorePartBin.put("part_org", new TableInfo.Column("part_org", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatStorePartBin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatStorePartBin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatStorePartBin = new TableInfo("emat_store_part_bin", _columnsEmatStorePartBin, _foreignKeysEmatStorePartBin, _indicesEmatStorePartBin);
        final TableInfo _existingEmatStorePartBin = TableInfo.read(_db, "emat_store_part_bin");
        if (! _infoEmatStorePartBin.equals(_existingEmatStorePartBin)) {
          throw new IllegalStateException("Migration didn't properly handle emat_store_part_bin(com.brirelor.controls.db.emat.entities.StorePartBin).\n"
                  + " Expected:\n" + _infoEmatStorePartBin + "\n"
                  + " Found:\n" + _existingEmatStorePartBin);
        }
        // The error message ties emat_store_part_mp to the PartStore entity. The table and entity
        // names differ, so search by either one when tracing a failure.
        final HashMap<String, TableInfo.Column> _columnsEmatStorePartMp = new HashMap<String, TableInfo.Column>(4);
        _columnsEmatStorePartMp.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatStorePartMp.put("stock_quantity", new TableInfo.Column("stock_quantity", "TEXT", false, 0));
        _columnsEmatStorePartMp.put("part_code", new TableInfo.Column("part_code", "TEXT", false, 0));
        _columnsEmatStorePartMp.put("store_code", new TableInfo.Column("store_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatStorePartMp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatStorePartMp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatStorePartMp = new TableInfo("emat_store_part_mp", _columnsEmatStorePartMp, _foreignKeysEmatStorePartMp, _indicesEmatStorePartMp);
        final TableInfo _existingEmatStorePartMp = TableInfo.read(_db, "emat_store_part_mp");
        if (! _infoEmatStorePartMp.equals(_existingEmatStorePartMp)) {
          throw new IllegalStateException("Migration didn't properly handle emat_store_part_mp(com.brirelor.controls.db.emat.entities.PartStore).\n"
                  + " Expected:\n" + _infoEmatStorePartMp + "\n"
                  + " Found:\n" + _existingEmatStorePartMp);
        }
        // Four columns; devise is nullable TEXT, just like the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsEmatReceiveOrganization = new HashMap<String, TableInfo.Column>(4);
        _columnsEmatReceiveOrganization.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatReceiveOrganization.put("entity", new TableInfo.Column("entity", "TEXT", false, 0));
        _columnsEmatReceiveOrganization.put("devise", new TableInfo.Column("devise", "TEXT", false, 0));
        _columnsEmatReceiveOrganization.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatReceiveOrganization = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatReceiveOrganization = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatReceiveOrganization = new TableInfo("emat_receive_organization", _columnsEmatReceiveOrganization, _foreignKeysEmatReceiveOrganization, _indicesEmatReceiveOrganization);
        final TableInfo _existingEmatReceiveOrganization = TableInfo.read(_db, "emat_receive_organization");
        if (! _infoEmatReceiveOrganization.equals(_existingEmatReceiveOrganization)) {
          throw new IllegalStateException("Migration didn't properly handle emat_receive_organization(com.brirelor.controls.db.emat.entities.ReceiveOrganization).\n"
                  + " Expected:\n" + _infoEmatReceiveOrganization + "\n"
                  + " Found:\n" + _existingEmatReceiveOrganization);
        }
        // Seven columns; the table name used here must match the CREATE and DROP statements
        // exactly.
        final HashMap<String, TableInfo.Column> _columnsEmatPurchsaeOrder = new HashMap<String, TableInfo.Column>(7);
        _columnsEmatPurchsaeOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatPurchsaeOrder.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatPurchsaeOrder.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        _columnsEmatPurchsaeOrder.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatPurchsaeOrder.put("store_code", new TableInfo.Column("store_code", "TEXT", false, 0));
        _columnsEmatPurchsaeOrder.put("supplier_code", new TableInfo.Column("supplier_code", "TEXT", false, 0));
        _columnsEmatPurchsaeOrder.put("supplier_description", new TableInfo.Column("supplier_description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatPurchsaeOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatPurchsaeOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatPurchsaeOrder = new TableInfo("emat_purchsae_order", _columnsEmatPurchsaeOrder, _foreignKeysEmatPurchsaeOrder, _indicesEmatPurchsaeOrder);
        final TableInfo _existingEmatPurchsaeOrder = TableInfo.read(_db, "emat_purchsae_order");
        if (! _infoEmatPurchsaeOrder.equals(_existingEmatPurchsaeOrder)) {
          throw new IllegalStateException("Migration didn't properly handle emat_purchsae_order(com.brirelor.controls.db.emat.entities.PurchaseOrder).\n"
                  + " Expected:\n" + _infoEmatPurchsaeOrder + "\n"
                  + " Found:\n" + _existingEmatPurchsaeOrder);
        }
        // Sixteen entries, the largest map in this method, matching the supplier CREATE statement
        // column for column.
        final HashMap<String, TableInfo.Column> _columnsEmatSupplier = new HashMap<String, TableInfo.Column>(16);
        _columnsEmatSupplier.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatSupplier.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatSupplier.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsEmatSupplier.put("classe_code", new TableInfo.Column("classe_code", "TEXT", false, 0));
        _columnsEmatSupplier.put("devise", new TableInfo.Column("devise", "TEXT", false, 0));
        _columnsEmatSupplier.put("contact", new TableInfo.Column("contact", "TEXT", false, 0));
        _columnsEmatSupplier.put("contact_name", new TableInfo.Column("contact_name", "TEXT", false, 0));
        _columnsEmatSupplier.put("lead_time", new TableInfo.Column("lead_time", "TEXT", false, 0));
        _columnsEmatSupplier.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        _columnsEmatSupplier.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsEmatSupplier.put("fax_number", new TableInfo.Column("fax_number", "TEXT", false, 0));
        _columnsEmatSupplier.put("buyer_code", new TableInfo.Column("buyer_code", "TEXT", false, 0));
        _columnsEmatSupplier.put("parent_organization", new TableInfo.Column("parent_organization", "TEXT", false, 0));
        _columnsEmatSupplier.put("parent_supplier_code", new TableInfo.Column("parent_supplier_code", "TEXT", false, 0));
        _columnsEmatSupplier.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsEmatSupplier.put("telephone_number", new TableInfo.Column("telephone_number", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatSupplier = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatSupplier = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatSupplier = new TableInfo("emat_supplier", _columnsEmatSupplier, _foreignKeysEmatSupplier, _indicesEmatSupplier);
        final TableInfo _existingEmatSupplier = TableInfo.read(_db, "emat_supplier");
        if (! _infoEmatSupplier.equals(_existingEmatSupplier)) {
          throw new IllegalStateException("Migration didn't properly handle emat_supplier(com.brirelor.controls.db.emat.entities.Supplier).\n"
                  + " Expected:\n" + _infoEmatSupplier + "\n"
                  + " Found:\n" + _existingEmatSupplier);
        }
        // Three columns: id, mode and description.
        final HashMap<String, TableInfo.Column> _columnsEmatShipvia = new HashMap<String, TableInfo.Column>(3);
        _columnsEmatShipvia.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatShipvia.put("mode", new TableInfo.Column("mode", "TEXT", false, 0));
        _columnsEmatShipvia.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatShipvia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatShipvia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatShipvia = new TableInfo("emat_shipvia", _columnsEmatShipvia, _foreignKeysEmatShipvia, _indicesEmatShipvia);
        final TableInfo _existingEmatShipvia = TableInfo.read(_db, "emat_shipvia");
        if (! _infoEmatShipvia.equals(_existingEmatShipvia)) {
          throw new IllegalStateException("Migration didn't properly handle emat_shipvia(com.brirelor.controls.db.emat.entities.ShipVia).\n"
                  + " Expected:\n" + _infoEmatShipvia + "\n"
                  + " Found:\n" + _existingEmatShipvia);
        }
        // Three columns. The layout matches emat_class, but the two tables are checked separately
        // and map to different entities.
        final HashMap<String, TableInfo.Column> _columnsEmatPartClass = new HashMap<String, TableInfo.Column>(3);
        _columnsEmatPartClass.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatPartClass.put("classe", new TableInfo.Column("classe", "TEXT", false, 0));
        _columnsEmatPartClass.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatPartClass = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatPartClass = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatPartClass = new TableInfo("emat_part_class", _columnsEmatPartClass, _foreignKeysEmatPartClass, _indicesEmatPartClass);
        final TableInfo _existingEmatPartClass = TableInfo.read(_db, "emat_part_class");
        if (! _infoEmatPartClass.equals(_existingEmatPartClass)) {
          throw new IllegalStateException("Migration didn't properly handle emat_part_class(com.brirelor.controls.db.emat.entities.PartClass).\n"
                  + " Expected:\n" + _infoEmatPartClass + "\n"
                  + " Found:\n" + _existingEmatPartClass);
        }
        // Three columns, the same as emat_part_class. The message names the Classe entity as the
        // owner of this table.
        final HashMap<String, TableInfo.Column> _columnsEmatClass = new HashMap<String, TableInfo.Column>(3);
        _columnsEmatClass.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatClass.put("classe", new TableInfo.Column("classe", "TEXT", false, 0));
        _columnsEmatClass.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatClass = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatClass = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatClass = new TableInfo("emat_class", _columnsEmatClass, _foreignKeysEmatClass, _indicesEmatClass);
        final TableInfo _existingEmatClass = TableInfo.read(_db, "emat_class");
        if (! _infoEmatClass.equals(_existingEmatClass)) {
          throw new IllegalStateException("Migration didn't properly handle emat_class(com.brirelor.controls.db.emat.entities.Classe).\n"
                  + " Expected:\n" + _infoEmatClass + "\n"
                  + " Found:\n" + _existingEmatClass);
        }
        // Seven columns; record_id is a nullable INTEGER beside the id key.
        final HashMap<String, TableInfo.Column> _columnsEmatStock = new HashMap<String, TableInfo.Column>(7);
        _columnsEmatStock.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatStock.put("stock_code", new TableInfo.Column("stock_code", "TEXT", false, 0));
        _columnsEmatStock.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsEmatStock.put("store_code", new TableInfo.Column("store_code", "TEXT", false, 0));
        _columnsEmatStock.put("store_description", new TableInfo.Column("store_description", "TEXT", false, 0));
        _columnsEmatStock.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0));
        _columnsEmatStock.put("record_id", new TableInfo.Column("record_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatStock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatStock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatStock = new TableInfo("emat_stock", _columnsEmatStock, _foreignKeysEmatStock, _indicesEmatStock);
        final TableInfo _existingEmatStock = TableInfo.read(_db, "emat_stock");
        if (! _infoEmatStock.equals(_existingEmatStock)) {
          throw new IllegalStateException("Migration didn't properly handle emat_stock(com.brirelor.controls.db.emat.entities.Stock).\n"
                  + " Expected:\n" + _infoEmatStock + "\n"
                  + " Found:\n" + _existingEmatStock);
        }
        // Thirteen columns. The two quantities are expected as INTEGER and line_number as TEXT;
        // changing either type would throw here.
        final HashMap<String, TableInfo.Column> _columnsEmatStockPart = new HashMap<String, TableInfo.Column>(13);
        _columnsEmatStockPart.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatStockPart.put("inventory_code", new TableInfo.Column("inventory_code", "TEXT", false, 0));
        _columnsEmatStockPart.put("line_number", new TableInfo.Column("line_number", "TEXT", false, 0));
        _columnsEmatStockPart.put("part_code", new TableInfo.Column("part_code", "TEXT", false, 0));
        _columnsEmatStockPart.put("part_organization", new TableInfo.Column("part_organization", "TEXT", false, 0));
        _columnsEmatStockPart.put("store", new TableInfo.Column("store", "TEXT", false, 0));
        _columnsEmatStockPart.put("bin_code", new TableInfo.Column("bin_code", "TEXT", false, 0));
        _columnsEmatStockPart.put("lot_code", new TableInfo.Column("lot_code", "TEXT", false, 0));
        _columnsEmatStockPart.put("expected_quantity", new TableInfo.Column("expected_quantity", "INTEGER", false, 0));
        _columnsEmatStockPart.put("physical_quantity", new TableInfo.Column("physical_quantity", "INTEGER", false, 0));
        _columnsEmatStockPart.put("part_description", new TableInfo.Column("part_description", "TEXT", false, 0));
        _columnsEmatStockPart.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsEmatStockPart.put("record_id", new TableInfo.Column("record_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatStockPart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatStockPart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatStockPart = new TableInfo("emat_stock_part", _columnsEmatStockPart, _foreignKeysEmatStockPart, _indicesEmatStockPart);
        final TableInfo _existingEmatStockPart = TableInfo.read(_db, "emat_stock_part");
        if (! _infoEmatStockPart.equals(_existingEmatStockPart)) {
          throw new IllegalStateException("Migration didn't properly handle emat_stock_part(com.brirelor.controls.db.emat.entities.StockPart).\n"
                  + " Expected:\n" + _infoEmatStockPart + "\n"
                  + " Found:\n" + _existingEmatStockPart);
        }
        // emat_comment maps to the Message entity, per the message below. Four of its entries are
        // NOT NULL and three are nullable, besides id.
        final HashMap<String, TableInfo.Column> _columnsEmatComment = new HashMap<String, TableInfo.Column>(8);
        _columnsEmatComment.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatComment.put("record_id", new TableInfo.Column("record_id", "INTEGER", false, 0));
        _columnsEmatComment.put("line_num", new TableInfo.Column("line_num", "INTEGER", false, 0));
        _columnsEmatComment.put("created_by", new TableInfo.Column("created_by", "TEXT", true, 0));
        _columnsEmatComment.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0));
        _columnsEmatComment.put("comment_text", new TableInfo.Column("comment_text", "TEXT", true, 0));
        _columnsEmatComment.put("entity_key_code", new TableInfo.Column("entity_key_code", "TEXT", true, 0));
        _columnsEmatComment.put("entity_code", new TableInfo.Column("entity_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatComment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatComment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatComment = new TableInfo("emat_comment", _columnsEmatComment, _foreignKeysEmatComment, _indicesEmatComment);
        final TableInfo _existingEmatComment = TableInfo.read(_db, "emat_comment");
        if (! _infoEmatComment.equals(_existingEmatComment)) {
          throw new IllegalStateException("Migration didn't properly handle emat_comment(com.brirelor.controls.db.emat.entities.Message).\n"
                  + " Expected:\n" + _infoEmatComment + "\n"
                  + " Found:\n" + _existingEmatComment);
        }
        // Twelve entries, and every NOT NULL flag is true, so a migration that relaxed any
        // constraint on this table would fail.
        final HashMap<String, TableInfo.Column> _columnsEmatReceiveOrder = new HashMap<String, TableInfo.Column>(12);
        _columnsEmatReceiveOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatReceiveOrder.put("line_num", new TableInfo.Column("line_num", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("updated_by", new TableInfo.Column("updated_by", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("receive_order_status", new TableInfo.Column("receive_order_status", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("reciept_code", new TableInfo.Column("reciept_code", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("purcase_order_code", new TableInfo.Column("purcase_order_code", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("reciept_organization_code", new TableInfo.Column("reciept_organization_code", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("reciept_description_code", new TableInfo.Column("reciept_description_code", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("supplier", new TableInfo.Column("supplier", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("store", new TableInfo.Column("store", "TEXT", true, 0));
        _columnsEmatReceiveOrder.put("record_id", new TableInfo.Column("record_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatReceiveOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatReceiveOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatReceiveOrder = new TableInfo("emat_receive_order", _columnsEmatReceiveOrder, _foreignKeysEmatReceiveOrder, _indicesEmatReceiveOrder);
        final TableInfo _existingEmatReceiveOrder = TableInfo.read(_db, "emat_receive_order");
        if (! _infoEmatReceiveOrder.equals(_existingEmatReceiveOrder)) {
          throw new IllegalStateException("Migration didn't properly handle emat_receive_order(com.brirelor.controls.db.emat.entities.ReceiveOrder).\n"
                  + " Expected:\n" + _infoEmatReceiveOrder + "\n"
                  + " Found:\n" + _existingEmatReceiveOrder);
        }
        // Twelve entries, all NOT NULL, matching the strict CREATE statement for emat_po_receipt.
        final HashMap<String, TableInfo.Column> _columnsEmatPoReceipt = new HashMap<String, TableInfo.Column>(12);
        _columnsEmatPoReceipt.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatPoReceipt.put("reception_code", new TableInfo.Column("reception_code", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("reception_desc", new TableInfo.Column("reception_desc", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("order_code", new TableInfo.Column("order_code", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("supplier", new TableInfo.Column("supplier", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("store", new TableInfo.Column("store", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("classe", new TableInfo.Column("classe", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("entity", new TableInfo.Column("entity", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("receive_by", new TableInfo.Column("receive_by", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("reception_date", new TableInfo.Column("reception_date", "TEXT", true, 0));
        _columnsEmatPoReceipt.put("number_lines", new TableInfo.Column("number_lines", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatPoReceipt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatPoReceipt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatPoReceipt = new TableInfo("emat_po_receipt", _columnsEmatPoReceipt, _foreignKeysEmatPoReceipt, _indicesEmatPoReceipt);
        final TableInfo _existingEmatPoReceipt = TableInfo.read(_db, "emat_po_receipt");
        if (! _infoEmatPoReceipt.equals(_existingEmatPoReceipt)) {
          throw new IllegalStateException("Migration didn't properly handle emat_po_receipt(com.brirelor.controls.db.emat.entities.POReceipt).\n"
                  + " Expected:\n" + _infoEmatPoReceipt + "\n"
                  + " Found:\n" + _existingEmatPoReceipt);
        }
        // Five columns for physical_inventory, the one table whose name has no emat_ prefix.
        final HashMap<String, TableInfo.Column> _columnsPhysicalInventory = new HashMap<String, TableInfo.Column>(5);
        _columnsPhysicalInventory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPhysicalInventory.put("inventory_code", new TableInfo.Column("inventory_code", "TEXT", false, 0));
        _columnsPhysicalInventory.put("record_id", new TableInfo.Column("record_id", "INTEGER", false, 0));
        _columnsPhysicalInventory.put("transaction_code", new TableInfo.Column("transaction_code", "TEXT", false, 0));
        _columnsPhysicalInventory.put("transaction_line_num", new TableInfo.Column("transaction_line_num", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhysicalInventory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhysicalInventory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhysicalInventory = new TableInfo("physical_inventory", _columnsPhysicalInventory, _foreignKeysPhysicalInventory, _indicesPhysicalInventory);
        final TableInfo _existingPhysicalInventory = TableInfo.read(_db, "physical_inventory");
        if (! _infoPhysicalInventory.equals(_existingPhysicalInventory)) {
          throw new IllegalStateException("Migration didn't properly handle physical_inventory(com.brirelor.controls.db.emat.entities.PhysicalInventory).\n"
                  + " Expected:\n" + _infoPhysicalInventory + "\n"
                  + " Found:\n" + _existingPhysicalInventory);
        }
        // Thirteen entries, all NOT NULL, including qte_udm_code and line_number, which the PNL
        // table lacks.
        final HashMap<String, TableInfo.Column> _columnsEmatReceiveOrderPart = new HashMap<String, TableInfo.Column>(13);
        _columnsEmatReceiveOrderPart.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatReceiveOrderPart.put("part_description", new TableInfo.Column("part_description", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("part_code", new TableInfo.Column("part_code", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("purchase_order_line", new TableInfo.Column("purchase_order_line", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("bin_code", new TableInfo.Column("bin_code", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("receipt_quantity", new TableInfo.Column("receipt_quantity", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("receipt_uop_quantity", new TableInfo.Column("receipt_uop_quantity", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("quantity_per_uop", new TableInfo.Column("quantity_per_uop", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("equipment_code", new TableInfo.Column("equipment_code", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("po_receipt_code", new TableInfo.Column("po_receipt_code", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("qte_udm_code", new TableInfo.Column("qte_udm_code", "TEXT", true, 0));
        _columnsEmatReceiveOrderPart.put("line_number", new TableInfo.Column("line_number", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatReceiveOrderPart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatReceiveOrderPart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatReceiveOrderPart = new TableInfo("emat_receive_order_part", _columnsEmatReceiveOrderPart, _foreignKeysEmatReceiveOrderPart, _indicesEmatReceiveOrderPart);
        final TableInfo _existingEmatReceiveOrderPart = TableInfo.read(_db, "emat_receive_order_part");
        if (! _infoEmatReceiveOrderPart.equals(_existingEmatReceiveOrderPart)) {
          throw new IllegalStateException("Migration didn't properly handle emat_receive_order_part(com.brirelor.controls.db.emat.entities.ReceiveOrderPart).\n"
                  + " Expected:\n" + _infoEmatReceiveOrderPart + "\n"
                  + " Found:\n" + _existingEmatReceiveOrderPart);
        }
        // Four columns; bin_code, bin_description and store_code are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsEmatCasier = new HashMap<String, TableInfo.Column>(4);
        _columnsEmatCasier.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatCasier.put("bin_code", new TableInfo.Column("bin_code", "TEXT", false, 0));
        _columnsEmatCasier.put("bin_description", new TableInfo.Column("bin_description", "TEXT", false, 0));
        _columnsEmatCasier.put("store_code", new TableInfo.Column("store_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatCasier = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatCasier = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatCasier = new TableInfo("emat_casier", _columnsEmatCasier, _foreignKeysEmatCasier, _indicesEmatCasier);
        final TableInfo _existingEmatCasier = TableInfo.read(_db, "emat_casier");
        if (! _infoEmatCasier.equals(_existingEmatCasier)) {
          throw new IllegalStateException("Migration didn't properly handle emat_casier(com.brirelor.controls.db.emat.entities.Casier).\n"
                  + " Expected:\n" + _infoEmatCasier + "\n"
                  + " Found:\n" + _existingEmatCasier);
        }
        // Twelve NOT NULL entries, including quantity_recue; the error message names the
        // ReceiveOrderPartPNL entity.
        final HashMap<String, TableInfo.Column> _columnsEmatReceiveOrderPartPnl = new HashMap<String, TableInfo.Column>(12);
        _columnsEmatReceiveOrderPartPnl.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatReceiveOrderPartPnl.put("part_description", new TableInfo.Column("part_description", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("part_code", new TableInfo.Column("part_code", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("purchase_order_line", new TableInfo.Column("purchase_order_line", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("bin_code", new TableInfo.Column("bin_code", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("receipt_quantity", new TableInfo.Column("receipt_quantity", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("receipt_uop_quantity", new TableInfo.Column("receipt_uop_quantity", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("quantity_recue", new TableInfo.Column("quantity_recue", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("quantity_per_uop", new TableInfo.Column("quantity_per_uop", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("equipment_code", new TableInfo.Column("equipment_code", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 0));
        _columnsEmatReceiveOrderPartPnl.put("po_receipt_code", new TableInfo.Column("po_receipt_code", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatReceiveOrderPartPnl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatReceiveOrderPartPnl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatReceiveOrderPartPnl = new TableInfo("emat_receive_order_part_pnl", _columnsEmatReceiveOrderPartPnl, _foreignKeysEmatReceiveOrderPartPnl, _indicesEmatReceiveOrderPartPnl);
        final TableInfo _existingEmatReceiveOrderPartPnl = TableInfo.read(_db, "emat_receive_order_part_pnl");
        if (! _infoEmatReceiveOrderPartPnl.equals(_existingEmatReceiveOrderPartPnl)) {
          throw new IllegalStateException("Migration didn't properly handle emat_receive_order_part_pnl(com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL).\n"
                  + " Expected:\n" + _infoEmatReceiveOrderPartPnl + "\n"
                  + " Found:\n" + _existingEmatReceiveOrderPartPnl);
        }
        // Five columns; time must stay INTEGER, and body, type and section nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsEmatStoreBodySend = new HashMap<String, TableInfo.Column>(5);
        _columnsEmatStoreBodySend.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatStoreBodySend.put("body", new TableInfo.Column("body", "TEXT", false, 0));
        _columnsEmatStoreBodySend.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsEmatStoreBodySend.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsEmatStoreBodySend.put("section", new TableInfo.Column("section", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatStoreBodySend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatStoreBodySend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatStoreBodySend = new TableInfo("emat_store_body_send", _columnsEmatStoreBodySend, _foreignKeysEmatStoreBodySend, _indicesEmatStoreBodySend);
        final TableInfo _existingEmatStoreBodySend = TableInfo.read(_db, "emat_store_body_send");
        if (! _infoEmatStoreBodySend.equals(_existingEmatStoreBodySend)) {
          throw new IllegalStateException("Migration didn't properly handle emat_store_body_send(com.brirelor.controls.db.emat.entities.StoreBodySend).\n"
                  + " Expected:\n" + _infoEmatStoreBodySend + "\n"
                  + " Found:\n" + _existingEmatStoreBodySend);
        }
        // Five entries; all four non-id columns are NOT NULL TEXT.
        final HashMap<String, TableInfo.Column> _columnsEmatPickTicketPart = new HashMap<String, TableInfo.Column>(5);
        _columnsEmatPickTicketPart.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatPickTicketPart.put("article", new TableInfo.Column("article", "TEXT", true, 0));
        _columnsEmatPickTicketPart.put("quantity_required", new TableInfo.Column("quantity_required", "TEXT", true, 0));
        _columnsEmatPickTicketPart.put("entity", new TableInfo.Column("entity", "TEXT", true, 0));
        _columnsEmatPickTicketPart.put("pick_code", new TableInfo.Column("pick_code", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatPickTicketPart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatPickTicketPart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatPickTicketPart = new TableInfo("emat_pick_ticket_part", _columnsEmatPickTicketPart, _foreignKeysEmatPickTicketPart, _indicesEmatPickTicketPart);
        final TableInfo _existingEmatPickTicketPart = TableInfo.read(_db, "emat_pick_ticket_part");
        if (! _infoEmatPickTicketPart.equals(_existingEmatPickTicketPart)) {
          throw new IllegalStateException("Migration didn't properly handle emat_pick_ticket_part(com.brirelor.controls.db.emat.entities.PickTicketPart).\n"
                  + " Expected:\n" + _infoEmatPickTicketPart + "\n"
                  + " Found:\n" + _existingEmatPickTicketPart);
        }
        // Seven columns, the last table checked; a mismatch here surfaces only after the other 31
        // tables have passed.
        final HashMap<String, TableInfo.Column> _columnsEmatStorePartLot = new HashMap<String, TableInfo.Column>(7);
        _columnsEmatStorePartLot.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmatStorePartLot.put("lot", new TableInfo.Column("lot", "TEXT", false, 0));
        _columnsEmatStorePartLot.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEmatStorePartLot.put("lot_org", new TableInfo.Column("lot_org", "TEXT", false, 0));
        _columnsEmatStorePartLot.put("bin_code", new TableInfo.Column("bin_code", "TEXT", false, 0));
        _columnsEmatStorePartLot.put("part_code", new TableInfo.Column("part_code", "TEXT", false, 0));
        _columnsEmatStorePartLot.put("store_code", new TableInfo.Column("store_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmatStorePartLot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmatStorePartLot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmatStorePartLot = new TableInfo("emat_store_part_lot", _columnsEmatStorePartLot, _foreignKeysEmatStorePartLot, _indicesEmatStorePartLot);
        final TableInfo _existingEmatStorePartLot = TableInfo.read(_db, "emat_store_part_lot");
        if (! _infoEmatStorePartLot.equals(_existingEmatStorePartLot)) {
          throw new IllegalStateException("Migration didn't properly handle emat_store_part_lot(com.brirelor.controls.db.emat.entities.StorePartLot).\n"
                  + " Expected:\n" + _infoEmatStorePartLot + "\n"
                  + " Found:\n" + _existingEmatStorePartLot);
        }
      }
    }, "ceb545f8f4af031d3e94e7af9d69ba61", "d693f273e15f1fe11772c6ea41c3606a");
    // The helper configuration carries the builder's context, the database name and the
    // RoomOpenHelper callback. That callback is how the create, identity-check, validation and
    // open steps above get invoked.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The builder's factory chooses the concrete SQLite helper implementation; this method only
    // hands it the configuration and returns the result.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Names the 32 DAO tables whose changes observers can follow; room_master_table is left out. A
   * new table must be added here as well as to createAllTables, or its changes would not reach
   * observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "emat_user_organization","emat_user_store","emat_department","emat_material_list","emat_pick_ticket","emat_work_order","emat_work_order_activity","emat_project","emat_project_budget","emat_equipment","emat_person","emat_store_part","emat_store_part_bin","emat_store_part_mp","emat_receive_organization","emat_purchsae_order","emat_supplier","emat_shipvia","emat_part_class","emat_class","emat_stock","emat_stock_part","emat_comment","emat_receive_order","emat_po_receipt","physical_inventory","emat_receive_order_part","emat_casier","emat_receive_order_part_pnl","emat_store_body_send","emat_pick_ticket_part","emat_store_part_lot");
  }

  /**
   * Deletes every row from the 32 data tables but keeps the tables themselves and
   * room_master_table, so the schema and the stored hash remain.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes, the checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // A single transaction wraps all the deletes. If any DELETE throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back, so the data is not left
      // half-cleared.
      super.beginTransaction();
      // DELETE leaves the AUTOINCREMENT counters in sqlite_sequence untouched, so new ids continue
      // from the old maximum: after clearing a table whose last id was 57, the next insert gets
      // 58.
      _db.execSQL("DELETE FROM `emat_user_organization`");
      _db.execSQL("DELETE FROM `emat_user_store`");
      _db.execSQL("DELETE FROM `emat_department`");
      _db.execSQL("DELETE FROM `emat_material_list`");
      _db.execSQL("DELETE FROM `emat_pick_ticket`");
      _db.execSQL("DELETE FROM `emat_work_order`");
      _db.execSQL("DELETE FROM `emat_work_order_activity`");
      _db.execSQL("DELETE FROM `emat_project`");
      _db.execSQL("DELETE FROM `emat_project_budget`");
      _db.execSQL("DELETE FROM `emat_equipment`");
      _db.execSQL("DELETE FROM `emat_person`");
      _db.execSQL("DELETE FROM `emat_store_part`");
      _db.execSQL("DELETE FROM `emat_store_part_bin`");
      _db.execSQL("DELETE FROM `emat_store_part_mp`");
      _db.execSQL("DELETE FROM `emat_receive_organization`");
      _db.execSQL("DELETE FROM `emat_purchsae_order`");
      _db.execSQL("DELETE FROM `emat_supplier`");
      _db.execSQL("DELETE FROM `emat_shipvia`");
      _db.execSQL("DELETE FROM `emat_part_class`");
      _db.execSQL("DELETE FROM `emat_class`");
      _db.execSQL("DELETE FROM `emat_stock`");
      _db.execSQL("DELETE FROM `emat_stock_part`");
      _db.execSQL("DELETE FROM `emat_comment`");
      _db.execSQL("DELETE FROM `emat_receive_order`");
      _db.execSQL("DELETE FROM `emat_po_receipt`");
      _db.execSQL("DELETE FROM `physical_inventory`");
      _db.execSQL("DELETE FROM `emat_receive_order_part`");
      _db.execSQL("DELETE FROM `emat_casier`");
      _db.execSQL("DELETE FROM `emat_receive_order_part_pnl`");
      _db.execSQL("DELETE FROM `emat_store_body_send`");
      _db.execSQL("DELETE FROM `emat_pick_ticket_part`");
      _db.execSQL("DELETE FROM `emat_store_part_lot`");
      // Marks the transaction for commit only after all 32 deletes have succeeded; an exception
      // before this line leaves the mark unset.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs after success and failure alike, so the checkpoint and VACUUM are
      // attempted even after a rolled-back clear.
      super.endTransaction();
      // A FULL checkpoint moves logged pages back into the main database file. The cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller still holds an outer
      // transaction, for example by calling this from runInTransaction, the vacuum is skipped and
      // the file keeps its size.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the pages freed by the deletes, which DELETE alone leaves
        // on the free list.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the one OrganizationDAO_Impl bound to this database. After the first call, the
   * unlocked volatile read returns the cached instance without taking the lock.
   */
  @Override
  public OrganizationDAO getOrganizationDAO() {
    // Fast path: once the field is set, callers skip synchronisation entirely.
    if (_organizationDAO != null) {
      return _organizationDAO;
    } else {
      // Locks on the database object itself, which every DAO getter here also uses, so first-time
      // creation of different DAOs is serialised.
      synchronized(this) {
        // Checking again under the lock means that when two threads both saw null, only the first
        // one to enter builds an instance and the second returns it.
        if(_organizationDAO == null) {
          _organizationDAO = new OrganizationDAO_Impl(this);
        }
        return _organizationDAO;
      }
    }
  }

  /**
   * Same double-checked pattern for UserStoreDAO; the instance is created on first use and then
   * returned unchanged for the database's lifetime.
   */
  @Override
  public UserStoreDAO getUserStoreDAO() {
    if (_userStoreDAO != null) {
      return _userStoreDAO;
    } else {
      synchronized(this) {
        if(_userStoreDAO == null) {
          _userStoreDAO = new UserStoreDAO_Impl(this);
        }
        return _userStoreDAO;
      }
    }
  }

  /**
   * Lazily creates DepartmentDAO_Impl, passing this database, and caches it in _departmentDAO.
   */
  @Override
  public DepartmentDAO getDepartmentDAO() {
    if (_departmentDAO != null) {
      return _departmentDAO;
    } else {
      synchronized(this) {
        if(_departmentDAO == null) {
          _departmentDAO = new DepartmentDAO_Impl(this);
        }
        return _departmentDAO;
      }
    }
  }

  /**
   * Creates MaterialListDAO_Impl on the first call only; later calls read the cached volatile
   * field.
   */
  @Override
  public MaterialListDAO getMaterialListDAO() {
    if (_materialListDAO != null) {
      return _materialListDAO;
    } else {
      synchronized(this) {
        if(_materialListDAO == null) {
          _materialListDAO = new MaterialListDAO_Impl(this);
        }
        return _materialListDAO;
      }
    }
  }

  /**
   * Returns the cached PickTicketDAO, creating it under the instance lock if no thread has yet
   * done so.
   */
  @Override
  public PickTicketDAO getPickTicketDAO() {
    if (_pickTicketDAO != null) {
      return _pickTicketDAO;
    } else {
      synchronized(this) {
        if(_pickTicketDAO == null) {
          _pickTicketDAO = new PickTicketDAO_Impl(this);
        }
        return _pickTicketDAO;
      }
    }
  }

  /**
   * Lazily builds WorkOrderDAO_Impl with this database and returns the same object on every later
   * call.
   */
  @Override
  public WorkOrderDAO getWorkOrderDAO() {
    if (_workOrderDAO != null) {
      return _workOrderDAO;
    } else {
      synchronized(this) {
        if(_workOrderDAO == null) {
          _workOrderDAO = new WorkOrderDAO_Impl(this);
        }
        return _workOrderDAO;
      }
    }
  }

  /**
   * Same pattern for WorkOrderActivityDAO; the null check is repeated inside the lock so that
   * racing first callers share one instance.
   */
  @Override
  public WorkOrderActivityDAO getWorkOrderActivityDAO() {
    if (_workOrderActivityDAO != null) {
      return _workOrderActivityDAO;
    } else {
      synchronized(this) {
        if(_workOrderActivityDAO == null) {
          _workOrderActivityDAO = new WorkOrderActivityDAO_Impl(this);
        }
        return _workOrderActivityDAO;
      }
    }
  }

  /**
   * Creates ProjectDAO_Impl once and caches it; there is no way to replace or reset the cached
   * DAO.
   */
  @Override
  public ProjectDAO getProjectDAO() {
    if (_projectDAO != null) {
      return _projectDAO;
    } else {
      synchronized(this) {
        if(_projectDAO == null) {
          _projectDAO = new ProjectDAO_Impl(this);
        }
        return _projectDAO;
      }
    }
  }

  /**
   * Lazily creates ProjectBudgetDAO_Impl bound to this database.
   */
  @Override
  public ProjectBudgetDAO getProjectBudgetDAO() {
    if (_projectBudgetDAO != null) {
      return _projectBudgetDAO;
    } else {
      synchronized(this) {
        if(_projectBudgetDAO == null) {
          _projectBudgetDAO = new ProjectBudgetDAO_Impl(this);
        }
        return _projectBudgetDAO;
      }
    }
  }

  /**
   * Returns the single EquipmentDAO for this database, built on first demand.
   */
  @Override
  public EquipmentDAO getEquipmentDAO() {
    if (_equipmentDAO != null) {
      return _equipmentDAO;
    } else {
      synchronized(this) {
        if(_equipmentDAO == null) {
          _equipmentDAO = new EquipmentDAO_Impl(this);
        }
        return _equipmentDAO;
      }
    }
  }

  /**
   * Creates PersonDAO_Impl under synchronized(this) the first time it is needed, then serves it
   * from the volatile field.
   */
  @Override
  public PersonDAO getPersonDAO() {
    if (_personDAO != null) {
      return _personDAO;
    } else {
      synchronized(this) {
        if(_personDAO == null) {
          _personDAO = new PersonDAO_Impl(this);
        }
        return _personDAO;
      }
    }
  }

  /**
   * Lazily builds and caches StorePartDAO_Impl.
   */
  @Override
  public StorePartDAO getStorePartDAO() {
    if (_storePartDAO != null) {
      return _storePartDAO;
    } else {
      synchronized(this) {
        if(_storePartDAO == null) {
          _storePartDAO = new StorePartDAO_Impl(this);
        }
        return _storePartDAO;
      }
    }
  }

  /**
   * Same lazy, locked creation for StorePartBinDAO.
   */
  @Override
  public StorePartBinDAO getStorePartBinDAO() {
    if (_storePartBinDAO != null) {
      return _storePartBinDAO;
    } else {
      synchronized(this) {
        if(_storePartBinDAO == null) {
          _storePartBinDAO = new StorePartBinDAO_Impl(this);
        }
        return _storePartBinDAO;
      }
    }
  }

  /**
   * Returns the PartStoreDAO. The validation message links the PartStore entity to the
   * emat_store_part_mp table.
   */
  @Override
  public PartStoreDAO getPartStoreDAO() {
    if (_partStoreDAO != null) {
      return _partStoreDAO;
    } else {
      synchronized(this) {
        if(_partStoreDAO == null) {
          _partStoreDAO = new PartStoreDAO_Impl(this);
        }
        return _partStoreDAO;
      }
    }
  }

  /**
   * Lazily creates ReceiveOrganizationDAO_Impl and caches it for later calls.
   */
  @Override
  public ReceiveOrganizationDAO getReceiveOrganizationDAO() {
    if (_receiveOrganizationDAO != null) {
      return _receiveOrganizationDAO;
    } else {
      synchronized(this) {
        if(_receiveOrganizationDAO == null) {
          _receiveOrganizationDAO = new ReceiveOrganizationDAO_Impl(this);
        }
        return _receiveOrganizationDAO;
      }
    }
  }

  /**
   * Creates PurchaseOrderDAO_Impl once, under the instance lock.
   */
  @Override
  public PurchaseOrderDAO getPurchaseOrderDAO() {
    if (_purchaseOrderDAO != null) {
      return _purchaseOrderDAO;
    } else {
      synchronized(this) {
        if(_purchaseOrderDAO == null) {
          _purchaseOrderDAO = new PurchaseOrderDAO_Impl(this);
        }
        return _purchaseOrderDAO;
      }
    }
  }

  /**
   * Returns the cached SupplierDAO, building it with this database on first use.
   */
  @Override
  public SupplierDAO getSupplierDAO() {
    if (_supplierDAO != null) {
      return _supplierDAO;
    } else {
      synchronized(this) {
        if(_supplierDAO == null) {
          _supplierDAO = new SupplierDAO_Impl(this);
        }
        return _supplierDAO;
      }
    }
  }

  /**
   * Lazily builds ShipViaDAO_Impl; concurrent first callers receive the same instance.
   */
  @Override
  public ShipViaDAO getShipViaDAO() {
    if (_shipViaDAO != null) {
      return _shipViaDAO;
    } else {
      synchronized(this) {
        if(_shipViaDAO == null) {
          _shipViaDAO = new ShipViaDAO_Impl(this);
        }
        return _shipViaDAO;
      }
    }
  }

  /**
   * Same pattern for PartClassDAO, created once and cached.
   */
  @Override
  public PartClassDAO getPartClassDAO() {
    if (_partClassDAO != null) {
      return _partClassDAO;
    } else {
      synchronized(this) {
        if(_partClassDAO == null) {
          _partClassDAO = new PartClassDAO_Impl(this);
        }
        return _partClassDAO;
      }
    }
  }

  /**
   * Lazily creates ClasseDAO_Impl; the validation message links the Classe entity to the
   * emat_class table.
   */
  @Override
  public ClasseDAO getClasseDAO() {
    if (_classeDAO != null) {
      return _classeDAO;
    } else {
      synchronized(this) {
        if(_classeDAO == null) {
          _classeDAO = new ClasseDAO_Impl(this);
        }
        return _classeDAO;
      }
    }
  }

  /**
   * Returns the single StockDAO, created on first call.
   */
  @Override
  public StockDAO getStockDAO() {
    if (_stockDAO != null) {
      return _stockDAO;
    } else {
      synchronized(this) {
        if(_stockDAO == null) {
          _stockDAO = new StockDAO_Impl(this);
        }
        return _stockDAO;
      }
    }
  }

  /**
   * Lazily builds StockPartDAO_Impl bound to this database.
   */
  @Override
  public StockPartDAO getStockPartDAO() {
    if (_stockPartDAO != null) {
      return _stockPartDAO;
    } else {
      synchronized(this) {
        if(_stockPartDAO == null) {
          _stockPartDAO = new StockPartDAO_Impl(this);
        }
        return _stockPartDAO;
      }
    }
  }

  /**
   * Returns the MessageDAO. The validation message links the Message entity to the emat_comment
   * table, not to a table named after messages.
   */
  @Override
  public MessageDAO getMessageDAO() {
    if (_messageDAO != null) {
      return _messageDAO;
    } else {
      synchronized(this) {
        if(_messageDAO == null) {
          _messageDAO = new MessageDAO_Impl(this);
        }
        return _messageDAO;
      }
    }
  }

  /**
   * Creates ReceiveOrderDAO_Impl on first use and caches it in _receiveOrderDAO.
   */
  @Override
  public ReceiveOrderDAO getReceiveOrderDAO() {
    if (_receiveOrderDAO != null) {
      return _receiveOrderDAO;
    } else {
      synchronized(this) {
        if(_receiveOrderDAO == null) {
          _receiveOrderDAO = new ReceiveOrderDAO_Impl(this);
        }
        return _receiveOrderDAO;
      }
    }
  }

  /**
   * Lazily creates POReceiptDAO_Impl; the getter is spelled getPoReceiptDAO and the field
   * _pOReceiptDAO.
   */
  @Override
  public POReceiptDAO getPoReceiptDAO() {
    if (_pOReceiptDAO != null) {
      return _pOReceiptDAO;
    } else {
      synchronized(this) {
        if(_pOReceiptDAO == null) {
          _pOReceiptDAO = new POReceiptDAO_Impl(this);
        }
        return _pOReceiptDAO;
      }
    }
  }

  /**
   * Same pattern for PhysicalInventoryDAO, whose table is the one named without the emat_ prefix.
   */
  @Override
  public PhysicalInventoryDAO getPhysicalInventoryDAO() {
    if (_physicalInventoryDAO != null) {
      return _physicalInventoryDAO;
    } else {
      synchronized(this) {
        if(_physicalInventoryDAO == null) {
          _physicalInventoryDAO = new PhysicalInventoryDAO_Impl(this);
        }
        return _physicalInventoryDAO;
      }
    }
  }

  /**
   * Lazily builds ReceiveOrderPartDAO_Impl with this database.
   */
  @Override
  public ReceiveOrderPartDAO getReceiveOrderPartDAO() {
    if (_receiveOrderPartDAO != null) {
      return _receiveOrderPartDAO;
    } else {
      synchronized(this) {
        if(_receiveOrderPartDAO == null) {
          _receiveOrderPartDAO = new ReceiveOrderPartDAO_Impl(this);
        }
        return _receiveOrderPartDAO;
      }
    }
  }

  /**
   * Returns the cached CasierDAO, created under the instance lock when first needed.
   */
  @Override
  public CasierDAO getCasierDAO() {
    if (_casierDAO != null) {
      return _casierDAO;
    } else {
      synchronized(this) {
        if(_casierDAO == null) {
          _casierDAO = new CasierDAO_Impl(this);
        }
        return _casierDAO;
      }
    }
  }

  /**
   * Accessor for ReceiveOrderPartPNLDAO under the shorter name getPnlDAO; it caches one
   * ReceiveOrderPartPNLDAO_Impl in the same double-checked way.
   */
  @Override
  public ReceiveOrderPartPNLDAO getPnlDAO() {
    if (_receiveOrderPartPNLDAO != null) {
      return _receiveOrderPartPNLDAO;
    } else {
      synchronized(this) {
        if(_receiveOrderPartPNLDAO == null) {
          _receiveOrderPartPNLDAO = new ReceiveOrderPartPNLDAO_Impl(this);
        }
        return _receiveOrderPartPNLDAO;
      }
    }
  }

  /**
   * Lazily creates StoreBodySendDAO_Impl and returns the same instance afterwards.
   */
  @Override
  public StoreBodySendDAO getStoreBodySendDAO() {
    if (_storeBodySendDAO != null) {
      return _storeBodySendDAO;
    } else {
      synchronized(this) {
        if(_storeBodySendDAO == null) {
          _storeBodySendDAO = new StoreBodySendDAO_Impl(this);
        }
        return _storeBodySendDAO;
      }
    }
  }

  /**
   * Creates PickTicketPartDAO_Impl once and serves it from the volatile field.
   */
  @Override
  public PickTicketPartDAO getPickTicketPartDAO() {
    if (_pickTicketPartDAO != null) {
      return _pickTicketPartDAO;
    } else {
      synchronized(this) {
        if(_pickTicketPartDAO == null) {
          _pickTicketPartDAO = new PickTicketPartDAO_Impl(this);
        }
        return _pickTicketPartDAO;
      }
    }
  }

  /**
   * Last of the 32 getters. It lazily builds StorePartLotDAO_Impl under the same instance lock
   * used by all the others.
   */
  @Override
  public StorePartLotDAO getStorePartLotDAO() {
    if (_storePartLotDAO != null) {
      return _storePartLotDAO;
    } else {
      synchronized(this) {
        if(_storePartLotDAO == null) {
          _storePartLotDAO = new StorePartLotDAO_Impl(this);
        }
        return _storePartLotDAO;
      }
    }
  }
}
