/*
 * Defines the Room database for project CRM data: the schema of nine tables, its validation, bulk
 * clearing and access to the DAO implementations. createOpenHelper wraps a version 1
 * RoomOpenHelper delegate whose createAllTables, validateMigration and onOpen run when the file is
 * first created, after migrations and on each open. The identity hash written into
 * room_master_table is the one RoomOpenHelper checks against the hashes passed to it, so the
 * stored row and those arguments must stay in step. createInvalidationTracker and clearAllTables
 * work on the same nine table names as the CREATE statements. Each DAO getter builds one
 * implementation on first use and caches it in a volatile field under double-checked locking on
 * this object.
 */
package com.brirelor.controls.db.crm.projectv2.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import com.brirelor.controls.db.crm.projectv2.dao.ActionsDAO;
import com.brirelor.controls.db.crm.projectv2.dao.ActionsDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.AdminBackDAO;
import com.brirelor.controls.db.crm.projectv2.dao.AdminBackDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.ClientDAO;
import com.brirelor.controls.db.crm.projectv2.dao.ClientDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.CrmServiceDAO;
import com.brirelor.controls.db.crm.projectv2.dao.CrmServiceDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.DomaineDAO;
import com.brirelor.controls.db.crm.projectv2.dao.DomaineDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.LevelWithStructuresDAO;
import com.brirelor.controls.db.crm.projectv2.dao.LevelWithStructuresDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.ProjectActionsDAO;
import com.brirelor.controls.db.crm.projectv2.dao.ProjectActionsDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.ProjectTypesDAO;
import com.brirelor.controls.db.crm.projectv2.dao.ProjectTypesDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.ProjectsDAO;
import com.brirelor.controls.db.crm.projectv2.dao.ProjectsDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.StructureDAO;
import com.brirelor.controls.db.crm.projectv2.dao.StructureDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.StructureProjectsDAO;
import com.brirelor.controls.db.crm.projectv2.dao.StructureProjectsDAO_Impl;
import com.brirelor.controls.db.crm.projectv2.dao.SubDomaineDAO;
import com.brirelor.controls.db.crm.projectv2.dao.SubDomaineDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database bound to ProjectV2Database; every DAO it hands out receives this instance, so
 * all of them share one open helper and one invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class ProjectV2Database_Impl extends ProjectV2Database {
  // Cached DAO, null until getProjectsDAO first runs; volatile so a thread that reads it without
  // the lock sees a fully built object.
  private volatile ProjectsDAO _projectsDAO;

  // Same lazily filled, lock-published cache as the field above, filled by getActionsDAO.
  private volatile ActionsDAO _actionsDAO;

  private volatile ProjectActionsDAO _projectActionsDAO;

  private volatile ProjectTypesDAO _projectTypesDAO;

  private volatile StructureDAO _structureDAO;

  // Filled by getStructureProjectsDAO; like every DAO field here it is written at most once per
  // database instance.
  private volatile StructureProjectsDAO _structureProjectsDAO;

  private volatile LevelWithStructuresDAO _levelWithStructuresDAO;

  private volatile ClientDAO _clientDAO;

  private volatile CrmServiceDAO _crmServiceDAO;

  private volatile DomaineDAO _domaineDAO;

  private volatile SubDomaineDAO _subDomaineDAO;

  // Filled by getAdminsDAO; the last of the twelve cached DAOs.
  private volatile AdminBackDAO _adminBackDAO;

  // Builds the open helper from the builder's configuration; the database file is not opened here,
  // only described.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate for schema version 1; the two strings after it are the identity and legacy hashes
    // RoomOpenHelper compares with the hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // In every table the TEXT columns are the only nullable ones and all other columns are NOT
        // NULL, which validateMigration mirrors with notNull false for TEXT and true for the rest.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`ProjetId` INTEGER NOT NULL, `ProjetName` TEXT, `ProjetDateBegin` INTEGER NOT NULL, `ProjetStatut` INTEGER NOT NULL, `ProjectComment` TEXT, `ProjetStepId` INTEGER NOT NULL, `ProjetPriorityLevel` INTEGER NOT NULL, `manager` TEXT, `CompanyNom` TEXT, `CompanyId` INTEGER NOT NULL, `ContactId` INTEGER NOT NULL, `contact` TEXT, `FonctionNom` TEXT, `ProjetDateEnd` INTEGER NOT NULL, `managerid` INTEGER NOT NULL, `ProjetDurationTimeEstimated` REAL NOT NULL, `ProjetDurationTimePassed` REAL NOT NULL, `ProjetDurationPercent` REAL NOT NULL, `ProjetEstimatedEnd` INTEGER NOT NULL, `ClientId` INTEGER NOT NULL, PRIMARY KEY(`ProjetId`))");
        // Each action row points at a project through ProjetId; with enforcement on, deleting a
        // project deletes its actions, changing its ProjetId updates theirs, and inserting an
        // action whose ProjetId is absent from projects fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `actions` (`Actionid` INTEGER NOT NULL, `ProjetId` INTEGER NOT NULL, `ActionStatut` INTEGER NOT NULL, `ActionDate` INTEGER NOT NULL, `ActionHour` INTEGER NOT NULL, `ActionMinute` INTEGER NOT NULL, `action` TEXT, `begindate` INTEGER NOT NULL, `enddate` INTEGER NOT NULL, `ProjectActionId` INTEGER NOT NULL, `ProjetName` TEXT, `AnnuaireId` INTEGER NOT NULL, `ActionAction` TEXT, `ActionPriority` INTEGER NOT NULL, PRIMARY KEY(`Actionid`), FOREIGN KEY(`ProjetId`) REFERENCES `projects`(`ProjetId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `project_types` (`TypeId` INTEGER NOT NULL, `TypeName` TEXT, `SousDomaineId` INTEGER NOT NULL, PRIMARY KEY(`TypeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `structure_item` (`StructItemId` INTEGER NOT NULL, `StructItemName` TEXT, `StructItemLevel` INTEGER NOT NULL, `StructItemParentId` INTEGER NOT NULL, `ClientId` INTEGER NOT NULL, PRIMARY KEY(`StructItemId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clients` (`ClientId` INTEGER NOT NULL, `ClientName` TEXT, PRIMARY KEY(`ClientId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `crm_services` (`ServiceId` INTEGER NOT NULL, `ServiceName` TEXT, `nb` INTEGER NOT NULL, PRIMARY KEY(`ServiceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `domaines` (`DomaineId` INTEGER NOT NULL, `DomaineName` TEXT, `DomaineDateCreation` INTEGER NOT NULL, `DomaineCreator` TEXT, `DomaineIsDelete` INTEGER NOT NULL, PRIMARY KEY(`DomaineId`))");
        // Deleting a domaine deletes its subdomaines, while changing a DomaineId that subdomaines
        // still reference is rejected, because the update rule is NO ACTION.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subdomaines` (`SousDomaineId` INTEGER NOT NULL, `SousDomaineName` TEXT, `SousDomaineDateCreation` INTEGER NOT NULL, `SousDomaineCreator` TEXT, `SousDomaineIsDelete` INTEGER NOT NULL, `DomaineId` INTEGER NOT NULL, PRIMARY KEY(`SousDomaineId`), FOREIGN KEY(`DomaineId`) REFERENCES `domaines`(`DomaineId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `admins` (`AnnuaireId` INTEGER NOT NULL, `AnnuaireName` TEXT, `ClientId` INTEGER NOT NULL, PRIMARY KEY(`AnnuaireId`))");
        // Holds the schema identity hash that RoomOpenHelper reads on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the existing row for the same fixed id instead of failing
        // on a duplicate key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a2a99881cc9f9719dbc10745d82a799b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `projects`");
        _db.execSQL("DROP TABLE IF EXISTS `actions`");
        _db.execSQL("DROP TABLE IF EXISTS `project_types`");
        _db.execSQL("DROP TABLE IF EXISTS `structure_item`");
        _db.execSQL("DROP TABLE IF EXISTS `clients`");
        _db.execSQL("DROP TABLE IF EXISTS `crm_services`");
        _db.execSQL("DROP TABLE IF EXISTS `domaines`");
        _db.execSQL("DROP TABLE IF EXISTS `subdomaines`");
        _db.execSQL("DROP TABLE IF EXISTS `admins`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the builder and may be null, so the null
        // check guards the loop.
        if (mCallbacks != null) {
          // Callbacks are notified in registration order; the size is read once before the loop.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored on the database before tracker setup and callbacks, so a
        // callback that works through this database finds it set.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection so changes to the tables named in
        // createInvalidationTracker reach observers.
        internalInitInvalidationTracker(_db);
        // User callbacks see the connection only after foreign keys and tracking are active.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Rebuilds the expected shape of each table and compares it with what TableInfo.read finds
      // in the file; the first table that differs in columns, types, nullability, primary-key
      // position or foreign keys throws IllegalStateException, which stops the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity matches the 20 columns put below.
        final HashMap<String, TableInfo.Column> _columnsProjects = new HashMap<String, TableInfo.Column>(20);
        // The boolean is NOT NULL and the last argument is the column's place in the primary key:
        // 1 for the single key column, 0 for all others.
        _columnsProjects.put("ProjetId", new TableInfo.Column("ProjetId", "INTEGER", true, 1));
        // For example, if a migration created ProjetName as TEXT NOT NULL, the expected column has
        // notNull false, the two TableInfo objects differ, and opening throws with both
        // descriptions in the message.
        _columnsProjects.put("ProjetName", new TableInfo.Column("ProjetName", "TEXT", false, 0));
        _columnsProjects.put("ProjetDateBegin", new TableInfo.Column("ProjetDateBegin", "INTEGER", true, 0));
        _columnsProjects.put("ProjetStatut", new TableInfo.Column("ProjetStatut", "INTEGER", true, 0));
        _columnsProjects.put("ProjectComment", new TableInfo.Column("ProjectComment", "TEXT", false, 0));
        _columnsProjects.put("ProjetStepId", new TableInfo.Column("ProjetStepId", "INTEGER", true, 0));
        _columnsProjects.put("ProjetPriorityLevel", new TableInfo.Column("ProjetPriorityLevel", "INTEGER", true, 0));
        _columnsProjects.put("manager", new TableInfo.Column("manager", "TEXT", false, 0));
        _columnsProjects.put("CompanyNom", new TableInfo.Column("CompanyNom", "TEXT", false, 0));
        _columnsProjects.put("CompanyId", new TableInfo.Column("CompanyId", "INTEGER", true, 0));
        _columnsProjects.put("ContactId", new TableInfo.Column("ContactId", "INTEGER", true, 0));
        _columnsProjects.put("contact", new TableInfo.Column("contact", "TEXT", false, 0));
        _columnsProjects.put("FonctionNom", new TableInfo.Column("FonctionNom", "TEXT", false, 0));
        _columnsProjects.put("ProjetDateEnd", new TableInfo.Column("ProjetDateEnd", "INTEGER", true, 0));
        _columnsProjects.put("managerid", new TableInfo.Column("managerid", "INTEGER", true, 0));
        _columnsProjects.put("ProjetDurationTimeEstimated", new TableInfo.Column("ProjetDurationTimeEstimated", "REAL", true, 0));
        _columnsProjects.put("ProjetDurationTimePassed", new TableInfo.Column("ProjetDurationTimePassed", "REAL", true, 0));
        _columnsProjects.put("ProjetDurationPercent", new TableInfo.Column("ProjetDurationPercent", "REAL", true, 0));
        _columnsProjects.put("ProjetEstimatedEnd", new TableInfo.Column("ProjetEstimatedEnd", "INTEGER", true, 0));
        _columnsProjects.put("ClientId", new TableInfo.Column("ClientId", "INTEGER", true, 0));
        // An empty set states that projects declares no foreign keys, so a key added only on disk
        // also fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjects = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjects = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjects = new TableInfo("projects", _columnsProjects, _foreignKeysProjects, _indicesProjects);
        final TableInfo _existingProjects = TableInfo.read(_db, "projects");
        // The message names the entity class mapped to the table, which is where to look when a
        // migration leaves the table out of step.
        if (! _infoProjects.equals(_existingProjects)) {
          throw new IllegalStateException("Migration didn't properly handle projects(com.brirelor.controls.db.crm.projectv2.entities.Project).\n"
                  + " Expected:\n" + _infoProjects + "\n"
                  + " Found:\n" + _existingProjects);
        }
        // Capacity 14 matches the actions columns put below.
        final HashMap<String, TableInfo.Column> _columnsActions = new HashMap<String, TableInfo.Column>(14);
        _columnsActions.put("Actionid", new TableInfo.Column("Actionid", "INTEGER", true, 1));
        _columnsActions.put("ProjetId", new TableInfo.Column("ProjetId", "INTEGER", true, 0));
        _columnsActions.put("ActionStatut", new TableInfo.Column("ActionStatut", "INTEGER", true, 0));
        _columnsActions.put("ActionDate", new TableInfo.Column("ActionDate", "INTEGER", true, 0));
        _columnsActions.put("ActionHour", new TableInfo.Column("ActionHour", "INTEGER", true, 0));
        _columnsActions.put("ActionMinute", new TableInfo.Column("ActionMinute", "INTEGER", true, 0));
        _columnsActions.put("action", new TableInfo.Column("action", "TEXT", false, 0));
        _columnsActions.put("begindate", new TableInfo.Column("begindate", "INTEGER", true, 0));
        _columnsActions.put("enddate", new TableInfo.Column("enddate", "INTEGER", true, 0));
        _columnsActions.put("ProjectActionId", new TableInfo.Column("ProjectActionId", "INTEGER", true, 0));
        _columnsActions.put("ProjetName", new TableInfo.Column("ProjetName", "TEXT", false, 0));
        _columnsActions.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "INTEGER", true, 0));
        _columnsActions.put("ActionAction", new TableInfo.Column("ActionAction", "TEXT", false, 0));
        _columnsActions.put("ActionPriority", new TableInfo.Column("ActionPriority", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActions = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the referenced table, the on-delete rule, the on-update rule, the local
        // columns and the referenced columns, so both rules here are CASCADE, as in the CREATE
        // statement.
        _foreignKeysActions.add(new TableInfo.ForeignKey("projects", "CASCADE", "CASCADE", Arrays.asList("ProjetId"), Arrays.asList("ProjetId")));
        final HashSet<TableInfo.Index> _indicesActions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActions = new TableInfo("actions", _columnsActions, _foreignKeysActions, _indicesActions);
        final TableInfo _existingActions = TableInfo.read(_db, "actions");
        if (! _infoActions.equals(_existingActions)) {
          throw new IllegalStateException("Migration didn't properly handle actions(com.brirelor.controls.db.crm.projectv2.entities.ProjectAction).\n"
                  + " Expected:\n" + _infoActions + "\n"
                  + " Found:\n" + _existingActions);
        }
        // Like every table here except actions and subdomaines, project_types is checked for
        // having no foreign keys, even though its SousDomaineId column holds a subdomaine id.
        final HashMap<String, TableInfo.Column> _columnsProjectTypes = new HashMap<String, TableInfo.Column>(3);
        _columnsProjectTypes.put("TypeId", new TableInfo.Column("TypeId", "INTEGER", true, 1));
        _columnsProjectTypes.put("TypeName", new TableInfo.Column("TypeName", "TEXT", false, 0));
        _columnsProjectTypes.put("SousDomaineId", new TableInfo.Column("SousDomaineId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjectTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectTypes = new TableInfo("project_types", _columnsProjectTypes, _foreignKeysProjectTypes, _indicesProjectTypes);
        final TableInfo _existingProjectTypes = TableInfo.read(_db, "project_types");
        if (! _infoProjectTypes.equals(_existingProjectTypes)) {
          throw new IllegalStateException("Migration didn't properly handle project_types(com.brirelor.controls.db.crm.projectv2.entities.ProjectType).\n"
                  + " Expected:\n" + _infoProjectTypes + "\n"
                  + " Found:\n" + _existingProjectTypes);
        }
        // structure_item keeps its parent link in StructItemParentId as a plain column with no
        // foreign key, so the database does not check that the parent exists.
        final HashMap<String, TableInfo.Column> _columnsStructureItem = new HashMap<String, TableInfo.Column>(5);
        _columnsStructureItem.put("StructItemId", new TableInfo.Column("StructItemId", "INTEGER", true, 1));
        _columnsStructureItem.put("StructItemName", new TableInfo.Column("StructItemName", "TEXT", false, 0));
        _columnsStructureItem.put("StructItemLevel", new TableInfo.Column("StructItemLevel", "INTEGER", true, 0));
        _columnsStructureItem.put("StructItemParentId", new TableInfo.Column("StructItemParentId", "INTEGER", true, 0));
        _columnsStructureItem.put("ClientId", new TableInfo.Column("ClientId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStructureItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStructureItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStructureItem = new TableInfo("structure_item", _columnsStructureItem, _foreignKeysStructureItem, _indicesStructureItem);
        final TableInfo _existingStructureItem = TableInfo.read(_db, "structure_item");
        if (! _infoStructureItem.equals(_existingStructureItem)) {
          throw new IllegalStateException("Migration didn't properly handle structure_item(com.brirelor.controls.db.crm.projectv2.entities.StructureItem).\n"
                  + " Expected:\n" + _infoStructureItem + "\n"
                  + " Found:\n" + _existingStructureItem);
        }
        // clients is the smallest table: only the key and a nullable name are expected.
        final HashMap<String, TableInfo.Column> _columnsClients = new HashMap<String, TableInfo.Column>(2);
        _columnsClients.put("ClientId", new TableInfo.Column("ClientId", "INTEGER", true, 1));
        _columnsClients.put("ClientName", new TableInfo.Column("ClientName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClients = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClients = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClients = new TableInfo("clients", _columnsClients, _foreignKeysClients, _indicesClients);
        final TableInfo _existingClients = TableInfo.read(_db, "clients");
        if (! _infoClients.equals(_existingClients)) {
          throw new IllegalStateException("Migration didn't properly handle clients(com.brirelor.controls.db.crm.projectv2.entities.Client).\n"
                  + " Expected:\n" + _infoClients + "\n"
                  + " Found:\n" + _existingClients);
        }
        // The nb column of crm_services is expected as INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCrmServices = new HashMap<String, TableInfo.Column>(3);
        _columnsCrmServices.put("ServiceId", new TableInfo.Column("ServiceId", "INTEGER", true, 1));
        _columnsCrmServices.put("ServiceName", new TableInfo.Column("ServiceName", "TEXT", false, 0));
        _columnsCrmServices.put("nb", new TableInfo.Column("nb", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrmServices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrmServices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrmServices = new TableInfo("crm_services", _columnsCrmServices, _foreignKeysCrmServices, _indicesCrmServices);
        final TableInfo _existingCrmServices = TableInfo.read(_db, "crm_services");
        if (! _infoCrmServices.equals(_existingCrmServices)) {
          throw new IllegalStateException("Migration didn't properly handle crm_services(com.brirelor.controls.db.crm.projectv2.entities.CRMService).\n"
                  + " Expected:\n" + _infoCrmServices + "\n"
                  + " Found:\n" + _existingCrmServices);
        }
        final HashMap<String, TableInfo.Column> _columnsDomaines = new HashMap<String, TableInfo.Column>(5);
        _columnsDomaines.put("DomaineId", new TableInfo.Column("DomaineId", "INTEGER", true, 1));
        _columnsDomaines.put("DomaineName", new TableInfo.Column("DomaineName", "TEXT", false, 0));
        _columnsDomaines.put("DomaineDateCreation", new TableInfo.Column("DomaineDateCreation", "INTEGER", true, 0));
        _columnsDomaines.put("DomaineCreator", new TableInfo.Column("DomaineCreator", "TEXT", false, 0));
        _columnsDomaines.put("DomaineIsDelete", new TableInfo.Column("DomaineIsDelete", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDomaines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDomaines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDomaines = new TableInfo("domaines", _columnsDomaines, _foreignKeysDomaines, _indicesDomaines);
        final TableInfo _existingDomaines = TableInfo.read(_db, "domaines");
        if (! _infoDomaines.equals(_existingDomaines)) {
          throw new IllegalStateException("Migration didn't properly handle domaines(com.brirelor.controls.db.crm.projectv2.entities.Domaine).\n"
                  + " Expected:\n" + _infoDomaines + "\n"
                  + " Found:\n" + _existingDomaines);
        }
        // Capacity 6 matches the subdomaines columns, including the DomaineId link checked below.
        final HashMap<String, TableInfo.Column> _columnsSubdomaines = new HashMap<String, TableInfo.Column>(6);
        _columnsSubdomaines.put("SousDomaineId", new TableInfo.Column("SousDomaineId", "INTEGER", true, 1));
        _columnsSubdomaines.put("SousDomaineName", new TableInfo.Column("SousDomaineName", "TEXT", false, 0));
        _columnsSubdomaines.put("SousDomaineDateCreation", new TableInfo.Column("SousDomaineDateCreation", "INTEGER", true, 0));
        _columnsSubdomaines.put("SousDomaineCreator", new TableInfo.Column("SousDomaineCreator", "TEXT", false, 0));
        _columnsSubdomaines.put("SousDomaineIsDelete", new TableInfo.Column("SousDomaineIsDelete", "INTEGER", true, 0));
        _columnsSubdomaines.put("DomaineId", new TableInfo.Column("DomaineId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubdomaines = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are on-delete CASCADE and on-update NO ACTION; they match the CREATE text
        // ON UPDATE NO ACTION ON DELETE CASCADE even though the clause order there is reversed.
        _foreignKeysSubdomaines.add(new TableInfo.ForeignKey("domaines", "CASCADE", "NO ACTION", Arrays.asList("DomaineId"), Arrays.asList("DomaineId")));
        final HashSet<TableInfo.Index> _indicesSubdomaines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubdomaines = new TableInfo("subdomaines", _columnsSubdomaines, _foreignKeysSubdomaines, _indicesSubdomaines);
        final TableInfo _existingSubdomaines = TableInfo.read(_db, "subdomaines");
        if (! _infoSubdomaines.equals(_existingSubdomaines)) {
          throw new IllegalStateException("Migration didn't properly handle subdomaines(com.brirelor.controls.db.crm.projectv2.entities.SubDomaine).\n"
                  + " Expected:\n" + _infoSubdomaines + "\n"
                  + " Found:\n" + _existingSubdomaines);
        }
        // admins is the last table checked; reaching the end without a throw means all nine tables
        // matched.
        final HashMap<String, TableInfo.Column> _columnsAdmins = new HashMap<String, TableInfo.Column>(3);
        _columnsAdmins.put("AnnuaireId", new TableInfo.Column("AnnuaireId", "INTEGER", true, 1));
        _columnsAdmins.put("AnnuaireName", new TableInfo.Column("AnnuaireName", "TEXT", false, 0));
        _columnsAdmins.put("ClientId", new TableInfo.Column("ClientId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdmins = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdmins = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdmins = new TableInfo("admins", _columnsAdmins, _foreignKeysAdmins, _indicesAdmins);
        final TableInfo _existingAdmins = TableInfo.read(_db, "admins");
        if (! _infoAdmins.equals(_existingAdmins)) {
          throw new IllegalStateException("Migration didn't properly handle admins(com.brirelor.controls.db.crm.projectv2.entities.AdminBack).\n"
                  + " Expected:\n" + _infoAdmins + "\n"
                  + " Found:\n" + _existingAdmins);
        }
      }
    }, "a2a99881cc9f9719dbc10745d82a799b", "436d144783fdcba02c8abeab83e9ae01");
    // The name comes from the Room configuration; a null name gives an in-memory database in the
    // framework helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The builder's factory creates the real helper; the delegate above runs only when a readable
    // or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the CREATE statements exactly; a table left out here would not notify
    // observers of its changes.
    return new InvalidationTracker(this, "projects","actions","project_types","structure_item","clients","crm_services","domaines","subdomaines","admins");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed, since the
    // deletes and VACUUM below can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign keys are used only from API 21 (LOLLIPOP); on older devices enforcement is
    // switched off entirely instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // This must run before beginTransaction, because SQLite ignores changes to foreign_keys
        // inside a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring moves the foreign-key checks to commit, so the order of the deletes below does
        // not matter; by commit every table is empty and no reference is left dangling.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With enforcement on, this delete also cascades to actions, so the later DELETE on actions
      // finds only rows the cascade did not reach.
      _db.execSQL("DELETE FROM `projects`");
      _db.execSQL("DELETE FROM `actions`");
      _db.execSQL("DELETE FROM `project_types`");
      _db.execSQL("DELETE FROM `structure_item`");
      _db.execSQL("DELETE FROM `clients`");
      _db.execSQL("DELETE FROM `crm_services`");
      _db.execSQL("DELETE FROM `domaines`");
      _db.execSQL("DELETE FROM `subdomaines`");
      _db.execSQL("DELETE FROM `admins`");
      // Without this mark endTransaction rolls every delete back, which is what happens when any
      // statement above throws.
      super.setTransactionSuccessful();
    } finally {
      // Runs after success and failure alike, so the transaction is always closed and, on older
      // devices, enforcement is turned back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller had an outer
      // transaction open and endTransaction above only closed the nested one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ProjectsDAO getProjectsDAO() {
    if (_projectsDAO != null) {
      return _projectsDAO;
    } else {
      synchronized(this) {
        if(_projectsDAO == null) {
          _projectsDAO = new ProjectsDAO_Impl(this);
        }
        return _projectsDAO;
      }
    }
  }

  @Override
  public ActionsDAO getActionsDAO() {
    if (_actionsDAO != null) {
      return _actionsDAO;
    } else {
      synchronized(this) {
        if(_actionsDAO == null) {
          _actionsDAO = new ActionsDAO_Impl(this);
        }
        return _actionsDAO;
      }
    }
  }

  @Override
  public ProjectActionsDAO getProjectActionsDAO() {
    if (_projectActionsDAO != null) {
      return _projectActionsDAO;
    } else {
      synchronized(this) {
        if(_projectActionsDAO == null) {
          _projectActionsDAO = new ProjectActionsDAO_Impl(this);
        }
        return _projectActionsDAO;
      }
    }
  }

  @Override
  public ProjectTypesDAO getProjectTypesDAO() {
    if (_projectTypesDAO != null) {
      return _projectTypesDAO;
    } else {
      synchronized(this) {
        if(_projectTypesDAO == null) {
          _projectTypesDAO = new ProjectTypesDAO_Impl(this);
        }
        return _projectTypesDAO;
      }
    }
  }

  @Override
  public StructureDAO getStructureDAO() {
    if (_structureDAO != null) {
      return _structureDAO;
    } else {
      synchronized(this) {
        if(_structureDAO == null) {
          _structureDAO = new StructureDAO_Impl(this);
        }
        return _structureDAO;
      }
    }
  }

  @Override
  public StructureProjectsDAO getStructureProjectsDAO() {
    if (_structureProjectsDAO != null) {
      return _structureProjectsDAO;
    } else {
      synchronized(this) {
        if(_structureProjectsDAO == null) {
          _structureProjectsDAO = new StructureProjectsDAO_Impl(this);
        }
        return _structureProjectsDAO;
      }
    }
  }

  @Override
  public LevelWithStructuresDAO getLevelWithStructuresDAO() {
    if (_levelWithStructuresDAO != null) {
      return _levelWithStructuresDAO;
    } else {
      synchronized(this) {
        if(_levelWithStructuresDAO == null) {
          _levelWithStructuresDAO = new LevelWithStructuresDAO_Impl(this);
        }
        return _levelWithStructuresDAO;
      }
    }
  }

  @Override
  public ClientDAO getClientDAO() {
    if (_clientDAO != null) {
      return _clientDAO;
    } else {
      synchronized(this) {
        if(_clientDAO == null) {
          _clientDAO = new ClientDAO_Impl(this);
        }
        return _clientDAO;
      }
    }
  }

  @Override
  public CrmServiceDAO getServicesDAO() {
    if (_crmServiceDAO != null) {
      return _crmServiceDAO;
    } else {
      synchronized(this) {
        if(_crmServiceDAO == null) {
          _crmServiceDAO = new CrmServiceDAO_Impl(this);
        }
        return _crmServiceDAO;
      }
    }
  }

  @Override
  public DomaineDAO getDomainesDAO() {
    if (_domaineDAO != null) {
      return _domaineDAO;
    } else {
      synchronized(this) {
        if(_domaineDAO == null) {
          _domaineDAO = new DomaineDAO_Impl(this);
        }
        return _domaineDAO;
      }
    }
  }

  @Override
  public SubDomaineDAO getSubDomainsDAO() {
    if (_subDomaineDAO != null) {
      return _subDomaineDAO;
    } else {
      synchronized(this) {
        if(_subDomaineDAO == null) {
          _subDomaineDAO = new SubDomaineDAO_Impl(this);
        }
        return _subDomaineDAO;
      }
    }
  }

  @Override
  public AdminBackDAO getAdminsDAO() {
    if (_adminBackDAO != null) {
      return _adminBackDAO;
    } else {
      synchronized(this) {
        if(_adminBackDAO == null) {
          _adminBackDAO = new AdminBackDAO_Impl(this);
        }
        return _adminBackDAO;
      }
    }
  }
}
