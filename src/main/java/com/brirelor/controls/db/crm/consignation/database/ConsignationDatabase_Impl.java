/*
 * Builds and opens an SQLite database with four tables (consignation instances, consignation
 * equipment, consignations and equipment history) through a Room open helper. createOpenHelper
 * wires a delegate that creates, drops and checks the schema, and it also keeps the database
 * handle and starts invalidation tracking when the file opens. The same four table names recur in
 * the CREATE statements, the DROP statements, the migration check, the invalidation tracker and
 * clearAllTables, so a table change must be made in every one of them. DAO objects are created
 * lazily, one per database instance, and each receives this database.
 */
package com.brirelor.controls.db.crm.consignation.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brirelor.controls.db.crm.consignation.dao.ConsignationDAO;
import com.brirelor.controls.db.crm.consignation.dao.ConsignationDAO_Impl;
import com.brirelor.controls.db.crm.consignation.dao.ConsignationEquipmentDAO;
import com.brirelor.controls.db.crm.consignation.dao.ConsignationEquipmentDAO_Impl;
import com.brirelor.controls.db.crm.consignation.dao.ConsignationInstanceDAO;
import com.brirelor.controls.db.crm.consignation.dao.ConsignationInstanceDAO_Impl;
import com.brirelor.controls.db.crm.consignation.dao.EquipmentHistoricDAO;
import com.brirelor.controls.db.crm.consignation.dao.EquipmentHistoricDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database whose schema is described in SQL text and in TableInfo objects rather than
 * read from annotations at runtime, so the two descriptions must agree column for column.
 */
public class ConsignationDatabase_Impl extends ConsignationDatabase {
  /**
   * The DAO fields are volatile so that a thread reading a non-null value through the
   * unsynchronized fast path in the getters sees a fully constructed object.
   */
  private volatile ConsignationInstanceDAO _consignationInstanceDAO;

  private volatile ConsignationEquipmentDAO _consignationEquipmentDAO;

  private volatile ConsignationDAO _consignationDAO;

  private volatile EquipmentHistoricDAO _equipmentHistoricDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2 is passed to the delegate, and the two hash strings after it go to
    // RoomOpenHelper, which compares them with what is stored in an existing file. The first one
    // must equal the value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run against a file that already holds the table without failing.
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `consignation_instance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `instance_id` INTEGER NOT NULL, `lequip` TEXT NOT NULL, `struct_item_id` INTEGER NOT NULL, `equip_id` INTEGER NOT NULL, `equip_name_` TEXT NOT NULL, `cat_sous_equip_id` INTEGER NOT NULL, `cat_equip_id` INTEGER NOT NULL, `cat_sous_equip_name` TEXT NOT NULL, `cat_equip_name` TEXT NOT NULL, `instance_code` TEXT NOT NULL, `localisation` TEXT NOT NULL, `OuvrageId` INTEGER NOT NULL, `EquipQItemId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `consignation_equipment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `equip_id` INTEGER NOT NULL, `equip_name` TEXT NOT NULL, `cat_sous_equip_id` INTEGER NOT NULL, `cat_equip_id` INTEGER NOT NULL, `cat_sous_equip_name` TEXT NOT NULL, `cat_equip_name` TEXT NOT NULL, `equip_is_scan` INTEGER NOT NULL)");
        // Only responsetitle and ResponseStatut may be NULL here, and validateMigration marks
        // exactly these two as not-notNull. Any change must be made in both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `consignation` (`generate_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `responseId1` INTEGER NOT NULL, `ResponseDateCreation1` INTEGER NOT NULL, `ResponseCreator` TEXT NOT NULL, `FormId1` INTEGER NOT NULL, `responseId2` INTEGER NOT NULL, `FormId2` INTEGER NOT NULL, `OuvrageId` INTEGER NOT NULL, `responsetitle` TEXT, `ResponseStatut` INTEGER)");
        // Four TEXT columns (OuvrageFormQuestTitle, creator, EquipName, OuvrageFormQItemColor) are
        // nullable. All the others carry NOT NULL, and the TableInfo map below repeats this split.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `equipment_historic` (`generateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `InstanceId` INTEGER NOT NULL, `OuvrageId` INTEGER NOT NULL, `lequip` TEXT NOT NULL, `responsetext` TEXT NOT NULL, `responsetitle` TEXT NOT NULL, `responseboolean` INTEGER NOT NULL, `OuvrageFormQuestTitle` TEXT, `creator` TEXT, `datecreation` INTEGER NOT NULL, `EquipId` INTEGER NOT NULL, `EquipName` TEXT, `OuvrageFormId` INTEGER NOT NULL, `ResponseId` INTEGER NOT NULL, `OuvrageFormQItemColor` TEXT)");
        // Bookkeeping table holding a single row with a fixed id, so INSERT OR REPLACE overwrites
        // that row instead of adding one each time the tables are created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"21049128617101cb1e548065f973f4c5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four data tables. room_master_table stays, and a later createAllTables
        // replaces its row.
        _db.execSQL("DROP TABLE IF EXISTS `consignation_instance`");
        _db.execSQL("DROP TABLE IF EXISTS `consignation_equipment`");
        _db.execSQL("DROP TABLE IF EXISTS `consignation`");
        _db.execSQL("DROP TABLE IF EXISTS `equipment_historic`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is inherited and may be null when no callbacks were registered. Callbacks run
        // in list order with the same handle.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is set up and before user callbacks
        // run, so code called from either of them can already use the database.
        mDatabase = _db;
        // Prepares change tracking for the tables listed in createInvalidationTracker on this
        // connection.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected shape of each table is rebuilt by hand. In each Column, the boolean is
        // notNull and the last int is the primary-key position: 1 for the single key column, 0 for
        // all others. The map capacity matches the column count, 14 here.
        final HashMap<String, TableInfo.Column> _columnsConsignationInstance = new HashMap<String, TableInfo.Column>(14);
        _columnsConsignationInstance.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConsignationInstance.put("instance_id", new TableInfo.Column("instance_id", "INTEGER", true, 0));
        _columnsConsignationInstance.put("lequip", new TableInfo.Column("lequip", "TEXT", true, 0));
        _columnsConsignationInstance.put("struct_item_id", new TableInfo.Column("struct_item_id", "INTEGER", true, 0));
        _columnsConsignationInstance.put("equip_id", new TableInfo.Column("equip_id", "INTEGER", true, 0));
        _columnsConsignationInstance.put("equip_name_", new TableInfo.Column("equip_name_", "TEXT", true, 0));
        _columnsConsignationInstance.put("cat_sous_equip_id", new TableInfo.Column("cat_sous_equip_id", "INTEGER", true, 0));
        _columnsConsignationInstance.put("cat_equip_id", new TableInfo.Column("cat_equip_id", "INTEGER", true, 0));
        _columnsConsignationInstance.put("cat_sous_equip_name", new TableInfo.Column("cat_sous_equip_name", "TEXT", true, 0));
        _columnsConsignationInstance.put("cat_equip_name", new TableInfo.Column("cat_equip_name", "TEXT", true, 0));
        _columnsConsignationInstance.put("instance_code", new TableInfo.Column("instance_code", "TEXT", true, 0));
        _columnsConsignationInstance.put("localisation", new TableInfo.Column("localisation", "TEXT", true, 0));
        _columnsConsignationInstance.put("OuvrageId", new TableInfo.Column("OuvrageId", "INTEGER", true, 0));
        _columnsConsignationInstance.put("EquipQItemId", new TableInfo.Column("EquipQItemId", "INTEGER", true, 0));
        // Empty foreign-key and index sets mean the existing table must have none of either for
        // the comparison to succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsignationInstance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsignationInstance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsignationInstance = new TableInfo("consignation_instance", _columnsConsignationInstance, _foreignKeysConsignationInstance, _indicesConsignationInstance);
        // Reads the real columns, keys and indices of the table as it exists in the opened file
        // after migrations ran.
        final TableInfo _existingConsignationInstance = TableInfo.read(_db, "consignation_instance");
        // Any difference, for example a column left nullable that is declared NOT NULL above,
        // aborts the open with an exception that prints both the expected and the found shapes.
        if (! _infoConsignationInstance.equals(_existingConsignationInstance)) {
          throw new IllegalStateException("Migration didn't properly handle consignation_instance(com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance).\n"
                  + " Expected:\n" + _infoConsignationInstance + "\n"
                  + " Found:\n" + _existingConsignationInstance);
        }
        final HashMap<String, TableInfo.Column> _columnsConsignationEquipment = new HashMap<String, TableInfo.Column>(8);
        _columnsConsignationEquipment.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConsignationEquipment.put("equip_id", new TableInfo.Column("equip_id", "INTEGER", true, 0));
        _columnsConsignationEquipment.put("equip_name", new TableInfo.Column("equip_name", "TEXT", true, 0));
        _columnsConsignationEquipment.put("cat_sous_equip_id", new TableInfo.Column("cat_sous_equip_id", "INTEGER", true, 0));
        _columnsConsignationEquipment.put("cat_equip_id", new TableInfo.Column("cat_equip_id", "INTEGER", true, 0));
        _columnsConsignationEquipment.put("cat_sous_equip_name", new TableInfo.Column("cat_sous_equip_name", "TEXT", true, 0));
        _columnsConsignationEquipment.put("cat_equip_name", new TableInfo.Column("cat_equip_name", "TEXT", true, 0));
        _columnsConsignationEquipment.put("equip_is_scan", new TableInfo.Column("equip_is_scan", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsignationEquipment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsignationEquipment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsignationEquipment = new TableInfo("consignation_equipment", _columnsConsignationEquipment, _foreignKeysConsignationEquipment, _indicesConsignationEquipment);
        final TableInfo _existingConsignationEquipment = TableInfo.read(_db, "consignation_equipment");
        if (! _infoConsignationEquipment.equals(_existingConsignationEquipment)) {
          throw new IllegalStateException("Migration didn't properly handle consignation_equipment(com.brirelor.controls.db.crm.consignation.entity.ConsignationEquipment).\n"
                  + " Expected:\n" + _infoConsignationEquipment + "\n"
                  + " Found:\n" + _existingConsignationEquipment);
        }
        // Same check for the consignation table. Its key column is generate_id rather than id, and
        // the last two columns are declared nullable.
        final HashMap<String, TableInfo.Column> _columnsConsignation = new HashMap<String, TableInfo.Column>(10);
        _columnsConsignation.put("generate_id", new TableInfo.Column("generate_id", "INTEGER", true, 1));
        _columnsConsignation.put("responseId1", new TableInfo.Column("responseId1", "INTEGER", true, 0));
        _columnsConsignation.put("ResponseDateCreation1", new TableInfo.Column("ResponseDateCreation1", "INTEGER", true, 0));
        _columnsConsignation.put("ResponseCreator", new TableInfo.Column("ResponseCreator", "TEXT", true, 0));
        _columnsConsignation.put("FormId1", new TableInfo.Column("FormId1", "INTEGER", true, 0));
        _columnsConsignation.put("responseId2", new TableInfo.Column("responseId2", "INTEGER", true, 0));
        _columnsConsignation.put("FormId2", new TableInfo.Column("FormId2", "INTEGER", true, 0));
        _columnsConsignation.put("OuvrageId", new TableInfo.Column("OuvrageId", "INTEGER", true, 0));
        _columnsConsignation.put("responsetitle", new TableInfo.Column("responsetitle", "TEXT", false, 0));
        _columnsConsignation.put("ResponseStatut", new TableInfo.Column("ResponseStatut", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsignation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsignation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsignation = new TableInfo("consignation", _columnsConsignation, _foreignKeysConsignation, _indicesConsignation);
        final TableInfo _existingConsignation = TableInfo.read(_db, "consignation");
        if (! _infoConsignation.equals(_existingConsignation)) {
          throw new IllegalStateException("Migration didn't properly handle consignation(com.brirelor.controls.db.crm.consignation.entity.Consignation).\n"
                  + " Expected:\n" + _infoConsignation + "\n"
                  + " Found:\n" + _existingConsignation);
        }
        // Fifteen columns. Note that the key here is generateId in camel case, unlike generate_id
        // in consignation, and the names must match the CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsEquipmentHistoric = new HashMap<String, TableInfo.Column>(15);
        _columnsEquipmentHistoric.put("generateId", new TableInfo.Column("generateId", "INTEGER", true, 1));
        _columnsEquipmentHistoric.put("InstanceId", new TableInfo.Column("InstanceId", "INTEGER", true, 0));
        _columnsEquipmentHistoric.put("OuvrageId", new TableInfo.Column("OuvrageId", "INTEGER", true, 0));
        _columnsEquipmentHistoric.put("lequip", new TableInfo.Column("lequip", "TEXT", true, 0));
        _columnsEquipmentHistoric.put("responsetext", new TableInfo.Column("responsetext", "TEXT", true, 0));
        _columnsEquipmentHistoric.put("responsetitle", new TableInfo.Column("responsetitle", "TEXT", true, 0));
        _columnsEquipmentHistoric.put("responseboolean", new TableInfo.Column("responseboolean", "INTEGER", true, 0));
        _columnsEquipmentHistoric.put("OuvrageFormQuestTitle", new TableInfo.Column("OuvrageFormQuestTitle", "TEXT", false, 0));
        _columnsEquipmentHistoric.put("creator", new TableInfo.Column("creator", "TEXT", false, 0));
        _columnsEquipmentHistoric.put("datecreation", new TableInfo.Column("datecreation", "INTEGER", true, 0));
        _columnsEquipmentHistoric.put("EquipId", new TableInfo.Column("EquipId", "INTEGER", true, 0));
        _columnsEquipmentHistoric.put("EquipName", new TableInfo.Column("EquipName", "TEXT", false, 0));
        _columnsEquipmentHistoric.put("OuvrageFormId", new TableInfo.Column("OuvrageFormId", "INTEGER", true, 0));
        _columnsEquipmentHistoric.put("ResponseId", new TableInfo.Column("ResponseId", "INTEGER", true, 0));
        _columnsEquipmentHistoric.put("OuvrageFormQItemColor", new TableInfo.Column("OuvrageFormQItemColor", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipmentHistoric = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquipmentHistoric = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEquipmentHistoric = new TableInfo("equipment_historic", _columnsEquipmentHistoric, _foreignKeysEquipmentHistoric, _indicesEquipmentHistoric);
        final TableInfo _existingEquipmentHistoric = TableInfo.read(_db, "equipment_historic");
        if (! _infoEquipmentHistoric.equals(_existingEquipmentHistoric)) {
          throw new IllegalStateException("Migration didn't properly handle equipment_historic(com.brirelor.controls.db.crm.consignation.entity.EquipmentInstanceHistoric).\n"
                  + " Expected:\n" + _infoEquipmentHistoric + "\n"
                  + " Found:\n" + _existingEquipmentHistoric);
        }
      }
    }, "21049128617101cb1e548065f973f4c5", "c429c370b6d8c0be66a418b589f3daf8");
    // The database file name and the callback built above go into the helper configuration.
    // Opening, creating and upgrading all flow through that callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the DatabaseConfiguration decides which SQLite helper implementation
    // actually backs the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The names passed here must match the created tables. A table missing from this list would
    // not trigger observers when its rows change.
    return new InvalidationTracker(this, "consignation_instance","consignation_equipment","consignation","equipment_historic");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since deleting rows, checkpointing and vacuuming can all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes run in one transaction, so either all tables are emptied or, on an
      // exception, endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `consignation_instance`");
      _db.execSQL("DELETE FROM `consignation_equipment`");
      _db.execSQL("DELETE FROM `consignation`");
      _db.execSQL("DELETE FROM `equipment_historic`");
      // Without this call, endTransaction would roll the deletes back even when no exception was
      // thrown.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on failure as well, so the checkpoint and the vacuum attempt happen
      // even after a rolled-back delete.
      super.endTransaction();
      // A FULL write-ahead-log checkpoint copies committed pages into the main file. The cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when this is called within another transaction. DELETE does not
      // reset AUTOINCREMENT counters, so new ids continue after the old highest.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConsignationInstanceDAO getConsignationInstanceDAO() {
    // Double-checked lazy creation: the common case returns without locking, and only the first
    // callers race into the synchronized block.
    if (_consignationInstanceDAO != null) {
      return _consignationInstanceDAO;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and acquiring the monitor. This way exactly one instance is stored.
        if(_consignationInstanceDAO == null) {
          _consignationInstanceDAO = new ConsignationInstanceDAO_Impl(this);
        }
        return _consignationInstanceDAO;
      }
    }
  }

  @Override
  public ConsignationEquipmentDAO getConsignationEquipmentDAO() {
    // Same lazy, locked, single-instance pattern as above. All four getters synchronize on this
    // database object, so they can briefly wait on each other.
    if (_consignationEquipmentDAO != null) {
      return _consignationEquipmentDAO;
    } else {
      synchronized(this) {
        if(_consignationEquipmentDAO == null) {
          _consignationEquipmentDAO = new ConsignationEquipmentDAO_Impl(this);
        }
        return _consignationEquipmentDAO;
      }
    }
  }

  @Override
  public ConsignationDAO getConsignationDAO() {
    // Same pattern for the consignation DAO, bound to this database instance.
    if (_consignationDAO != null) {
      return _consignationDAO;
    } else {
      synchronized(this) {
        if(_consignationDAO == null) {
          _consignationDAO = new ConsignationDAO_Impl(this);
        }
        return _consignationDAO;
      }
    }
  }

  @Override
  public EquipmentHistoricDAO getEquipmentHistoricDAO() {
    // Same pattern for the equipment history DAO, the last of the four lazily created accessors.
    if (_equipmentHistoricDAO != null) {
      return _equipmentHistoricDAO;
    } else {
      synchronized(this) {
        if(_equipmentHistoricDAO == null) {
          _equipmentHistoricDAO = new EquipmentHistoricDAO_Impl(this);
        }
        return _equipmentHistoricDAO;
      }
    }
  }
}
