/*
 * Defines the Room database that holds the group tables and hands out one shared instance of it.
 * Callers get the database through getInstance, which builds it on the first call and caches it in
 * the companion. They then reach each table through its DAO accessor, whose implementation Room
 * generates, so every DAO works against the same file named by GROUP_V2_DB_NAME.
 */
package com.brirelor.controls.db.crm.groupV2.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.brirelor.controls.db.crm.groupV2.dao.CategoryTestItemDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupConversationDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupConversationScopeDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupEventMemberDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupMessageDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberUsedDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyMemberUserDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyResponseDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupPlanifyUserDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupSeasonDAO
import com.brirelor.controls.db.crm.groupV2.dao.DigitalGroupTestDAO
import com.brirelor.controls.db.crm.groupV2.dao.TeamListModeDAO
import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversationScope
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest
import com.brirelor.objects.crm.AdsMessage

/**
 * Each class listed here becomes a table in this database, AdsMessage from another package
 * included; exportSchema = false means Room writes no schema file at build time.
 */
@Database(
        version = GroupV2Database.GROUP_V2_DB_VERSION, exportSchema = false,
        entities = [DigitalGroup::class,
            DigitalGroupTest::class,
            DigitalGroupTeamListMode::class,
            DigitalGroupSeason::class,
            DigitalGroupPlanify::class,
            DigitalGroupPlanifyUser::class,
            DigitalGroupPlanifyMember::class,
            DigitalGroupPlanifyMemberUser::class,
            DigitalGroupPlanifyResponse::class,
            DigitalGroupPlanifyMemberUsed::class,
            CategoryTestItem::class,
            DigitalGroupConversation::class,
            AdsMessage::class,
            DigitalGroupEventMember::class,
            DigitalGroupConversationScope::class
        ]
)
abstract class GroupV2Database : RoomDatabase() {
    companion object {
        /**
         * Holds the built database once getInstance has run; while it is non-null, every call
         * returns this same object instead of opening another one.
         */
        var mInstance: GroupV2Database? = null

        /**
         * Raising this without registering migrations makes the destructive fallback below drop
         * and recreate every table on the next open, so locally stored rows are lost.
         */
        const val GROUP_V2_DB_VERSION = 2
        const val GROUP_V2_DB_NAME = "group_v2_db"

        /**
         * Only the context passed on the first call is used to build the database; later calls
         * ignore their argument.
         */
        fun getInstance(context: Context):GroupV2Database {
            if (mInstance == null) {
                // allowMainThreadQueries turns off Room's check that otherwise throws when a query
                // runs on the main thread, and fallbackToDestructiveMigration makes Room recreate
                // the tables instead of throwing when the stored version differs and no migration
                // exists.
                mInstance =
                    Room.databaseBuilder(context, GroupV2Database::class.java, GROUP_V2_DB_NAME)
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build()
            }
            return mInstance!!
        }
    }

    /**
     * Each abstract DAO property compiles to an abstract getter that Room implements in its
     * generated subclass, so a new DAO is exposed by declaring another abstract member here.
     */
    abstract val digitalGroupDAO: DigitalGroupDAO

    abstract val conversationDAO: DigitalGroupConversationDAO

    abstract val messagesDAO: DigitalGroupMessageDAO

    abstract val conversationScopeDAO: DigitalGroupConversationScopeDAO

    abstract val digitalGroupTestDAO: DigitalGroupTestDAO

    abstract val teamListDAO: TeamListModeDAO

    abstract val seasonDAO: DigitalGroupSeasonDAO

    abstract val categoryTestItemDAO: CategoryTestItemDAO

    /**
     * Declared as a function so that Room implements it under the JVM name getPlanifyDAO.
     */
    abstract fun getPlanifyDAO() : DigitalGroupPlanifyDAO
    val planifyDAO: DigitalGroupPlanifyDAO @JvmName("planifyDAO") get() = getPlanifyDAO()

    abstract val planifyUserDAO: DigitalGroupPlanifyUserDAO

    abstract val planifyMemberDAO: DigitalGroupPlanifyMemberDAO

    abstract val planifyMemberUserDAO: DigitalGroupPlanifyMemberUserDAO

    abstract val planifyResponseDAO: DigitalGroupPlanifyResponseDAO

    abstract val planifyMemberUsedDAO: DigitalGroupPlanifyMemberUsedDAO

    abstract val eventMemberDAO: DigitalGroupEventMemberDAO
}
