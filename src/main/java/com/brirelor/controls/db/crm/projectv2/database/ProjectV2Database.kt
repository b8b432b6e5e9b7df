/*
 * Defines a Room database over nine entity tables and exposes twelve DAO properties, which Room
 * implements at build time. Callers get the shared instance from getInstance and reach every table
 * through its DAO properties. The database is built on the first getInstance call and cached in
 * mInstance for all later calls. The builder permits queries on the main thread and drops all
 * tables when the schema version changes without a migration.
 */
package com.brirelor.controls.db.crm.projectv2.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.brirelor.controls.db.crm.projectv2.dao.ActionsDAO
import com.brirelor.controls.db.crm.projectv2.dao.AdminBackDAO
import com.brirelor.controls.db.crm.projectv2.dao.ClientDAO
import com.brirelor.controls.db.crm.projectv2.dao.CrmServiceDAO
import com.brirelor.controls.db.crm.projectv2.dao.DomaineDAO
import com.brirelor.controls.db.crm.projectv2.dao.LevelWithStructuresDAO
import com.brirelor.controls.db.crm.projectv2.dao.ProjectActionsDAO
import com.brirelor.controls.db.crm.projectv2.dao.ProjectTypesDAO
import com.brirelor.controls.db.crm.projectv2.dao.ProjectsDAO
import com.brirelor.controls.db.crm.projectv2.dao.StructureDAO
import com.brirelor.controls.db.crm.projectv2.dao.StructureProjectsDAO
import com.brirelor.controls.db.crm.projectv2.dao.SubDomaineDAO
import com.brirelor.controls.db.crm.projectv2.entities.AdminBack
import com.brirelor.controls.db.crm.projectv2.entities.CRMService
import com.brirelor.controls.db.crm.projectv2.entities.Client
import com.brirelor.controls.db.crm.projectv2.entities.Domaine
import com.brirelor.controls.db.crm.projectv2.entities.Project
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction
import com.brirelor.controls.db.crm.projectv2.entities.ProjectType
import com.brirelor.controls.db.crm.projectv2.entities.StructureItem
import com.brirelor.controls.db.crm.projectv2.entities.SubDomaine

/**
 * Room creates tables only for these nine classes; result types such as LevelWithStructureItem are
 * not listed here.
 */
@Database(
    entities = [Project::class, ProjectAction::class,
        ProjectType::class,
        StructureItem::class, Client::class, CRMService::class, Domaine::class, SubDomaine::class, AdminBack::class],
    version = ProjectV2Database.PROJECT_V2_DB_VERSION, exportSchema = false
)
abstract class ProjectV2Database : RoomDatabase() {

    /**
     * Each abstract DAO property is implemented by Room's generated subclass, so new DAOs only
     * need an abstract property here.
     */
    abstract val projectActionsDAO: ProjectActionsDAO

    abstract val actionsDAO: ActionsDAO

    abstract val projectsDAO: ProjectsDAO

    abstract val projectTypesDAO: ProjectTypesDAO

    abstract val servicesDAO: CrmServiceDAO

    abstract val adminsDAO: AdminBackDAO

    abstract val domainesDAO: DomaineDAO

    abstract val subDomainsDAO: SubDomaineDAO

    abstract val clientDAO: ClientDAO

    abstract val structureDAO: StructureDAO

    abstract val structureProjectsDAO: StructureProjectsDAO

    abstract val levelWithStructuresDAO: LevelWithStructuresDAO


    companion object {
        const val PROJECT_V2_DB_NAME = "project_v2_db"
        /**
         * If this number changes and no migration is added, fallbackToDestructiveMigration
         * recreates every table empty, so all stored project data is lost.
         */
        const val PROJECT_V2_DB_VERSION = 1

        /**
         * Stays null until the first getInstance call, then holds the one database every caller
         * shares.
         */
        var mInstance: ProjectV2Database? = null

        /**
         * Only the first call's context is used to build the database; later calls return the
         * cached instance and ignore their argument.
         */
        fun getInstance(context: Context): ProjectV2Database {
            if (mInstance == null) {
                mInstance =
                    Room.databaseBuilder(
                        context,
                        ProjectV2Database::class.java,
                        PROJECT_V2_DB_NAME
                    )
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build()
            }
            // The non-null assertion holds because the branch above assigns mInstance whenever it
            // was null.
            return mInstance!!
        }
    }
}
