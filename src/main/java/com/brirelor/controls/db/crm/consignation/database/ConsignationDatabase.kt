/*
 * Defines the Room database that stores four tables: consignation instances, consignation
 * equipment, consignations and equipment instance history. getInstance builds one shared database
 * on its first call and caches it, and callers then reach each table through the abstract DAO
 * properties, which Room implements. Because the builder uses a destructive fallback, a schema
 * version that differs from the stored one with no migration drops and recreates every table.
 */
package com.brirelor.controls.db.crm.consignation.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.brirelor.controls.db.crm.consignation.dao.ConsignationDAO
import com.brirelor.controls.db.crm.consignation.dao.ConsignationEquipmentDAO
import com.brirelor.controls.db.crm.consignation.dao.ConsignationInstanceDAO
import com.brirelor.controls.db.crm.consignation.dao.EquipmentHistoricDAO
import com.brirelor.controls.db.crm.consignation.entity.Consignation
import com.brirelor.controls.db.crm.consignation.entity.ConsignationEquipment
import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance
import com.brirelor.controls.db.crm.consignation.entity.EquipmentInstanceHistoric

//database class
@Database(
    entities = [ConsignationsInstance::class,
        ConsignationEquipment::class,
        Consignation::class,
        EquipmentInstanceHistoric::class],

    version = ConsignationDatabase.CONSIGNATION_DB_VERSION,
    exportSchema = false
)
abstract class ConsignationDatabase: RoomDatabase() {
    companion object {
        // database version
        const val CONSIGNATION_DB_VERSION = 2
        // database name
        const val CONSIGNATION_DB_NAME = "consignation_database"
        /**
         * Cached database, null until the first getInstance call builds it.
         */
        var mInstance: ConsignationDatabase? = null
        /**
         * Use this method to get instance of database
         */
        fun getInstance(context: Context): ConsignationDatabase {
            if (mInstance == null)
                // allowMainThreadQueries lets DAO calls run on the UI thread without Room
                // throwing, and fallbackToDestructiveMigration wipes stored rows when
                // CONSIGNATION_DB_VERSION changes.
                mInstance = Room.databaseBuilder(
                    context,
                    ConsignationDatabase::class.java,
                    ConsignationDatabase.CONSIGNATION_DB_NAME
                ).allowMainThreadQueries().fallbackToDestructiveMigration().build()

            // Never null here, because the branch above assigned it on the first call.
            return mInstance!!
        }
    }

    /**
     * Room generates each DAO below, bound to this database instance.
     */
    abstract val consignationInstanceDAO: ConsignationInstanceDAO
    abstract val consignationEquipmentDAO: ConsignationEquipmentDAO
    abstract val consignationDAO: ConsignationDAO
    abstract val equipmentHistoricDAO: EquipmentHistoricDAO

}
