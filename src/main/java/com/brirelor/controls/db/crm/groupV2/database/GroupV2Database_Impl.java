/*
 * Connects the group database to SQLite through Room. It creates fifteen tables, checks their
 * shape after a migration, reports changes to them, empties them on request and hands out one
 * shared instance of each DAO. createOpenHelper wraps a RoomOpenHelper delegate whose
 * createAllTables, onOpen and validateMigration run when the file is created, opened or upgraded
 * to schema version 2. Each open stores the connection, turns on foreign keys for the two
 * cascading links (season to planify, conversation to message) and starts the invalidation
 * tracker. DAO getters build their implementations lazily around this database object.
 * clearAllTables wipes every table in one transaction and then compacts the file.
 */
package com.brirelor.controls.db.crm.groupV2.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.brirelor.controls.db.crm.groupV2.dao.CategoryTestItemDAO;
import com.brirelor.controls.db.crm.groupV2.dao.CategoryTestItemDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupConversationDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupConversationDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupConversationScopeDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupConversationScopeDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupEventMemberDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupEventMemberDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupMessageDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupMessageDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberUsedDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberUsedDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberUserDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberUserDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyResponseDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyResponseDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyUserDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyUserDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupSeasonDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupSeasonDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupTestDAO;
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupTestDAO_Impl;
import com.brirelor.controls.db.crm.groupV2.dao.TeamListModeDAO;
import com.brirelor.controls.db.crm.groupV2.dao.TeamListModeDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Implements the abstract DAO getters of GroupV2Database and the three Room hooks for the open
 * helper, the invalidation tracker and clearing. Its only state beyond Room's own is the fifteen
 * lazily filled DAO fields below.
 */
public class GroupV2Database_Impl extends GroupV2Database {
    /**
     * Each DAO field stays null until its getter first runs. Being volatile lets a thread that
     * reads it without holding the lock see an instance that another thread assigned inside the
     * synchronized block. It also ensures that thread never sees a stale null after that
     * assignment.
     */
    private volatile TeamListModeDAO _teamListModeDAO;

    private volatile DigitalGroupDAO _digitalGroupDAO;

    private volatile DigitalGroupSeasonDAO _digitalGroupSeasonDAO;

    /**
     * Holds the planify DAO once built. The table that name suggests is the only one whose rows
     * are deleted automatically when a season row goes, because of its foreign key.
     */
    private volatile DigitalGroupPlanifyDAO _digitalGroupPlanifyDAO;

    private volatile DigitalGroupPlanifyUserDAO _digitalGroupPlanifyUserDAO;

    private volatile DigitalGroupPlanifyMemberDAO _digitalGroupPlanifyMemberDAO;

    private volatile DigitalGroupPlanifyMemberUserDAO _digitalGroupPlanifyMemberUserDAO;

    private volatile DigitalGroupPlanifyResponseDAO _digitalGroupPlanifyResponseDAO;

    private volatile DigitalGroupPlanifyMemberUsedDAO _digitalGroupPlanifyMemberUsedDAO;

    private volatile DigitalGroupTestDAO _digitalGroupTestDAO;

    private volatile CategoryTestItemDAO _categoryTestItemDAO;

    private volatile DigitalGroupConversationDAO _digitalGroupConversationDAO;

    /**
     * Holds the message DAO once built. Rows in digital_group_message depend on
     * digital_group_conversation through a cascading foreign key, so deleting through the
     * conversation DAO can also remove messages.
     */
    private volatile DigitalGroupMessageDAO _digitalGroupMessageDAO;

    private volatile DigitalGroupEventMemberDAO _digitalGroupEventMemberDAO;

    /**
     * Last of the fifteen DAO fields. createAllTables, dropAllTables, validateMigration,
     * createInvalidationTracker and clearAllTables each name their tables one by one. A table left
     * out of one of them is therefore not created, dropped, checked, tracked or cleared by it.
     */
    private volatile DigitalGroupConversationScopeDAO _digitalGroupConversationScopeDAO;

    /**
     * Builds the SQLite open helper for this database. The Room delegate below supplies the
     * schema, and the Room configuration supplies the context, file name and helper factory.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 passed to the delegate is the schema version the file is opened at. The two hash
        // strings given after the delegate are the identity and legacy hashes that RoomOpenHelper
        // checks against the value stored in room_master_table. A mismatch means the schema
        // changed without a version bump.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            // Runs once on a brand-new file, before onCreate. Every statement uses IF NOT EXISTS,
            // so rerunning it against tables that already exist leaves them and their rows
            // untouched.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // GroupeId is a plain INTEGER NOT NULL key without AUTOINCREMENT, so callers must
                // supply it, and a second insert with the same GroupeId conflicts. The two IsChart
                // columns are also NOT NULL and so need a value on every row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group` (`GroupeId` INTEGER NOT NULL, `GroupeName` TEXT, `responsable` TEXT, `Photogroup` TEXT, `responsableid` INTEGER, `GroupeProfile` TEXT, `GroupeFx1Id` INTEGER, `GroupeFx2Id` INTEGER, `GroupeFx1IsChart` INTEGER NOT NULL, `GroupeFx2IsChart` INTEGER NOT NULL, PRIMARY KEY(`GroupeId`))");
                // uniqueId is declared without NOT NULL, but as an INTEGER PRIMARY KEY it is the
                // rowid. Inserting null assigns the next number, and AUTOINCREMENT keeps ids of
                // deleted rows from being handed out again. OuvrageFormId is an ordinary nullable
                // column, so the same form can appear on many rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_test` (`uniqueId` INTEGER PRIMARY KEY AUTOINCREMENT, `OuvrageFormId` INTEGER, `OuvrageFormTitle` TEXT, `OuvrageFormSection` TEXT, `OuvrageFormPereId` INTEGER, `OuvrageFormIsPereId` INTEGER, `EventCatId` INTEGER, `OuvrageFormSeize` TEXT, `OuvrageFormDureeSeize` INTEGER, `OuvrageFormIsSeizeEnd` INTEGER, `OuvrageFormIsMain` INTEGER, `OuvrageFormIsAuto` INTEGER, `OuvrageFormDescription` TEXT, `CategoryId` INTEGER, `Category` TEXT, `clientId` INTEGER, `isUser` INTEGER)");
                // generateId is the real key and is assigned by SQLite. The separate id column has
                // no unique constraint, so several rows may carry the same id, for example one per
                // GroupeId. MemberAccess, RoleIsManager and team_loaded are NOT NULL and must
                // always be set.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_team_list_mode` (`generateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `name` TEXT, `company` TEXT, `email` TEXT, `tel` TEXT, `mobile` TEXT, `fonction` TEXT, `GroupeId` INTEGER, `AnnuairePhoto` TEXT, `AnnuaireQrcode` TEXT, `RoleId` INTEGER, `RoleTitle` TEXT, `RoleOrder` INTEGER, `MemberAccess` INTEGER NOT NULL, `RoleOpenSection` TEXT, `RoleIsManager` INTEGER NOT NULL, `team_loaded` INTEGER NOT NULL)");
                // SaisonId is an INTEGER PRIMARY KEY without AUTOINCREMENT. A null SaisonId on
                // insert gets the next rowid, and an id freed by deletion may be reused. Rows here
                // are the parents for the foreign key on digital_group_planify.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_season` (`SaisonId` INTEGER, `SaisonTitle` TEXT, `SaisonBeginDate` TEXT, `SaisonEndDate` TEXT, PRIMARY KEY(`SaisonId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_planify` (`PlanifId` INTEGER PRIMARY KEY AUTOINCREMENT, `GroupeId` INTEGER, `SaisonId` INTEGER, `PlanifTitle` TEXT, `PlanifDateBegin` TEXT, `PlanifDateEnd` TEXT, FOREIGN KEY(`SaisonId`) REFERENCES `digital_group_season`(`SaisonId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Same columns as digital_group_planify plus SaisonTitle, but PlanifId is not
                // AUTOINCREMENT and there is no foreign key. Rows here survive the deletion of
                // their season.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_planify_user` (`PlanifId` INTEGER, `GroupeId` INTEGER, `SaisonId` INTEGER, `PlanifTitle` TEXT, `PlanifDateBegin` TEXT, `PlanifDateEnd` TEXT, `SaisonTitle` TEXT, PRIMARY KEY(`PlanifId`))");
                // gId is the generated key. AnnuaireId and PlanifId are plain nullable integers
                // with no constraint, so the same member can be listed twice for one planify row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_planify_member` (`gId` INTEGER PRIMARY KEY AUTOINCREMENT, `AnnuaireId` INTEGER, `PlanifId` INTEGER, `name` TEXT)");
                // Identical layout to digital_group_planify_member but a separate table. Writing
                // to one never changes the other.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_planify_member_user` (`gId` INTEGER PRIMARY KEY AUTOINCREMENT, `AnnuaireId` INTEGER, `PlanifId` INTEGER, `name` TEXT)");
                // ResponseId is generated. PlanifAnnee and PlanifSemaine are stored as integers
                // alongside the textual PlanifDate, and nothing here keeps them consistent with
                // each other.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_planify_response` (`ResponseId` INTEGER PRIMARY KEY AUTOINCREMENT, `OuvrageFormId` INTEGER, `ResponseDateCreation` TEXT, `PlanifAnnee` INTEGER, `PlanifSemaine` INTEGER, `PlanifDate` TEXT, `PlanifResponseTitle` TEXT, `PlanifId` INTEGER)");
                // Keeps PlanifTitle and SaisonId next to AnnuaireId and PlanifId without any
                // foreign key. Those copies do not follow later changes to the planify or season
                // tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_planify_member_used` (`gId` INTEGER PRIMARY KEY AUTOINCREMENT, `AnnuaireId` INTEGER, `PlanifId` INTEGER, `PlanifTitle` TEXT, `SaisonId` INTEGER)");
                // CRMItemId is the rowid key without AUTOINCREMENT, so inserting an existing
                // CRMItemId conflicts rather than adding a row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `category_test_item` (`CRMItemId` INTEGER, `CRMListCode` TEXT, `CRMItemValue` INTEGER, `CRMItemText` TEXT, `CRMItemOrder` INTEGER, PRIMARY KEY(`CRMItemId`))");
                // Every column except ConverTitle is NOT NULL, so inserts must provide GroupeId,
                // AnnuaireId, ConverIsAdd, ConverDate and messageid. Rows here are the parents for
                // the foreign key on digital_group_message.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_conversation` (`ConverId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GroupeId` INTEGER NOT NULL, `AnnuaireId` INTEGER NOT NULL, `ConverIsAdd` INTEGER NOT NULL, `ConverTitle` TEXT, `ConverDate` INTEGER NOT NULL, `messageid` INTEGER NOT NULL)");
                // ConverId references digital_group_conversation with ON DELETE CASCADE. Deleting
                // conversation 7 therefore removes every message whose ConverId is 7, and with
                // foreign keys on, inserting a message for a missing conversation fails.
                // AnnuaireId is TEXT in this table, unlike the INTEGER columns of that name in the
                // others.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_message` (`MessageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GroupeId` INTEGER NOT NULL, `MessageAuthor` TEXT, `MessageDate` INTEGER NOT NULL, `MessageMessage` TEXT, `AnnuairePhoto` TEXT, `AnnuaireId` TEXT, `ConverId` INTEGER NOT NULL, `isread` INTEGER NOT NULL, FOREIGN KEY(`ConverId`) REFERENCES `digital_group_conversation`(`ConverId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // gId is NOT NULL and AUTOINCREMENT. EventIsPresent is a nullable integer, so a
                // row can exist without a presence value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_event_member` (`gId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `AnnuaireId` INTEGER, `EventId` INTEGER, `EventIsPresent` INTEGER)");
                // Links an AnnuaireId to a ConverId and GroupeId without foreign keys. Deleting a
                // conversation leaves its scope rows in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `digital_group_conversation_scope` (`gId` INTEGER PRIMARY KEY AUTOINCREMENT, `AnnuaireId` INTEGER, `ConverId` INTEGER, `GroupeId` INTEGER, `AnnuaireName` TEXT)");
                // room_master_table holds a single row with the schema identity. It is not one of
                // the entity tables, so dropAllTables, clearAllTables and the invalidation tracker
                // do not touch it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row at that fixed id. Its hash string equals
                // the identity hash passed to RoomOpenHelper, so a freshly created file passes the
                // identity check on its next open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"60fd1521d4fd6565955e82e39a2ac7f4\")");
            }

            // Drops each of the fifteen entity tables, each guarded by IF EXISTS so tables already
            // gone cause no error. room_master_table is left in place.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `digital_group`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_test`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_team_list_mode`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_season`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_planify`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_planify_user`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_planify_member`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_planify_member_user`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_planify_response`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_planify_member_used`");
                _db.execSQL("DROP TABLE IF EXISTS `category_test_item`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_conversation`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_message`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_event_member`");
                _db.execSQL("DROP TABLE IF EXISTS `digital_group_conversation_scope`");
            }

            // Runs after createAllTables on a new file and forwards the event to each callback
            // registered on the Room database builder, in registration order.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callback was registered, so the loop is skipped
                // rather than failing.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open of the file, after any create or migration.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection in Room's mDatabase before anything else, so code
                // triggered by the steps below can already reach it.
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares change tracking on this connection for the tables listed in
                // createInvalidationTracker, so observers learn about writes made through any DAO.
                internalInitInvalidationTracker(_db);
                // User callbacks get onOpen only after foreign keys and tracking are active, so
                // their own queries see the same rules as DAO queries.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // After a migration, compares each expected table with what the file actually
            // contains, one table at a time. It throws IllegalStateException naming the table and
            // showing the expected and found shapes at the first mismatch, so later tables are not
            // checked.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The HashMap capacity equals the column count, 10 here. Each TableInfo.Column
                // takes the name, type affinity, NOT NULL flag and position in the primary key,
                // where 0 means not part of it.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroup = new HashMap<String, TableInfo.Column>(10);
                // GroupeId is NOT NULL and first in the primary key, matching INTEGER NOT NULL and
                // PRIMARY KEY(`GroupeId`) in createAllTables.
                _columnsDigitalGroup.put("GroupeId", new TableInfo.Column("GroupeId", "INTEGER", true, 1));
                _columnsDigitalGroup.put("GroupeName", new TableInfo.Column("GroupeName", "TEXT", false, 0));
                _columnsDigitalGroup.put("responsable", new TableInfo.Column("responsable", "TEXT", false, 0));
                _columnsDigitalGroup.put("Photogroup", new TableInfo.Column("Photogroup", "TEXT", false, 0));
                _columnsDigitalGroup.put("responsableid", new TableInfo.Column("responsableid", "INTEGER", false, 0));
                _columnsDigitalGroup.put("GroupeProfile", new TableInfo.Column("GroupeProfile", "TEXT", false, 0));
                _columnsDigitalGroup.put("GroupeFx1Id", new TableInfo.Column("GroupeFx1Id", "INTEGER", false, 0));
                _columnsDigitalGroup.put("GroupeFx2Id", new TableInfo.Column("GroupeFx2Id", "INTEGER", false, 0));
                // The IsChart columns expect the NOT NULL flag true, so a migration that adds them
                // without NOT NULL fails this check.
                _columnsDigitalGroup.put("GroupeFx1IsChart", new TableInfo.Column("GroupeFx1IsChart", "INTEGER", true, 0));
                _columnsDigitalGroup.put("GroupeFx2IsChart", new TableInfo.Column("GroupeFx2IsChart", "INTEGER", true, 0));
                // Empty foreign key and index sets mean the existing table must have none either.
                // An index added by hand in a migration would make the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroup = new TableInfo("digital_group", _columnsDigitalGroup, _foreignKeysDigitalGroup, _indicesDigitalGroup);
                // Reads the live table's columns, foreign keys and indices from the open file for
                // comparison.
                final TableInfo _existingDigitalGroup = TableInfo.read(_db, "digital_group");
                // Equality covers names, types, nullability, primary key positions, foreign keys
                // and indices. Changing any one of them in createAllTables without a matching
                // change here, or the reverse, breaks the next migration.
                if (! _infoDigitalGroup.equals(_existingDigitalGroup)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup).\n"
                            + " Expected:\n" + _infoDigitalGroup + "\n"
                            + " Found:\n" + _existingDigitalGroup);
                }
                // Seventeen columns. uniqueId expects NOT NULL false with key position 1, because
                // its definition has no NOT NULL even though it is the key.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupTest = new HashMap<String, TableInfo.Column>(17);
                _columnsDigitalGroupTest.put("uniqueId", new TableInfo.Column("uniqueId", "INTEGER", false, 1));
                _columnsDigitalGroupTest.put("OuvrageFormId", new TableInfo.Column("OuvrageFormId", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormTitle", new TableInfo.Column("OuvrageFormTitle", "TEXT", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormSection", new TableInfo.Column("OuvrageFormSection", "TEXT", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormPereId", new TableInfo.Column("OuvrageFormPereId", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormIsPereId", new TableInfo.Column("OuvrageFormIsPereId", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("EventCatId", new TableInfo.Column("EventCatId", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormSeize", new TableInfo.Column("OuvrageFormSeize", "TEXT", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormDureeSeize", new TableInfo.Column("OuvrageFormDureeSeize", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormIsSeizeEnd", new TableInfo.Column("OuvrageFormIsSeizeEnd", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormIsMain", new TableInfo.Column("OuvrageFormIsMain", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormIsAuto", new TableInfo.Column("OuvrageFormIsAuto", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("OuvrageFormDescription", new TableInfo.Column("OuvrageFormDescription", "TEXT", false, 0));
                _columnsDigitalGroupTest.put("CategoryId", new TableInfo.Column("CategoryId", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("Category", new TableInfo.Column("Category", "TEXT", false, 0));
                _columnsDigitalGroupTest.put("clientId", new TableInfo.Column("clientId", "INTEGER", false, 0));
                _columnsDigitalGroupTest.put("isUser", new TableInfo.Column("isUser", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupTest = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupTest = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupTest = new TableInfo("digital_group_test", _columnsDigitalGroupTest, _foreignKeysDigitalGroupTest, _indicesDigitalGroupTest);
                final TableInfo _existingDigitalGroupTest = TableInfo.read(_db, "digital_group_test");
                if (! _infoDigitalGroupTest.equals(_existingDigitalGroupTest)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_test(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest).\n"
                            + " Expected:\n" + _infoDigitalGroupTest + "\n"
                            + " Found:\n" + _existingDigitalGroupTest);
                }
                // Eighteen columns. generateId is the only key column and, unlike uniqueId above,
                // is expected as NOT NULL because its definition says so.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupTeamListMode = new HashMap<String, TableInfo.Column>(18);
                _columnsDigitalGroupTeamListMode.put("generateId", new TableInfo.Column("generateId", "INTEGER", true, 1));
                _columnsDigitalGroupTeamListMode.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
                _columnsDigitalGroupTeamListMode.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("company", new TableInfo.Column("company", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("email", new TableInfo.Column("email", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("tel", new TableInfo.Column("tel", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("fonction", new TableInfo.Column("fonction", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("GroupeId", new TableInfo.Column("GroupeId", "INTEGER", false, 0));
                _columnsDigitalGroupTeamListMode.put("AnnuairePhoto", new TableInfo.Column("AnnuairePhoto", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("AnnuaireQrcode", new TableInfo.Column("AnnuaireQrcode", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("RoleId", new TableInfo.Column("RoleId", "INTEGER", false, 0));
                _columnsDigitalGroupTeamListMode.put("RoleTitle", new TableInfo.Column("RoleTitle", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("RoleOrder", new TableInfo.Column("RoleOrder", "INTEGER", false, 0));
                _columnsDigitalGroupTeamListMode.put("MemberAccess", new TableInfo.Column("MemberAccess", "INTEGER", true, 0));
                _columnsDigitalGroupTeamListMode.put("RoleOpenSection", new TableInfo.Column("RoleOpenSection", "TEXT", false, 0));
                _columnsDigitalGroupTeamListMode.put("RoleIsManager", new TableInfo.Column("RoleIsManager", "INTEGER", true, 0));
                _columnsDigitalGroupTeamListMode.put("team_loaded", new TableInfo.Column("team_loaded", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupTeamListMode = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupTeamListMode = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupTeamListMode = new TableInfo("digital_group_team_list_mode", _columnsDigitalGroupTeamListMode, _foreignKeysDigitalGroupTeamListMode, _indicesDigitalGroupTeamListMode);
                final TableInfo _existingDigitalGroupTeamListMode = TableInfo.read(_db, "digital_group_team_list_mode");
                if (! _infoDigitalGroupTeamListMode.equals(_existingDigitalGroupTeamListMode)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_team_list_mode(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode).\n"
                            + " Expected:\n" + _infoDigitalGroupTeamListMode + "\n"
                            + " Found:\n" + _existingDigitalGroupTeamListMode);
                }
                // SaisonId is key position 1 with NOT NULL false, matching the bare INTEGER
                // primary key in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupSeason = new HashMap<String, TableInfo.Column>(4);
                _columnsDigitalGroupSeason.put("SaisonId", new TableInfo.Column("SaisonId", "INTEGER", false, 1));
                _columnsDigitalGroupSeason.put("SaisonTitle", new TableInfo.Column("SaisonTitle", "TEXT", false, 0));
                _columnsDigitalGroupSeason.put("SaisonBeginDate", new TableInfo.Column("SaisonBeginDate", "TEXT", false, 0));
                _columnsDigitalGroupSeason.put("SaisonEndDate", new TableInfo.Column("SaisonEndDate", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupSeason = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupSeason = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupSeason = new TableInfo("digital_group_season", _columnsDigitalGroupSeason, _foreignKeysDigitalGroupSeason, _indicesDigitalGroupSeason);
                final TableInfo _existingDigitalGroupSeason = TableInfo.read(_db, "digital_group_season");
                if (! _infoDigitalGroupSeason.equals(_existingDigitalGroupSeason)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_season(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason).\n"
                            + " Expected:\n" + _infoDigitalGroupSeason + "\n"
                            + " Found:\n" + _existingDigitalGroupSeason);
                }
                // Six columns plus one foreign key. The key on PlanifId is nullable in the
                // declaration, like the other AUTOINCREMENT keys without NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupPlanify = new HashMap<String, TableInfo.Column>(6);
                _columnsDigitalGroupPlanify.put("PlanifId", new TableInfo.Column("PlanifId", "INTEGER", false, 1));
                _columnsDigitalGroupPlanify.put("GroupeId", new TableInfo.Column("GroupeId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanify.put("SaisonId", new TableInfo.Column("SaisonId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanify.put("PlanifTitle", new TableInfo.Column("PlanifTitle", "TEXT", false, 0));
                _columnsDigitalGroupPlanify.put("PlanifDateBegin", new TableInfo.Column("PlanifDateBegin", "TEXT", false, 0));
                _columnsDigitalGroupPlanify.put("PlanifDateEnd", new TableInfo.Column("PlanifDateEnd", "TEXT", false, 0));
                // The set is sized for its single foreign key.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupPlanify = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are referenced table, on-delete action, on-update action, local
                // columns and referenced columns. This order gives CASCADE then NO ACTION,
                // matching ON UPDATE NO ACTION ON DELETE CASCADE in the table definition.
                _foreignKeysDigitalGroupPlanify.add(new TableInfo.ForeignKey("digital_group_season", "CASCADE", "NO ACTION", Arrays.asList("SaisonId"), Arrays.asList("SaisonId")));
                final HashSet<TableInfo.Index> _indicesDigitalGroupPlanify = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupPlanify = new TableInfo("digital_group_planify", _columnsDigitalGroupPlanify, _foreignKeysDigitalGroupPlanify, _indicesDigitalGroupPlanify);
                final TableInfo _existingDigitalGroupPlanify = TableInfo.read(_db, "digital_group_planify");
                if (! _infoDigitalGroupPlanify.equals(_existingDigitalGroupPlanify)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_planify(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify).\n"
                            + " Expected:\n" + _infoDigitalGroupPlanify + "\n"
                            + " Found:\n" + _existingDigitalGroupPlanify);
                }
                // Seven columns, including SaisonTitle, and no foreign keys, which is what
                // separates this shape from digital_group_planify.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupPlanifyUser = new HashMap<String, TableInfo.Column>(7);
                _columnsDigitalGroupPlanifyUser.put("PlanifId", new TableInfo.Column("PlanifId", "INTEGER", false, 1));
                _columnsDigitalGroupPlanifyUser.put("GroupeId", new TableInfo.Column("GroupeId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyUser.put("SaisonId", new TableInfo.Column("SaisonId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyUser.put("PlanifTitle", new TableInfo.Column("PlanifTitle", "TEXT", false, 0));
                _columnsDigitalGroupPlanifyUser.put("PlanifDateBegin", new TableInfo.Column("PlanifDateBegin", "TEXT", false, 0));
                _columnsDigitalGroupPlanifyUser.put("PlanifDateEnd", new TableInfo.Column("PlanifDateEnd", "TEXT", false, 0));
                _columnsDigitalGroupPlanifyUser.put("SaisonTitle", new TableInfo.Column("SaisonTitle", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupPlanifyUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupPlanifyUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupPlanifyUser = new TableInfo("digital_group_planify_user", _columnsDigitalGroupPlanifyUser, _foreignKeysDigitalGroupPlanifyUser, _indicesDigitalGroupPlanifyUser);
                final TableInfo _existingDigitalGroupPlanifyUser = TableInfo.read(_db, "digital_group_planify_user");
                if (! _infoDigitalGroupPlanifyUser.equals(_existingDigitalGroupPlanifyUser)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_planify_user(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser).\n"
                            + " Expected:\n" + _infoDigitalGroupPlanifyUser + "\n"
                            + " Found:\n" + _existingDigitalGroupPlanifyUser);
                }
                // Four columns with gId as the key. The member_user block that follows expects the
                // same columns under its own table name.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupPlanifyMember = new HashMap<String, TableInfo.Column>(4);
                _columnsDigitalGroupPlanifyMember.put("gId", new TableInfo.Column("gId", "INTEGER", false, 1));
                _columnsDigitalGroupPlanifyMember.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyMember.put("PlanifId", new TableInfo.Column("PlanifId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyMember.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupPlanifyMember = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupPlanifyMember = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupPlanifyMember = new TableInfo("digital_group_planify_member", _columnsDigitalGroupPlanifyMember, _foreignKeysDigitalGroupPlanifyMember, _indicesDigitalGroupPlanifyMember);
                final TableInfo _existingDigitalGroupPlanifyMember = TableInfo.read(_db, "digital_group_planify_member");
                if (! _infoDigitalGroupPlanifyMember.equals(_existingDigitalGroupPlanifyMember)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_planify_member(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember).\n"
                            + " Expected:\n" + _infoDigitalGroupPlanifyMember + "\n"
                            + " Found:\n" + _existingDigitalGroupPlanifyMember);
                }
                // Matches the member table column for column. The two are told apart only by the
                // table name read from the file.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupPlanifyMemberUser = new HashMap<String, TableInfo.Column>(4);
                _columnsDigitalGroupPlanifyMemberUser.put("gId", new TableInfo.Column("gId", "INTEGER", false, 1));
                _columnsDigitalGroupPlanifyMemberUser.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyMemberUser.put("PlanifId", new TableInfo.Column("PlanifId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyMemberUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupPlanifyMemberUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupPlanifyMemberUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupPlanifyMemberUser = new TableInfo("digital_group_planify_member_user", _columnsDigitalGroupPlanifyMemberUser, _foreignKeysDigitalGroupPlanifyMemberUser, _indicesDigitalGroupPlanifyMemberUser);
                final TableInfo _existingDigitalGroupPlanifyMemberUser = TableInfo.read(_db, "digital_group_planify_member_user");
                if (! _infoDigitalGroupPlanifyMemberUser.equals(_existingDigitalGroupPlanifyMemberUser)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_planify_member_user(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser).\n"
                            + " Expected:\n" + _infoDigitalGroupPlanifyMemberUser + "\n"
                            + " Found:\n" + _existingDigitalGroupPlanifyMemberUser);
                }
                // Eight columns. None is NOT NULL, so a migration that tightens any of them fails
                // here.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupPlanifyResponse = new HashMap<String, TableInfo.Column>(8);
                _columnsDigitalGroupPlanifyResponse.put("ResponseId", new TableInfo.Column("ResponseId", "INTEGER", false, 1));
                _columnsDigitalGroupPlanifyResponse.put("OuvrageFormId", new TableInfo.Column("OuvrageFormId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyResponse.put("ResponseDateCreation", new TableInfo.Column("ResponseDateCreation", "TEXT", false, 0));
                _columnsDigitalGroupPlanifyResponse.put("PlanifAnnee", new TableInfo.Column("PlanifAnnee", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyResponse.put("PlanifSemaine", new TableInfo.Column("PlanifSemaine", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyResponse.put("PlanifDate", new TableInfo.Column("PlanifDate", "TEXT", false, 0));
                _columnsDigitalGroupPlanifyResponse.put("PlanifResponseTitle", new TableInfo.Column("PlanifResponseTitle", "TEXT", false, 0));
                _columnsDigitalGroupPlanifyResponse.put("PlanifId", new TableInfo.Column("PlanifId", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupPlanifyResponse = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupPlanifyResponse = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupPlanifyResponse = new TableInfo("digital_group_planify_response", _columnsDigitalGroupPlanifyResponse, _foreignKeysDigitalGroupPlanifyResponse, _indicesDigitalGroupPlanifyResponse);
                final TableInfo _existingDigitalGroupPlanifyResponse = TableInfo.read(_db, "digital_group_planify_response");
                if (! _infoDigitalGroupPlanifyResponse.equals(_existingDigitalGroupPlanifyResponse)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_planify_response(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse).\n"
                            + " Expected:\n" + _infoDigitalGroupPlanifyResponse + "\n"
                            + " Found:\n" + _existingDigitalGroupPlanifyResponse);
                }
                // Five columns, with PlanifTitle and SaisonId stored as plain nullable values and
                // no foreign keys.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupPlanifyMemberUsed = new HashMap<String, TableInfo.Column>(5);
                _columnsDigitalGroupPlanifyMemberUsed.put("gId", new TableInfo.Column("gId", "INTEGER", false, 1));
                _columnsDigitalGroupPlanifyMemberUsed.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyMemberUsed.put("PlanifId", new TableInfo.Column("PlanifId", "INTEGER", false, 0));
                _columnsDigitalGroupPlanifyMemberUsed.put("PlanifTitle", new TableInfo.Column("PlanifTitle", "TEXT", false, 0));
                _columnsDigitalGroupPlanifyMemberUsed.put("SaisonId", new TableInfo.Column("SaisonId", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupPlanifyMemberUsed = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupPlanifyMemberUsed = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupPlanifyMemberUsed = new TableInfo("digital_group_planify_member_used", _columnsDigitalGroupPlanifyMemberUsed, _foreignKeysDigitalGroupPlanifyMemberUsed, _indicesDigitalGroupPlanifyMemberUsed);
                final TableInfo _existingDigitalGroupPlanifyMemberUsed = TableInfo.read(_db, "digital_group_planify_member_used");
                if (! _infoDigitalGroupPlanifyMemberUsed.equals(_existingDigitalGroupPlanifyMemberUsed)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_planify_member_used(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed).\n"
                            + " Expected:\n" + _infoDigitalGroupPlanifyMemberUsed + "\n"
                            + " Found:\n" + _existingDigitalGroupPlanifyMemberUsed);
                }
                // Five columns keyed by CRMItemId. No other table in this database points at it by
                // foreign key.
                final HashMap<String, TableInfo.Column> _columnsCategoryTestItem = new HashMap<String, TableInfo.Column>(5);
                _columnsCategoryTestItem.put("CRMItemId", new TableInfo.Column("CRMItemId", "INTEGER", false, 1));
                _columnsCategoryTestItem.put("CRMListCode", new TableInfo.Column("CRMListCode", "TEXT", false, 0));
                _columnsCategoryTestItem.put("CRMItemValue", new TableInfo.Column("CRMItemValue", "INTEGER", false, 0));
                _columnsCategoryTestItem.put("CRMItemText", new TableInfo.Column("CRMItemText", "TEXT", false, 0));
                _columnsCategoryTestItem.put("CRMItemOrder", new TableInfo.Column("CRMItemOrder", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryTestItem = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategoryTestItem = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategoryTestItem = new TableInfo("category_test_item", _columnsCategoryTestItem, _foreignKeysCategoryTestItem, _indicesCategoryTestItem);
                final TableInfo _existingCategoryTestItem = TableInfo.read(_db, "category_test_item");
                if (! _infoCategoryTestItem.equals(_existingCategoryTestItem)) {
                    throw new IllegalStateException("Migration didn't properly handle category_test_item(com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem).\n"
                            + " Expected:\n" + _infoCategoryTestItem + "\n"
                            + " Found:\n" + _existingCategoryTestItem);
                }
                // Seven columns. Six carry the NOT NULL flag true, with ConverTitle the only
                // nullable one, matching createAllTables.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupConversation = new HashMap<String, TableInfo.Column>(7);
                // ConverId is NOT NULL and key position 1, as declared with PRIMARY KEY
                // AUTOINCREMENT NOT NULL.
                _columnsDigitalGroupConversation.put("ConverId", new TableInfo.Column("ConverId", "INTEGER", true, 1));
                _columnsDigitalGroupConversation.put("GroupeId", new TableInfo.Column("GroupeId", "INTEGER", true, 0));
                _columnsDigitalGroupConversation.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "INTEGER", true, 0));
                _columnsDigitalGroupConversation.put("ConverIsAdd", new TableInfo.Column("ConverIsAdd", "INTEGER", true, 0));
                _columnsDigitalGroupConversation.put("ConverTitle", new TableInfo.Column("ConverTitle", "TEXT", false, 0));
                _columnsDigitalGroupConversation.put("ConverDate", new TableInfo.Column("ConverDate", "INTEGER", true, 0));
                _columnsDigitalGroupConversation.put("messageid", new TableInfo.Column("messageid", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupConversation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupConversation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupConversation = new TableInfo("digital_group_conversation", _columnsDigitalGroupConversation, _foreignKeysDigitalGroupConversation, _indicesDigitalGroupConversation);
                final TableInfo _existingDigitalGroupConversation = TableInfo.read(_db, "digital_group_conversation");
                if (! _infoDigitalGroupConversation.equals(_existingDigitalGroupConversation)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_conversation(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation).\n"
                            + " Expected:\n" + _infoDigitalGroupConversation + "\n"
                            + " Found:\n" + _existingDigitalGroupConversation);
                }
                // Nine columns plus the cascading link to conversations.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupMessage = new HashMap<String, TableInfo.Column>(9);
                _columnsDigitalGroupMessage.put("MessageId", new TableInfo.Column("MessageId", "INTEGER", true, 1));
                _columnsDigitalGroupMessage.put("GroupeId", new TableInfo.Column("GroupeId", "INTEGER", true, 0));
                _columnsDigitalGroupMessage.put("MessageAuthor", new TableInfo.Column("MessageAuthor", "TEXT", false, 0));
                _columnsDigitalGroupMessage.put("MessageDate", new TableInfo.Column("MessageDate", "INTEGER", true, 0));
                _columnsDigitalGroupMessage.put("MessageMessage", new TableInfo.Column("MessageMessage", "TEXT", false, 0));
                _columnsDigitalGroupMessage.put("AnnuairePhoto", new TableInfo.Column("AnnuairePhoto", "TEXT", false, 0));
                // AnnuaireId is expected as TEXT here. A migration that creates it as INTEGER
                // would fail this check.
                _columnsDigitalGroupMessage.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "TEXT", false, 0));
                _columnsDigitalGroupMessage.put("ConverId", new TableInfo.Column("ConverId", "INTEGER", true, 0));
                _columnsDigitalGroupMessage.put("isread", new TableInfo.Column("isread", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupMessage = new HashSet<TableInfo.ForeignKey>(1);
                // Same argument order as the planify foreign key: the parent table is
                // digital_group_conversation, deletes cascade and updates take no action.
                _foreignKeysDigitalGroupMessage.add(new TableInfo.ForeignKey("digital_group_conversation", "CASCADE", "NO ACTION", Arrays.asList("ConverId"), Arrays.asList("ConverId")));
                final HashSet<TableInfo.Index> _indicesDigitalGroupMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupMessage = new TableInfo("digital_group_message", _columnsDigitalGroupMessage, _foreignKeysDigitalGroupMessage, _indicesDigitalGroupMessage);
                final TableInfo _existingDigitalGroupMessage = TableInfo.read(_db, "digital_group_message");
                if (! _infoDigitalGroupMessage.equals(_existingDigitalGroupMessage)) {
                    // The error message names the entity class linked to this table, which is
                    // `com.brirelor.objects.crm.AdsMessage` rather than a class in the entities
                    // package.
                    throw new IllegalStateException("Migration didn't properly handle digital_group_message(com.brirelor.objects.crm.AdsMessage).\n"
                            + " Expected:\n" + _infoDigitalGroupMessage + "\n"
                            + " Found:\n" + _existingDigitalGroupMessage);
                }
                // Four columns. Unlike the other gId keys, this one is expected NOT NULL because
                // its definition includes NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupEventMember = new HashMap<String, TableInfo.Column>(4);
                _columnsDigitalGroupEventMember.put("gId", new TableInfo.Column("gId", "INTEGER", true, 1));
                _columnsDigitalGroupEventMember.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "INTEGER", false, 0));
                _columnsDigitalGroupEventMember.put("EventId", new TableInfo.Column("EventId", "INTEGER", false, 0));
                _columnsDigitalGroupEventMember.put("EventIsPresent", new TableInfo.Column("EventIsPresent", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupEventMember = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupEventMember = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupEventMember = new TableInfo("digital_group_event_member", _columnsDigitalGroupEventMember, _foreignKeysDigitalGroupEventMember, _indicesDigitalGroupEventMember);
                final TableInfo _existingDigitalGroupEventMember = TableInfo.read(_db, "digital_group_event_member");
                if (! _infoDigitalGroupEventMember.equals(_existingDigitalGroupEventMember)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_event_member(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember).\n"
                            + " Expected:\n" + _infoDigitalGroupEventMember + "\n"
                            + " Found:\n" + _existingDigitalGroupEventMember);
                }
                // Five columns keyed by a nullable gId. This is the last table checked, so
                // reaching the end of the method means all fifteen matched.
                final HashMap<String, TableInfo.Column> _columnsDigitalGroupConversationScope = new HashMap<String, TableInfo.Column>(5);
                _columnsDigitalGroupConversationScope.put("gId", new TableInfo.Column("gId", "INTEGER", false, 1));
                _columnsDigitalGroupConversationScope.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "INTEGER", false, 0));
                _columnsDigitalGroupConversationScope.put("ConverId", new TableInfo.Column("ConverId", "INTEGER", false, 0));
                _columnsDigitalGroupConversationScope.put("GroupeId", new TableInfo.Column("GroupeId", "INTEGER", false, 0));
                _columnsDigitalGroupConversationScope.put("AnnuaireName", new TableInfo.Column("AnnuaireName", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalGroupConversationScope = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalGroupConversationScope = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalGroupConversationScope = new TableInfo("digital_group_conversation_scope", _columnsDigitalGroupConversationScope, _foreignKeysDigitalGroupConversationScope, _indicesDigitalGroupConversationScope);
                final TableInfo _existingDigitalGroupConversationScope = TableInfo.read(_db, "digital_group_conversation_scope");
                if (! _infoDigitalGroupConversationScope.equals(_existingDigitalGroupConversationScope)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_group_conversation_scope(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversationScope).\n"
                            + " Expected:\n" + _infoDigitalGroupConversationScope + "\n"
                            + " Found:\n" + _existingDigitalGroupConversationScope);
                }
            }
        }, "60fd1521d4fd6565955e82e39a2ac7f4", "16cbd04d90e0a5db6d33278401624707");
        // Passes the context, the file name from the Room configuration and the RoomOpenHelper as
        // callback. The callback is how the create, open and upgrade hooks above get invoked. Room
        // passes a null name for an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The factory from the configuration creates the actual helper, so a custom factory set on
        // the builder is used in place of the framework one.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Names the tables whose writes are tracked. Observers of any of these fifteen are notified
     * after a DAO or clearAllTables changes them, while a table missing from this list would
     * change silently.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "digital_group","digital_group_test","digital_group_team_list_mode","digital_group_season","digital_group_planify","digital_group_planify_user","digital_group_planify_member","digital_group_planify_member_user","digital_group_planify_response","digital_group_planify_member_used","category_test_item","digital_group_conversation","digital_group_message","digital_group_event_member","digital_group_conversation_scope");
    }

    /**
     * Empties every entity table while keeping the schema, then checkpoints and vacuums the file.
     * It rejects calls from the main thread and must run outside any open transaction for the
     * final VACUUM to happen.
     */
    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread, unless main-thread queries were allowed
        // on the builder.
        super.assertNotMainThread();
        // Obtaining the writable database opens the file if needed, which runs onOpen and turns
        // foreign keys on.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // On API 21 and above, foreign key checks can be deferred inside the transaction. Below
        // that, they are switched off around it instead.
        boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            // All deletes share one transaction, so either every table is emptied or, on failure,
            // none of them is.
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // Deferring makes constraint checks wait until commit. Since every table is empty
                // by then, no violation remains when they run.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // Each DELETE removes all rows without dropping the table. AUTOINCREMENT counters kept
            // by SQLite are not reset, so new rows continue from the old highest ids.
            _db.execSQL("DELETE FROM `digital_group`");
            _db.execSQL("DELETE FROM `digital_group_test`");
            _db.execSQL("DELETE FROM `digital_group_team_list_mode`");
            // Deleting seasons before digital_group_planify cascades into that table, so the
            // planify delete that follows finds it already empty.
            _db.execSQL("DELETE FROM `digital_group_season`");
            _db.execSQL("DELETE FROM `digital_group_planify`");
            _db.execSQL("DELETE FROM `digital_group_planify_user`");
            _db.execSQL("DELETE FROM `digital_group_planify_member`");
            _db.execSQL("DELETE FROM `digital_group_planify_member_user`");
            _db.execSQL("DELETE FROM `digital_group_planify_response`");
            _db.execSQL("DELETE FROM `digital_group_planify_member_used`");
            _db.execSQL("DELETE FROM `category_test_item`");
            // Deleting conversations cascades into digital_group_message in the same way, before
            // its own DELETE runs.
            _db.execSQL("DELETE FROM `digital_group_conversation`");
            _db.execSQL("DELETE FROM `digital_group_message`");
            _db.execSQL("DELETE FROM `digital_group_event_member`");
            _db.execSQL("DELETE FROM `digital_group_conversation_scope`");
            // Without this mark, endTransaction rolls everything back and the tables keep their
            // rows.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, so the transaction is always closed, committing only
            // if it was marked successful.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full checkpoint copies write-ahead log pages into the main file. The query returns
            // a cursor, which is closed at once to release it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. When the caller already held an outer one,
            // the file is left uncompacted rather than failing.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns the single TeamListModeDAO_Impl for this database. The first call creates it, and
     * every later call returns the same object.
     */
    @Override
    public TeamListModeDAO getTeamListDAO() {
        // Fast path without locking once the volatile field is set, which is every call after the
        // first.
        if (_teamListModeDAO != null) {
            return _teamListModeDAO;
        } else {
            // Locks on the database object itself, the same monitor every DAO getter here uses, so
            // two first calls for different DAOs briefly wait on each other.
            synchronized(this) {
                // Second null check inside the lock. Two threads that both saw null above still
                // create only one instance, since the loser finds the field already filled.
                if(_teamListModeDAO == null) {
                    _teamListModeDAO = new TeamListModeDAO_Impl(this);
                }
                // Returns from inside the block, so the value returned is the one this lock holder
                // saw or set.
                return _teamListModeDAO;
            }
        }
    }

    /**
     * Same once-only creation as getTeamListDAO, building DigitalGroupDAO_Impl around this
     * database on first use.
     */
    @Override
    public DigitalGroupDAO getDigitalGroupDAO() {
        if (_digitalGroupDAO != null) {
            return _digitalGroupDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupDAO == null) {
                    _digitalGroupDAO = new DigitalGroupDAO_Impl(this);
                }
                return _digitalGroupDAO;
            }
        }
    }

    /**
     * The getter name differs from the field and type name. It lazily builds
     * DigitalGroupSeasonDAO_Impl with the same double-checked locking.
     */
    @Override
    public DigitalGroupSeasonDAO getSeasonDAO() {
        if (_digitalGroupSeasonDAO != null) {
            return _digitalGroupSeasonDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupSeasonDAO == null) {
                    _digitalGroupSeasonDAO = new DigitalGroupSeasonDAO_Impl(this);
                }
                return _digitalGroupSeasonDAO;
            }
        }
    }

    /**
     * Creates DigitalGroupPlanifyDAO_Impl on first call under the shared lock, then returns the
     * cached instance without locking.
     */
    @Override
    public DigitalGroupPlanifyDAO getPlanifyDAO() {
        if (_digitalGroupPlanifyDAO != null) {
            return _digitalGroupPlanifyDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupPlanifyDAO == null) {
                    _digitalGroupPlanifyDAO = new DigitalGroupPlanifyDAO_Impl(this);
                }
                return _digitalGroupPlanifyDAO;
            }
        }
    }

    /**
     * Lazily builds DigitalGroupPlanifyUserDAO_Impl. All callers receive the same object for the
     * lifetime of this database instance.
     */
    @Override
    public DigitalGroupPlanifyUserDAO getPlanifyUserDAO() {
        if (_digitalGroupPlanifyUserDAO != null) {
            return _digitalGroupPlanifyUserDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupPlanifyUserDAO == null) {
                    _digitalGroupPlanifyUserDAO = new DigitalGroupPlanifyUserDAO_Impl(this);
                }
                return _digitalGroupPlanifyUserDAO;
            }
        }
    }

    /**
     * First call constructs DigitalGroupPlanifyMemberDAO_Impl inside the synchronized block, and
     * later calls read the volatile field directly.
     */
    @Override
    public DigitalGroupPlanifyMemberDAO getPlanifyMemberDAO() {
        if (_digitalGroupPlanifyMemberDAO != null) {
            return _digitalGroupPlanifyMemberDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupPlanifyMemberDAO == null) {
                    _digitalGroupPlanifyMemberDAO = new DigitalGroupPlanifyMemberDAO_Impl(this);
                }
                return _digitalGroupPlanifyMemberDAO;
            }
        }
    }

    /**
     * Same pattern for DigitalGroupPlanifyMemberUserDAO_Impl, with the null check repeated inside
     * the lock to avoid a second instance.
     */
    @Override
    public DigitalGroupPlanifyMemberUserDAO getPlanifyMemberUserDAO() {
        if (_digitalGroupPlanifyMemberUserDAO != null) {
            return _digitalGroupPlanifyMemberUserDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupPlanifyMemberUserDAO == null) {
                    _digitalGroupPlanifyMemberUserDAO = new DigitalGroupPlanifyMemberUserDAO_Impl(this);
                }
                return _digitalGroupPlanifyMemberUserDAO;
            }
        }
    }

    /**
     * Returns the cached DigitalGroupPlanifyResponseDAO, creating it under the database lock only
     * when the field is still null.
     */
    @Override
    public DigitalGroupPlanifyResponseDAO getPlanifyResponseDAO() {
        if (_digitalGroupPlanifyResponseDAO != null) {
            return _digitalGroupPlanifyResponseDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupPlanifyResponseDAO == null) {
                    _digitalGroupPlanifyResponseDAO = new DigitalGroupPlanifyResponseDAO_Impl(this);
                }
                return _digitalGroupPlanifyResponseDAO;
            }
        }
    }

    /**
     * Lazily creates DigitalGroupPlanifyMemberUsedDAO_Impl around this database, shared by all
     * callers afterwards.
     */
    @Override
    public DigitalGroupPlanifyMemberUsedDAO getPlanifyMemberUsedDAO() {
        if (_digitalGroupPlanifyMemberUsedDAO != null) {
            return _digitalGroupPlanifyMemberUsedDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupPlanifyMemberUsedDAO == null) {
                    _digitalGroupPlanifyMemberUsedDAO = new DigitalGroupPlanifyMemberUsedDAO_Impl(this);
                }
                return _digitalGroupPlanifyMemberUsedDAO;
            }
        }
    }

    /**
     * One-time construction of DigitalGroupTestDAO_Impl with double-checked locking on this
     * object.
     */
    @Override
    public DigitalGroupTestDAO getDigitalGroupTestDAO() {
        if (_digitalGroupTestDAO != null) {
            return _digitalGroupTestDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupTestDAO == null) {
                    _digitalGroupTestDAO = new DigitalGroupTestDAO_Impl(this);
                }
                return _digitalGroupTestDAO;
            }
        }
    }

    /**
     * Builds CategoryTestItemDAO_Impl on first use. Concurrent first calls still yield one
     * instance thanks to the inner check.
     */
    @Override
    public CategoryTestItemDAO getCategoryTestItemDAO() {
        if (_categoryTestItemDAO != null) {
            return _categoryTestItemDAO;
        } else {
            synchronized(this) {
                if(_categoryTestItemDAO == null) {
                    _categoryTestItemDAO = new CategoryTestItemDAO_Impl(this);
                }
                return _categoryTestItemDAO;
            }
        }
    }

    /**
     * The getter name shortens the type name. It caches a single DigitalGroupConversationDAO_Impl
     * in the volatile field.
     */
    @Override
    public DigitalGroupConversationDAO getConversationDAO() {
        if (_digitalGroupConversationDAO != null) {
            return _digitalGroupConversationDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupConversationDAO == null) {
                    _digitalGroupConversationDAO = new DigitalGroupConversationDAO_Impl(this);
                }
                return _digitalGroupConversationDAO;
            }
        }
    }

    /**
     * Lazily builds DigitalGroupMessageDAO_Impl. The getter name uses the plural while the type
     * does not.
     */
    @Override
    public DigitalGroupMessageDAO getMessagesDAO() {
        if (_digitalGroupMessageDAO != null) {
            return _digitalGroupMessageDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupMessageDAO == null) {
                    _digitalGroupMessageDAO = new DigitalGroupMessageDAO_Impl(this);
                }
                return _digitalGroupMessageDAO;
            }
        }
    }

    /**
     * Creates DigitalGroupEventMemberDAO_Impl once under the shared lock and returns it on every
     * later call.
     */
    @Override
    public DigitalGroupEventMemberDAO getEventMemberDAO() {
        if (_digitalGroupEventMemberDAO != null) {
            return _digitalGroupEventMemberDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupEventMemberDAO == null) {
                    _digitalGroupEventMemberDAO = new DigitalGroupEventMemberDAO_Impl(this);
                }
                return _digitalGroupEventMemberDAO;
            }
        }
    }

    /**
     * Last DAO getter, with the same double-checked locking, creating
     * DigitalGroupConversationScopeDAO_Impl once per database instance.
     */
    @Override
    public DigitalGroupConversationScopeDAO getConversationScopeDAO() {
        if (_digitalGroupConversationScopeDAO != null) {
            return _digitalGroupConversationScopeDAO;
        } else {
            synchronized(this) {
                if(_digitalGroupConversationScopeDAO == null) {
                    _digitalGroupConversationScopeDAO = new DigitalGroupConversationScopeDAO_Impl(this);
                }
                return _digitalGroupConversationScopeDAO;
            }
        }
    }
}
