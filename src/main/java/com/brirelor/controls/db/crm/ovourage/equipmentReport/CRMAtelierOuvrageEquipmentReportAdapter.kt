/*
 * Caches equipment report rows for an atelier ouvrage in the atelier_ouvrage_equipment_report
 * table through the content resolver. saveAtelierOuvrageEquipmentReport turns a list of reports
 * into ContentValues and writes them in one bulkInsert. getAtelierOuvrageEquipmentReport rebuilds
 * one object per returned row, and clear deletes the rows. The table has no key, so saving the
 * same list twice stores each entry twice unless clear runs between the saves.
 */
package com.brirelor.controls.db.crm.ovourage.equipmentReport

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import com.brirelor.controls.db.crm.ovourage.ContentProviderDB
import com.brirelor.objects.crm.ovourage.AtelierOvourageEquipmentReport

class CRMAtelierOuvrageEquipmentReportAdapter(val context: Context) {


    /**
     * A null cursor ends the loop at once and yields an empty list. Otherwise there is one report
     * per row, in the order the provider returns them.
     */
    fun getAtelierOuvrageEquipmentReport() : List<AtelierOvourageEquipmentReport> {
        val mEquipmentAtelierReports = mutableListOf<AtelierOvourageEquipmentReport>()
        var mSourceUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(mSourceUri, null,"",null,null)
        while(cursor!=null && cursor.moveToNext()){
            val report  = AtelierOvourageEquipmentReport().apply {
                catEquipId =cursor.getInt(cursor.getColumnIndex(COL_CAT_EQUIP_ID))
                catEquipName =cursor.getString(cursor.getColumnIndex(COL_CAT_EQUIP_NAME))
                catSousEquipId =cursor.getInt(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_ID))
                equipId =cursor.getInt(cursor.getColumnIndex(COL_EQUIP_ID))
                equipName =cursor.getString(cursor.getColumnIndex(COL_EQUIP_NAME))
                catSousEquipName =cursor.getString(cursor.getColumnIndex(COL_CAT_SOUS_EQUIP_NAME))
                // The save method stores this as 1 or 0, and any value other than 1 reads as
                // false.
                equipIsScan =cursor.getInt(cursor.getColumnIndex(COL_EQUIP_IS_SCAN)) == 1
            }
            mEquipmentAtelierReports.add(report)
        }
        cursor?.close()
        return mEquipmentAtelierReports
    }


    /**
     * The counter i keeps array slots aligned with list order, so the third item goes to slot 2.
     * The count returned by bulkInsert is discarded, so the caller learns nothing about how many
     * rows were written.
     */
    fun saveAtelierOuvrageEquipmentReport(list: List<AtelierOvourageEquipmentReport>){
        val mInsertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var i=0
        var mValuesArray = arrayOfNulls<ContentValues>(list.size)
        list.forEach{item->
            var values = ContentValues()
            values.put(COL_EQUIP_ID,item.equipId)
            values.put(COL_EQUIP_NAME,item.equipName)
            values.put(COL_CAT_SOUS_EQUIP_ID,item.catSousEquipId)
            values.put(COL_CAT_EQUIP_ID,item.catEquipId)
            values.put(COL_CAT_SOUS_EQUIP_NAME,item.catSousEquipName)
            values.put(COL_CAT_EQUIP_NAME,item.catEquipName)
            values.put(COL_EQUIP_IS_SCAN,if(item.equipIsScan) 1 else 0)
            mValuesArray[i] = values
            i++
        }
        context.contentResolver.bulkInsert(mInsertUri,mValuesArray)
    }

    fun clear(): Boolean{
        val mInsertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Returns true only if at least one row was removed.
        return context.contentResolver.delete(mInsertUri,null,null) >0
    }

    companion object {
        /**
         * Builds a new adapter on each call and keeps the context as passed, unlike the shared
         * instance in DocumentListTableAdapter.
         */
        @JvmStatic fun getInstance(context: Context): CRMAtelierOuvrageEquipmentReportAdapter {

            return CRMAtelierOuvrageEquipmentReportAdapter(context)
        }

        const val TABLE_NAME = "atelier_ouvrage_equipment_report"

        private const val COL_CAT_EQUIP_ID: String = "cat_equip_id"
        private const val COL_EQUIP_NAME: String = "equip_name"
        private const val COL_CAT_SOUS_EQUIP_ID: String = "cat_sous_equip_id"
        private const val COL_EQUIP_ID: String = "equip_id"
        /**
         * The stored column name is sous_equip_name, without the cat_ prefix, so queries must go
         * through this constant.
         */
        private const val COL_CAT_SOUS_EQUIP_NAME: String = "sous_equip_name"
        private const val COL_CAT_EQUIP_NAME: String = "cat_equip_name"
        private const val COL_EQUIP_IS_SCAN: String = "equip_is_scan"

        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME" +
                " ($COL_CAT_EQUIP_ID integer," +
                "$COL_EQUIP_NAME text, " +
                "$COL_CAT_SOUS_EQUIP_ID integer," +
                "$COL_EQUIP_ID integer," +
                "$COL_CAT_SOUS_EQUIP_NAME text," +
                "$COL_CAT_EQUIP_NAME text," +
                "$COL_EQUIP_IS_SCAN integer)"
    }
}
