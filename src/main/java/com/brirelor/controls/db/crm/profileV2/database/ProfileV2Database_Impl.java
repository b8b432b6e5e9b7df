/*
 * Room database implementation that defines, opens, checks and clears a SQLite schema of eight
 * tables, and hands out one DAO object per table. createOpenHelper wraps a RoomOpenHelper delegate
 * whose callbacks create or drop every table, check the live schema after migrations, and forward
 * create and open events to registered callbacks. createInvalidationTracker watches the same eight
 * tables so that writes made through the DAOs can reach observers. clearAllTables empties every
 * table in one transaction and then compacts the file. Each DAO getter builds its implementation
 * on first use and caches it in a volatile field, so later calls return that same instance.
 */
package com.brirelor.controls.db.crm.profileV2.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brirelor.controls.db.crm.profileV2.dao.ContactExtDAO;
import com.brirelor.controls.db.crm.profileV2.dao.ContactExtDAO_Impl;
import com.brirelor.controls.db.crm.profileV2.dao.ContactExtTypeDAO;
import com.brirelor.controls.db.crm.profileV2.dao.ContactExtTypeDAO_Impl;
import com.brirelor.controls.db.crm.profileV2.dao.NotifyUserDAO;
import com.brirelor.controls.db.crm.profileV2.dao.NotifyUserDAO_Impl;
import com.brirelor.controls.db.crm.profileV2.dao.ProfileConfigDAO;
import com.brirelor.controls.db.crm.profileV2.dao.ProfileConfigDAO_Impl;
import com.brirelor.controls.db.crm.profileV2.dao.ProfileDataDAO;
import com.brirelor.controls.db.crm.profileV2.dao.ProfileDataDAO_Impl;
import com.brirelor.controls.db.crm.profileV2.dao.ProfileQuestionItemDAO;
import com.brirelor.controls.db.crm.profileV2.dao.ProfileQuestionItemDAO_Impl;
import com.brirelor.controls.db.crm.profileV2.dao.ShareDataDAO;
import com.brirelor.controls.db.crm.profileV2.dao.ShareDataDAO_Impl;
import com.brirelor.controls.db.crm.profileV2.dao.SubmitOfflineDAO;
import com.brirelor.controls.db.crm.profileV2.dao.SubmitOfflineDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds no schema data itself; the schema lives in the SQL strings and the TableInfo expectations
 * below, and the two must agree column for column or validateMigration will throw on open.
 */
@SuppressWarnings("unchecked")
public class ProfileV2Database_Impl extends ProfileV2Database {
  /**
   * Cached DAO instance, null until the first call to its getter. It is volatile so that a thread
   * reading it outside the lock sees a fully built object once another thread has assigned it. The
   * other seven DAO fields below work the same way.
   */
  private volatile ProfileQuestionItemDAO _profileQuestionItemDAO;

  private volatile ContactExtDAO _contactExtDAO;

  private volatile ContactExtTypeDAO _contactExtTypeDAO;

  private volatile ProfileConfigDAO _profileConfigDAO;

  private volatile ProfileDataDAO _profileDataDAO;

  private volatile ShareDataDAO _shareDataDAO;

  private volatile SubmitOfflineDAO _submitOfflineDAO;

  private volatile NotifyUserDAO _notifyUserDAO;

  /**
   * Runs once, when the base class sets up the database. It builds the helper but does not open
   * the file: the delegate callbacks run only when a readable or writable database is first
   * requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 is passed to the delegate. The first hash string after the delegate must
    // equal the one written into room_master_table in createAllTables; on open, RoomOpenHelper
    // compares the stored hash with it to decide whether the schema on disk matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` is AUTOINCREMENT, so SQLite keeps a per-table counter in sqlite_sequence and never
        // reuses row ids, even after the rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_question_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ProfileQItemId` INTEGER, `ProfileQuestId` INTEGER, `ProfileQItemText` TEXT, `ProfileQItemValue` INTEGER, `ProfileQItemOrder` INTEGER, `ProfileQItemIdPere` INTEGER, `ProfileQItemLabel` TEXT, `ResponseGroupeId` INTEGER, `checked` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact_ext` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ContactTypeId` INTEGER, `ContactTypeTitle` TEXT, `ContactExtId` INTEGER, `AnnuaireId` INTEGER, `ContactExtTitle` TEXT, `ContactExtCode` TEXT, `ContactExtVersion` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact_ext_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ContactTypeId` INTEGER, `ContactTypeTitle` TEXT, `ContactTypeIsAdd` INTEGER, `ContactTypeVersion` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CRMProfileCivilite` INTEGER, `CRMProfileFirstName` INTEGER, `CRMProfileLastName` INTEGER, `CRMProfilePhoto` INTEGER, `CRMProfileEmail` INTEGER, `CRMProfileTel` INTEGER, `CRMProfileMobile` INTEGER, `CRMProfileBirthday` INTEGER, `CRMProfilePassword` INTEGER, `CRMProfileClient` INTEGER, `CRMProfileManager` INTEGER, `CRMProfileFunction` INTEGER, `CRMProfileSECU` INTEGER, `CRMProfileTypeUpdate` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `AnnuaireCivilite` TEXT, `AnnuaireFirstName` TEXT, `AnnuaireLastName` TEXT, `AnnuairePhoto` TEXT, `AnnuairePhoto1` TEXT, `AnnuaireEmail` TEXT, `AnnuaireTel` TEXT, `AnnuaireMobile` TEXT, `AnnuaireBirthDay` TEXT, `ClientName` TEXT, `ClientId` INTEGER, `Manager` TEXT, `AnnuaireFunction` TEXT, `AnnuaireSecuNum` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `share_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accessid` INTEGER, `AnnuaireName` TEXT, `RoleTitle` TEXT, `RoleOrder` INTEGER, `checked` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `submit_offline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ids` TEXT, `body` TEXT, `time` INTEGER, `section` TEXT)");
        // `checked` here is NOT NULL, unlike the nullable `checked` columns in
        // profile_question_item and share_data; validateMigration expects notNull true for this
        // column alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `manage_notify_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nofifyid` INTEGER, `AnnuaireName` TEXT, `checked` INTEGER NOT NULL)");
        // Bookkeeping table that RoomOpenHelper reads on open to find the identity hash of the
        // schema stored on disk.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so running this again overwrites the hash rather
        // than adding a second row. The string must stay identical to the identity hash passed to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f47292befb9205e22de825e4bd19dc3d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `profile_question_item`");
        _db.execSQL("DROP TABLE IF EXISTS `contact_ext`");
        _db.execSQL("DROP TABLE IF EXISTS `contact_ext_type`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_config`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_data`");
        _db.execSQL("DROP TABLE IF EXISTS `share_data`");
        _db.execSQL("DROP TABLE IF EXISTS `submit_offline`");
        _db.execSQL("DROP TABLE IF EXISTS `manage_notify_user`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialized and before callbacks run,
        // because both may issue statements through the database object.
        mDatabase = _db;
        // Sets up the SQL side of invalidation tracking on this connection so that later writes to
        // the tables named in createInvalidationTracker can be detected.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, here 10. Each TableInfo.Column takes a name, a
        // type affinity, a not-null flag and a primary-key position, where 0 means the column is
        // not part of the key.
        final HashMap<String, TableInfo.Column> _columnsProfileQuestionItem = new HashMap<String, TableInfo.Column>(10);
        // notNull true and position 1 make `id` the first and only primary-key column. An INTEGER
        // PRIMARY KEY reads back from SQLite as not null, which matches the created table.
        _columnsProfileQuestionItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProfileQuestionItem.put("ProfileQItemId", new TableInfo.Column("ProfileQItemId", "INTEGER", false, 0));
        _columnsProfileQuestionItem.put("ProfileQuestId", new TableInfo.Column("ProfileQuestId", "INTEGER", false, 0));
        _columnsProfileQuestionItem.put("ProfileQItemText", new TableInfo.Column("ProfileQItemText", "TEXT", false, 0));
        _columnsProfileQuestionItem.put("ProfileQItemValue", new TableInfo.Column("ProfileQItemValue", "INTEGER", false, 0));
        _columnsProfileQuestionItem.put("ProfileQItemOrder", new TableInfo.Column("ProfileQItemOrder", "INTEGER", false, 0));
        _columnsProfileQuestionItem.put("ProfileQItemIdPere", new TableInfo.Column("ProfileQItemIdPere", "INTEGER", false, 0));
        _columnsProfileQuestionItem.put("ProfileQItemLabel", new TableInfo.Column("ProfileQItemLabel", "TEXT", false, 0));
        _columnsProfileQuestionItem.put("ResponseGroupeId", new TableInfo.Column("ResponseGroupeId", "INTEGER", false, 0));
        _columnsProfileQuestionItem.put("checked", new TableInfo.Column("checked", "INTEGER", false, 0));
        // The empty sets declare that this table has no foreign keys and no indices. Adding either
        // to the CREATE statement without adding it here would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileQuestionItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileQuestionItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileQuestionItem = new TableInfo("profile_question_item", _columnsProfileQuestionItem, _foreignKeysProfileQuestionItem, _indicesProfileQuestionItem);
        // TableInfo.read inspects the live table. If the table is missing, its column map is
        // empty, so the equals check fails and the exception reports an empty "Found" section.
        final TableInfo _existingProfileQuestionItem = TableInfo.read(_db, "profile_question_item");
        // Equality covers the table name, columns, foreign keys and indices, so a wrong type
        // affinity or not-null flag on any one column is enough to throw.
        if (! _infoProfileQuestionItem.equals(_existingProfileQuestionItem)) {
          throw new IllegalStateException("Migration didn't properly handle profile_question_item(com.brirelor.controls.db.crm.profileV2.entities.ProfileQuestionItem).\n"
                  + " Expected:\n" + _infoProfileQuestionItem + "\n"
                  + " Found:\n" + _existingProfileQuestionItem);
        }
        // contact_ext: 8 columns, so the capacity is 8; every column except `id` is nullable.
        final HashMap<String, TableInfo.Column> _columnsContactExt = new HashMap<String, TableInfo.Column>(8);
        _columnsContactExt.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContactExt.put("ContactTypeId", new TableInfo.Column("ContactTypeId", "INTEGER", false, 0));
        _columnsContactExt.put("ContactTypeTitle", new TableInfo.Column("ContactTypeTitle", "TEXT", false, 0));
        _columnsContactExt.put("ContactExtId", new TableInfo.Column("ContactExtId", "INTEGER", false, 0));
        _columnsContactExt.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "INTEGER", false, 0));
        _columnsContactExt.put("ContactExtTitle", new TableInfo.Column("ContactExtTitle", "TEXT", false, 0));
        _columnsContactExt.put("ContactExtCode", new TableInfo.Column("ContactExtCode", "TEXT", false, 0));
        _columnsContactExt.put("ContactExtVersion", new TableInfo.Column("ContactExtVersion", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactExt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactExt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactExt = new TableInfo("contact_ext", _columnsContactExt, _foreignKeysContactExt, _indicesContactExt);
        final TableInfo _existingContactExt = TableInfo.read(_db, "contact_ext");
        if (! _infoContactExt.equals(_existingContactExt)) {
          throw new IllegalStateException("Migration didn't properly handle contact_ext(com.brirelor.controls.db.crm.profileV2.entities.ContactExt).\n"
                  + " Expected:\n" + _infoContactExt + "\n"
                  + " Found:\n" + _existingContactExt);
        }
        // contact_ext_type: 5 columns, checked in the same way as the tables above.
        final HashMap<String, TableInfo.Column> _columnsContactExtType = new HashMap<String, TableInfo.Column>(5);
        _columnsContactExtType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContactExtType.put("ContactTypeId", new TableInfo.Column("ContactTypeId", "INTEGER", false, 0));
        _columnsContactExtType.put("ContactTypeTitle", new TableInfo.Column("ContactTypeTitle", "TEXT", false, 0));
        _columnsContactExtType.put("ContactTypeIsAdd", new TableInfo.Column("ContactTypeIsAdd", "INTEGER", false, 0));
        _columnsContactExtType.put("ContactTypeVersion", new TableInfo.Column("ContactTypeVersion", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactExtType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactExtType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactExtType = new TableInfo("contact_ext_type", _columnsContactExtType, _foreignKeysContactExtType, _indicesContactExtType);
        final TableInfo _existingContactExtType = TableInfo.read(_db, "contact_ext_type");
        if (! _infoContactExtType.equals(_existingContactExtType)) {
          throw new IllegalStateException("Migration didn't properly handle contact_ext_type(com.brirelor.controls.db.crm.profileV2.entities.ContactExtType).\n"
                  + " Expected:\n" + _infoContactExtType + "\n"
                  + " Found:\n" + _existingContactExtType);
        }
        // profile_config: 15 columns. All are INTEGER except CRMProfileTypeUpdate, which is TEXT,
        // matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsProfileConfig = new HashMap<String, TableInfo.Column>(15);
        _columnsProfileConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProfileConfig.put("CRMProfileCivilite", new TableInfo.Column("CRMProfileCivilite", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileFirstName", new TableInfo.Column("CRMProfileFirstName", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileLastName", new TableInfo.Column("CRMProfileLastName", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfilePhoto", new TableInfo.Column("CRMProfilePhoto", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileEmail", new TableInfo.Column("CRMProfileEmail", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileTel", new TableInfo.Column("CRMProfileTel", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileMobile", new TableInfo.Column("CRMProfileMobile", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileBirthday", new TableInfo.Column("CRMProfileBirthday", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfilePassword", new TableInfo.Column("CRMProfilePassword", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileClient", new TableInfo.Column("CRMProfileClient", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileManager", new TableInfo.Column("CRMProfileManager", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileFunction", new TableInfo.Column("CRMProfileFunction", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileSECU", new TableInfo.Column("CRMProfileSECU", "INTEGER", false, 0));
        _columnsProfileConfig.put("CRMProfileTypeUpdate", new TableInfo.Column("CRMProfileTypeUpdate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileConfig = new TableInfo("profile_config", _columnsProfileConfig, _foreignKeysProfileConfig, _indicesProfileConfig);
        final TableInfo _existingProfileConfig = TableInfo.read(_db, "profile_config");
        if (! _infoProfileConfig.equals(_existingProfileConfig)) {
          throw new IllegalStateException("Migration didn't properly handle profile_config(com.brirelor.controls.db.crm.profileV2.entities.ProfileConfig).\n"
                  + " Expected:\n" + _infoProfileConfig + "\n"
                  + " Found:\n" + _existingProfileConfig);
        }
        // profile_data: 15 columns. All are TEXT except `id` and ClientId, which are INTEGER.
        final HashMap<String, TableInfo.Column> _columnsProfileData = new HashMap<String, TableInfo.Column>(15);
        _columnsProfileData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProfileData.put("AnnuaireCivilite", new TableInfo.Column("AnnuaireCivilite", "TEXT", false, 0));
        _columnsProfileData.put("AnnuaireFirstName", new TableInfo.Column("AnnuaireFirstName", "TEXT", false, 0));
        _columnsProfileData.put("AnnuaireLastName", new TableInfo.Column("AnnuaireLastName", "TEXT", false, 0));
        _columnsProfileData.put("AnnuairePhoto", new TableInfo.Column("AnnuairePhoto", "TEXT", false, 0));
        _columnsProfileData.put("AnnuairePhoto1", new TableInfo.Column("AnnuairePhoto1", "TEXT", false, 0));
        _columnsProfileData.put("AnnuaireEmail", new TableInfo.Column("AnnuaireEmail", "TEXT", false, 0));
        _columnsProfileData.put("AnnuaireTel", new TableInfo.Column("AnnuaireTel", "TEXT", false, 0));
        _columnsProfileData.put("AnnuaireMobile", new TableInfo.Column("AnnuaireMobile", "TEXT", false, 0));
        _columnsProfileData.put("AnnuaireBirthDay", new TableInfo.Column("AnnuaireBirthDay", "TEXT", false, 0));
        _columnsProfileData.put("ClientName", new TableInfo.Column("ClientName", "TEXT", false, 0));
        _columnsProfileData.put("ClientId", new TableInfo.Column("ClientId", "INTEGER", false, 0));
        _columnsProfileData.put("Manager", new TableInfo.Column("Manager", "TEXT", false, 0));
        _columnsProfileData.put("AnnuaireFunction", new TableInfo.Column("AnnuaireFunction", "TEXT", false, 0));
        _columnsProfileData.put("AnnuaireSecuNum", new TableInfo.Column("AnnuaireSecuNum", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileData = new TableInfo("profile_data", _columnsProfileData, _foreignKeysProfileData, _indicesProfileData);
        final TableInfo _existingProfileData = TableInfo.read(_db, "profile_data");
        if (! _infoProfileData.equals(_existingProfileData)) {
          throw new IllegalStateException("Migration didn't properly handle profile_data(com.brirelor.controls.db.crm.profileV2.entities.ProfileData).\n"
                  + " Expected:\n" + _infoProfileData + "\n"
                  + " Found:\n" + _existingProfileData);
        }
        // share_data: 6 columns; its `checked` is nullable, unlike the one in manage_notify_user.
        final HashMap<String, TableInfo.Column> _columnsShareData = new HashMap<String, TableInfo.Column>(6);
        _columnsShareData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsShareData.put("accessid", new TableInfo.Column("accessid", "INTEGER", false, 0));
        _columnsShareData.put("AnnuaireName", new TableInfo.Column("AnnuaireName", "TEXT", false, 0));
        _columnsShareData.put("RoleTitle", new TableInfo.Column("RoleTitle", "TEXT", false, 0));
        _columnsShareData.put("RoleOrder", new TableInfo.Column("RoleOrder", "INTEGER", false, 0));
        _columnsShareData.put("checked", new TableInfo.Column("checked", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShareData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShareData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShareData = new TableInfo("share_data", _columnsShareData, _foreignKeysShareData, _indicesShareData);
        final TableInfo _existingShareData = TableInfo.read(_db, "share_data");
        if (! _infoShareData.equals(_existingShareData)) {
          throw new IllegalStateException("Migration didn't properly handle share_data(com.brirelor.controls.db.crm.profileV2.entities.ShareData).\n"
                  + " Expected:\n" + _infoShareData + "\n"
                  + " Found:\n" + _existingShareData);
        }
        // submit_offline: 5 columns, with `time` stored as INTEGER and the other non-key columns
        // as TEXT.
        final HashMap<String, TableInfo.Column> _columnsSubmitOffline = new HashMap<String, TableInfo.Column>(5);
        _columnsSubmitOffline.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSubmitOffline.put("ids", new TableInfo.Column("ids", "TEXT", false, 0));
        _columnsSubmitOffline.put("body", new TableInfo.Column("body", "TEXT", false, 0));
        _columnsSubmitOffline.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsSubmitOffline.put("section", new TableInfo.Column("section", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubmitOffline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubmitOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubmitOffline = new TableInfo("submit_offline", _columnsSubmitOffline, _foreignKeysSubmitOffline, _indicesSubmitOffline);
        final TableInfo _existingSubmitOffline = TableInfo.read(_db, "submit_offline");
        if (! _infoSubmitOffline.equals(_existingSubmitOffline)) {
          throw new IllegalStateException("Migration didn't properly handle submit_offline(com.brirelor.controls.db.crm.profileV2.entities.SubmitOffline).\n"
                  + " Expected:\n" + _infoSubmitOffline + "\n"
                  + " Found:\n" + _existingSubmitOffline);
        }
        // manage_notify_user: 4 columns. The column name `nofifyid` must match the CREATE
        // statement character for character, or this check fails.
        final HashMap<String, TableInfo.Column> _columnsNotifyUser = new HashMap<String, TableInfo.Column>(4);
        _columnsNotifyUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotifyUser.put("nofifyid", new TableInfo.Column("nofifyid", "INTEGER", false, 0));
        _columnsNotifyUser.put("AnnuaireName", new TableInfo.Column("AnnuaireName", "TEXT", false, 0));
        // notNull true mirrors `checked INTEGER NOT NULL` in createAllTables; this column is where
        // the check differs from the similar `checked` columns of the other tables.
        _columnsNotifyUser.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifyUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifyUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifyUser = new TableInfo("manage_notify_user", _columnsNotifyUser, _foreignKeysNotifyUser, _indicesNotifyUser);
        final TableInfo _existingNotifyUser = TableInfo.read(_db, "manage_notify_user");
        if (! _infoNotifyUser.equals(_existingNotifyUser)) {
          throw new IllegalStateException("Migration didn't properly handle manage_notify_user(com.brirelor.controls.db.crm.profileV2.entities.NotifyUser).\n"
                  + " Expected:\n" + _infoNotifyUser + "\n"
                  + " Found:\n" + _existingNotifyUser);
        }
      }
    }, "f47292befb9205e22de825e4bd19dc3d", "aceb591851562aa7a321851b70e12228");
    // The helper configuration carries the context and file name from the Room configuration, plus
    // the callback that routes create, upgrade and open events into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the concrete SQLite helper can be swapped
    // without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "profile_question_item","contact_ext","contact_ext_type","profile_config","profile_data","share_data","submit_offline","manage_notify_user");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries; emptying eight tables and vacuuming is blocking work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction covers all eight DELETE statements, so either every table is emptied or,
      // if a statement throws, none is. DELETE FROM does not reset the AUTOINCREMENT counters, so
      // new rows keep getting ids above the old maximum.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `profile_question_item`");
      _db.execSQL("DELETE FROM `contact_ext`");
      _db.execSQL("DELETE FROM `contact_ext_type`");
      _db.execSQL("DELETE FROM `profile_config`");
      _db.execSQL("DELETE FROM `profile_data`");
      _db.execSQL("DELETE FROM `share_data`");
      _db.execSQL("DELETE FROM `submit_offline`");
      _db.execSQL("DELETE FROM `manage_notify_user`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise it rolls
      // back. It runs in finally, so the transaction is closed even when a DELETE throws.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before vacuuming. The returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called within an outer
      // transaction, the connection is still in one here and the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ProfileQuestionItemDAO getProfileQuestionItemDAO() {
    if (_profileQuestionItemDAO != null) {
      return _profileQuestionItemDAO;
    } else {
      synchronized(this) {
        if(_profileQuestionItemDAO == null) {
          // The DAO is given this database, so its queries run through the same open helper and
          // invalidation tracker.
          _profileQuestionItemDAO = new ProfileQuestionItemDAO_Impl(this);
        }
        return _profileQuestionItemDAO;
      }
    }
  }

  @Override
  public ContactExtDAO getContactExtDAO() {
    if (_contactExtDAO != null) {
      return _contactExtDAO;
    } else {
      synchronized(this) {
        if(_contactExtDAO == null) {
          _contactExtDAO = new ContactExtDAO_Impl(this);
        }
        return _contactExtDAO;
      }
    }
  }

  @Override
  public ContactExtTypeDAO getContactExtTypeDAO() {
    if (_contactExtTypeDAO != null) {
      return _contactExtTypeDAO;
    } else {
      synchronized(this) {
        if(_contactExtTypeDAO == null) {
          _contactExtTypeDAO = new ContactExtTypeDAO_Impl(this);
        }
        return _contactExtTypeDAO;
      }
    }
  }

  @Override
  public ProfileConfigDAO getProfileConfigDAO() {
    if (_profileConfigDAO != null) {
      return _profileConfigDAO;
    } else {
      synchronized(this) {
        if(_profileConfigDAO == null) {
          _profileConfigDAO = new ProfileConfigDAO_Impl(this);
        }
        return _profileConfigDAO;
      }
    }
  }

  @Override
  public ProfileDataDAO getProfileDataDAO() {
    if (_profileDataDAO != null) {
      return _profileDataDAO;
    } else {
      synchronized(this) {
        if(_profileDataDAO == null) {
          _profileDataDAO = new ProfileDataDAO_Impl(this);
        }
        return _profileDataDAO;
      }
    }
  }

  @Override
  public ShareDataDAO getShareDataDAO() {
    if (_shareDataDAO != null) {
      return _shareDataDAO;
    } else {
      synchronized(this) {
        if(_shareDataDAO == null) {
          _shareDataDAO = new ShareDataDAO_Impl(this);
        }
        return _shareDataDAO;
      }
    }
  }

  @Override
  public SubmitOfflineDAO getSubmitOfflineDAO() {
    if (_submitOfflineDAO != null) {
      return _submitOfflineDAO;
    } else {
      synchronized(this) {
        if(_submitOfflineDAO == null) {
          _submitOfflineDAO = new SubmitOfflineDAO_Impl(this);
        }
        return _submitOfflineDAO;
      }
    }
  }

  @Override
  public NotifyUserDAO getNotifyUserDAO() {
    if (_notifyUserDAO != null) {
      return _notifyUserDAO;
    } else {
      synchronized(this) {
        if(_notifyUserDAO == null) {
          _notifyUserDAO = new NotifyUserDAO_Impl(this);
        }
        return _notifyUserDAO;
      }
    }
  }
}
