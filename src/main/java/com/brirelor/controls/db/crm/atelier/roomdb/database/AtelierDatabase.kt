/*
 * Declares a Room database over four tables (type ouvrages, ouvrages, structure items and
 * structure item levels) and exposes their DAOs through abstract accessors that Room implements.
 * Callers get one shared instance from getInstance, which builds the database on the first call
 * and caches it. The builder allows queries on the main thread. It also uses destructive migration
 * fallback, so a schema version change drops and recreates the tables instead of migrating their
 * rows.
 */
package com.brirelor.controls.db.crm.atelier.roomdb.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.brirelor.controls.db.crm.atelier.roomdb.dao.LevelWithOuvrageStructuresDAO
import com.brirelor.controls.db.crm.atelier.roomdb.dao.OuvrageStructureItemDAO
import com.brirelor.controls.db.crm.atelier.roomdb.dao.OuvrageStructureItemLevelDAO
import com.brirelor.controls.db.crm.atelier.roomdb.dao.TypeWithOuvragesDAO
import com.brirelor.controls.db.crm.atelier.roomdb.dao.WorkShopOuvrageDAO
import com.brirelor.controls.db.crm.atelier.roomdb.dao.WorkShopTypeOuvrageDAO
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItem
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemLevel
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopTypeOuvrage

@Database(entities = [(WorkShopTypeOuvrage::class), (WorkShopOuvrage::class), (OuvrageStructureItem::class), (OuvrageStructureItemLevel::class)], version = AtelierDatabase.ATELIER_DB_VERSION,exportSchema = false)
abstract class AtelierDatabase : RoomDatabase() {

    abstract fun getTypeOuvragesDAO(): WorkShopTypeOuvrageDAO
    abstract fun getOuvragesDAO(): WorkShopOuvrageDAO
    abstract fun getLevelWithOuvrageStructureItemDAO(): LevelWithOuvrageStructuresDAO
    /**
     * The JvmName rename is needed because this property's default JVM getter name would clash
     * with the abstract getLevelWithOuvrageStructureItemDAO function; the property just forwards
     * to that function.
     */
    val levelWithOuvrageStructureItemDAO: LevelWithOuvrageStructuresDAO @JvmName("levelWithOuvrageStructureItemDAO") get() = getLevelWithOuvrageStructureItemDAO()
    abstract fun getStructureItemDAO(): OuvrageStructureItemDAO
    abstract val structureItemLevelDAO: OuvrageStructureItemLevelDAO
    abstract fun getTypeWithOuvragesDAO(): TypeWithOuvragesDAO


    companion object {
        const val ATELIER_DB_NAME: String = "atelier_room_db"
        /**
         * Because destructive migration is enabled, raising this number wipes data that is already
         * stored.
         */
        const val ATELIER_DB_VERSION : Int = 1
        var mInstance : AtelierDatabase? = null
        fun getInstance(context : Context): AtelierDatabase {
            // Only the first call builds the database, so the context passed on later calls is
            // ignored.
            if (mInstance == null) {
                mInstance = Room.databaseBuilder(context, AtelierDatabase::class.java, ATELIER_DB_NAME).allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
            }
            // The assertion holds because the branch above assigns the instance whenever it was
            // null.
            return mInstance!!
        }
    }
}
