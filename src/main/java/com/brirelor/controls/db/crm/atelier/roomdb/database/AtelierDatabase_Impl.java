/*
 * Opens and manages the SQLite store behind AtelierDatabase through Room's runtime.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks four tables
 * (type_ouvrages, ouvrages, structure_item, structure_item_level) and runs the registered
 * callbacks. Each time a connection opens, it turns foreign keys on and starts the invalidation
 * tracker, which watches the same four tables. Six getters each build their DAO lazily, once per
 * database instance, and pass this object to it. clearAllTables empties every table in one
 * transaction, then checkpoints and compacts the file.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brirelor.controls.db.crm.atelier.roomdb.dao.LevelWithOuvrageStructuresDAO;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.LevelWithOuvrageStructuresDAO_Impl;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.OuvrageStructureItemDAO;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.OuvrageStructureItemDAO_Impl;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.OuvrageStructureItemLevelDAO;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.OuvrageStructureItemLevelDAO_Impl;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.TypeWithOuvragesDAO;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.TypeWithOuvragesDAO_Impl;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.WorkShopOuvrageDAO;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.WorkShopOuvrageDAO_Impl;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.WorkShopTypeOuvrageDAO;
import com.brirelor.controls.db.crm.atelier.roomdb.dao.WorkShopTypeOuvrageDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Supplies the open helper, the invalidation tracker, table clearing and the six DAO accessors
 * that AtelierDatabase leaves abstract.
 */
@SuppressWarnings("unchecked")
public class AtelierDatabase_Impl extends AtelierDatabase {
  /**
   * Each DAO field starts null and is set at most once by its getter; volatile lets the getter's
   * unlocked first read see a fully built DAO that another thread wrote.
   */
  private volatile WorkShopOuvrageDAO _workShopOuvrageDAO;

  private volatile WorkShopTypeOuvrageDAO _workShopTypeOuvrageDAO;

  private volatile OuvrageStructureItemDAO _ouvrageStructureItemDAO;

  private volatile OuvrageStructureItemLevelDAO _ouvrageStructureItemLevelDAO;

  private volatile TypeWithOuvragesDAO _typeWithOuvragesDAO;

  private volatile LevelWithOuvrageStructuresDAO _levelWithOuvrageStructuresDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 goes to the delegate. The two strings at the end of this call are the
    // identity hash, which must equal the value createAllTables writes into room_master_table, and
    // a legacy hash that RoomOpenHelper also accepts when it checks an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // type_ouvrages is created before ouvrages, whose foreign key names it; IF NOT EXISTS
        // keeps a rerun from failing on tables that are already present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `type_ouvrages` (`OuvrageTypeId` INTEGER NOT NULL, `OuvrageTypeName` TEXT, PRIMARY KEY(`OuvrageTypeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ouvrages` (`OuvrageId` INTEGER NOT NULL, `OuvrageName` TEXT, `OuvrageTypeId` INTEGER NOT NULL, `OuvrageTypeName` TEXT, PRIMARY KEY(`OuvrageId`), FOREIGN KEY(`OuvrageTypeId`) REFERENCES `type_ouvrages`(`OuvrageTypeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // structure_item and structure_item_level hold OuvrageId as a plain column with no foreign
        // key, so the cascade from type_ouvrages reaches only the ouvrages table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `structure_item` (`StructItemId` INTEGER NOT NULL, `StructItemName` TEXT, `StructItemOrder` INTEGER NOT NULL, `StructItemLevel` INTEGER NOT NULL, `StructItemParentId` INTEGER NOT NULL, `OuvrageId` INTEGER NOT NULL, PRIMARY KEY(`StructItemId`))");
        // SQLite assigns autoId and, because of AUTOINCREMENT, does not reuse a value; LevelId has
        // no unique constraint and may repeat across rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `structure_item_level` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `LevelId` INTEGER NOT NULL, `LevelName` TEXT, `OuvrageId` INTEGER NOT NULL)");
        // room_master_table keeps a single row, id 42, that holds the identity hash; INSERT OR
        // REPLACE overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"507e805102b95494d78d0b6045de6d4b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table stays and is overwritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `type_ouvrages`");
        _db.execSQL("DROP TABLE IF EXISTS `ouvrages`");
        _db.execSQL("DROP TABLE IF EXISTS `structure_item`");
        _db.execSQL("DROP TABLE IF EXISTS `structure_item_level`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs once the tables exist in a brand-new file; the null check covers a database built
        // without callbacks, and callbacks run in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored before anything else so that later calls through this database use
        // this connection. SQLite leaves foreign keys off by default and the setting is per
        // connection, so it is enabled on every open; this is what makes ON DELETE CASCADE from
        // type_ouvrages to ouvrages take effect.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after migrations and compares each table's expected shape with what TableInfo.read
        // finds in the file. Column takes a name, a type, a not-null flag and a primary-key
        // position, so OuvrageTypeId is INTEGER, not null, key position 1, and OuvrageTypeName is
        // TEXT, nullable, 0 meaning not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTypeOuvrages = new HashMap<String, TableInfo.Column>(2);
        _columnsTypeOuvrages.put("OuvrageTypeId", new TableInfo.Column("OuvrageTypeId", "INTEGER", true, 1));
        _columnsTypeOuvrages.put("OuvrageTypeName", new TableInfo.Column("OuvrageTypeName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTypeOuvrages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTypeOuvrages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTypeOuvrages = new TableInfo("type_ouvrages", _columnsTypeOuvrages, _foreignKeysTypeOuvrages, _indicesTypeOuvrages);
        final TableInfo _existingTypeOuvrages = TableInfo.read(_db, "type_ouvrages");
        // A difference in columns, foreign keys or indices stops the open with an
        // IllegalStateException that prints both the expected and the found shapes; checking stops
        // at the first table that does not match.
        if (! _infoTypeOuvrages.equals(_existingTypeOuvrages)) {
          throw new IllegalStateException("Migration didn't properly handle type_ouvrages(com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopTypeOuvrage).\n"
                  + " Expected:\n" + _infoTypeOuvrages + "\n"
                  + " Found:\n" + _existingTypeOuvrages);
        }
        final HashMap<String, TableInfo.Column> _columnsOuvrages = new HashMap<String, TableInfo.Column>(4);
        _columnsOuvrages.put("OuvrageId", new TableInfo.Column("OuvrageId", "INTEGER", true, 1));
        _columnsOuvrages.put("OuvrageName", new TableInfo.Column("OuvrageName", "TEXT", false, 0));
        _columnsOuvrages.put("OuvrageTypeId", new TableInfo.Column("OuvrageTypeId", "INTEGER", true, 0));
        _columnsOuvrages.put("OuvrageTypeName", new TableInfo.Column("OuvrageTypeName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOuvrages = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete action, the on-update action, then
        // the local and referenced columns, matching the DDL's ON DELETE CASCADE and ON UPDATE NO
        // ACTION; a file with different actions fails the check.
        _foreignKeysOuvrages.add(new TableInfo.ForeignKey("type_ouvrages", "CASCADE", "NO ACTION",Arrays.asList("OuvrageTypeId"),Arrays.asList("OuvrageTypeId")));
        final HashSet<TableInfo.Index> _indicesOuvrages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOuvrages = new TableInfo("ouvrages", _columnsOuvrages, _foreignKeysOuvrages, _indicesOuvrages);
        final TableInfo _existingOuvrages = TableInfo.read(_db, "ouvrages");
        if (! _infoOuvrages.equals(_existingOuvrages)) {
          throw new IllegalStateException("Migration didn't properly handle ouvrages(com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage).\n"
                  + " Expected:\n" + _infoOuvrages + "\n"
                  + " Found:\n" + _existingOuvrages);
        }
        // Six columns, all not null except StructItemName, with StructItemId as the only
        // primary-key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsStructureItem = new HashMap<String, TableInfo.Column>(6);
        _columnsStructureItem.put("StructItemId", new TableInfo.Column("StructItemId", "INTEGER", true, 1));
        _columnsStructureItem.put("StructItemName", new TableInfo.Column("StructItemName", "TEXT", false, 0));
        _columnsStructureItem.put("StructItemOrder", new TableInfo.Column("StructItemOrder", "INTEGER", true, 0));
        _columnsStructureItem.put("StructItemLevel", new TableInfo.Column("StructItemLevel", "INTEGER", true, 0));
        _columnsStructureItem.put("StructItemParentId", new TableInfo.Column("StructItemParentId", "INTEGER", true, 0));
        _columnsStructureItem.put("OuvrageId", new TableInfo.Column("OuvrageId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStructureItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStructureItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStructureItem = new TableInfo("structure_item", _columnsStructureItem, _foreignKeysStructureItem, _indicesStructureItem);
        final TableInfo _existingStructureItem = TableInfo.read(_db, "structure_item");
        if (! _infoStructureItem.equals(_existingStructureItem)) {
          throw new IllegalStateException("Migration didn't properly handle structure_item(com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItem).\n"
                  + " Expected:\n" + _infoStructureItem + "\n"
                  + " Found:\n" + _existingStructureItem);
        }
        // This table declares no foreign keys or indices, so only these four columns and autoId's
        // key position are compared.
        final HashMap<String, TableInfo.Column> _columnsStructureItemLevel = new HashMap<String, TableInfo.Column>(4);
        _columnsStructureItemLevel.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1));
        _columnsStructureItemLevel.put("LevelId", new TableInfo.Column("LevelId", "INTEGER", true, 0));
        _columnsStructureItemLevel.put("LevelName", new TableInfo.Column("LevelName", "TEXT", false, 0));
        _columnsStructureItemLevel.put("OuvrageId", new TableInfo.Column("OuvrageId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStructureItemLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStructureItemLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStructureItemLevel = new TableInfo("structure_item_level", _columnsStructureItemLevel, _foreignKeysStructureItemLevel, _indicesStructureItemLevel);
        final TableInfo _existingStructureItemLevel = TableInfo.read(_db, "structure_item_level");
        if (! _infoStructureItemLevel.equals(_existingStructureItemLevel)) {
          throw new IllegalStateException("Migration didn't properly handle structure_item_level(com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemLevel).\n"
                  + " Expected:\n" + _infoStructureItemLevel + "\n"
                  + " Found:\n" + _existingStructureItemLevel);
        }
      }
    }, "507e805102b95494d78d0b6045de6d4b", "89dc2878a15c248b3aab987bed71c7d8");
    // configuration.name becomes the database file name, and the callback above is what the helper
    // calls on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory held in the configuration, so this class does not choose
    // the concrete SQLite helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // A write to any of these four tables notifies the observers registered on it; a table left
    // out of this list would never trigger a refresh.
    return new InvalidationTracker(this, "type_ouvrages","ouvrages","structure_item","structure_item_level");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The condition ties defer_foreign_keys to Lollipop and later. On older releases enforcement
    // is switched off instead, and that has to happen outside the transaction because SQLite
    // ignores foreign_keys changes made inside one.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // With deferral, foreign keys are checked only at commit, when every table is already
        // empty, so the order of the DELETE statements cannot cause a violation partway through.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `type_ouvrages`");
      _db.execSQL("DELETE FROM `ouvrages`");
      _db.execSQL("DELETE FROM `structure_item`");
      _db.execSQL("DELETE FROM `structure_item_level`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if a DELETE throws and rolls back unless the transaction was
      // marked successful; on older releases foreign keys are then switched back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint copies logged pages back into the main file, and VACUUM then
      // rebuilds that file to give back freed space; VACUUM is skipped while an outer transaction
      // is still open because SQLite rejects it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WorkShopOuvrageDAO getOuvragesDAO() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and on a miss
    // the lock on this database plus the second null test make two racing callers receive the same
    // single instance.
    if (_workShopOuvrageDAO != null) {
      return _workShopOuvrageDAO;
    } else {
      synchronized(this) {
        if(_workShopOuvrageDAO == null) {
          _workShopOuvrageDAO = new WorkShopOuvrageDAO_Impl(this);
        }
        return _workShopOuvrageDAO;
      }
    }
  }

  @Override
  public WorkShopTypeOuvrageDAO getTypeOuvragesDAO() {
    if (_workShopTypeOuvrageDAO != null) {
      return _workShopTypeOuvrageDAO;
    } else {
      synchronized(this) {
        if(_workShopTypeOuvrageDAO == null) {
          _workShopTypeOuvrageDAO = new WorkShopTypeOuvrageDAO_Impl(this);
        }
        return _workShopTypeOuvrageDAO;
      }
    }
  }

  @Override
  public OuvrageStructureItemDAO getStructureItemDAO() {
    if (_ouvrageStructureItemDAO != null) {
      return _ouvrageStructureItemDAO;
    } else {
      synchronized(this) {
        if(_ouvrageStructureItemDAO == null) {
          _ouvrageStructureItemDAO = new OuvrageStructureItemDAO_Impl(this);
        }
        return _ouvrageStructureItemDAO;
      }
    }
  }

  @Override
  public OuvrageStructureItemLevelDAO getStructureItemLevelDAO() {
    if (_ouvrageStructureItemLevelDAO != null) {
      return _ouvrageStructureItemLevelDAO;
    } else {
      synchronized(this) {
        if(_ouvrageStructureItemLevelDAO == null) {
          _ouvrageStructureItemLevelDAO = new OuvrageStructureItemLevelDAO_Impl(this);
        }
        return _ouvrageStructureItemLevelDAO;
      }
    }
  }

  @Override
  public TypeWithOuvragesDAO getTypeWithOuvragesDAO() {
    if (_typeWithOuvragesDAO != null) {
      return _typeWithOuvragesDAO;
    } else {
      synchronized(this) {
        if(_typeWithOuvragesDAO == null) {
          _typeWithOuvragesDAO = new TypeWithOuvragesDAO_Impl(this);
        }
        return _typeWithOuvragesDAO;
      }
    }
  }

  @Override
  public LevelWithOuvrageStructuresDAO getLevelWithOuvrageStructureItemDAO() {
    // Uses the same single-instance pattern. All six getters lock on this same object, so building
    // one DAO briefly blocks first calls to the others.
    if (_levelWithOuvrageStructuresDAO != null) {
      return _levelWithOuvrageStructuresDAO;
    } else {
      synchronized(this) {
        if(_levelWithOuvrageStructuresDAO == null) {
          _levelWithOuvrageStructuresDAO = new LevelWithOuvrageStructuresDAO_Impl(this);
        }
        return _levelWithOuvrageStructuresDAO;
      }
    }
  }
}
