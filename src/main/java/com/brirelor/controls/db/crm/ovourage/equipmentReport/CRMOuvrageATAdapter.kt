/*
 * Links AT codes to an ovourage id in the at_ouvrage table through the content resolver. saveAT
 * inserts one row per call, tagged with the given ovourage id. getATList returns only the rows for
 * one id, and clear removes every row whatever its id.
 */
package com.brirelor.controls.db.crm.ovourage.equipmentReport

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import com.brirelor.controls.db.crm.ovourage.ContentProviderDB
import com.brirelor.objects.crm.ovourage.OuvrageAT

class CRMOuvrageATAdapter(val context: Context) {

    fun getATList(ovourageId:Int): List<OuvrageAT>{
        val atList = mutableListOf<OuvrageAT>()
        val uri  = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // The Int id is joined into the selection, so only rows with exactly that ovourage_id come
        // back. A null cursor gives an empty list.
        val cursor = context.contentResolver.query(uri,null,"$COL_OVOURAGE_ID=$ovourageId",null,null)
        while(cursor!=null&&cursor.moveToNext()){
            val ouvrageAT = OuvrageAT().apply {
                atid = cursor.getInt(cursor.getColumnIndex(COL_AT_ID))
                atcode = cursor.getString(cursor.getColumnIndex(COL_AT_CODE))
            }
            atList.add(ouvrageAT)
        }
        cursor?.close()
        return atList
    }

    /**
     * The ovourage id comes from the argument and not from obj, so one OuvrageAT can be saved
     * under several ids. No duplicate check is made before inserting.
     */
    fun saveAT(obj:OuvrageAT, ovourageId:Int){
        val mInsertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var values = ContentValues()
        values.put(COL_AT_CODE,obj.atcode)
        values.put(COL_AT_ID,obj.atid)
        values.put(COL_OVOURAGE_ID,ovourageId)
        context.contentResolver.insert(mInsertUri,values)

    }

    fun clear(): Boolean{
        val mInsertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // True only when at least one row was deleted.
        return context.contentResolver.delete(mInsertUri,null,null) >0
    }
    companion object {
        @JvmStatic fun getInstance(context: Context): CRMOuvrageATAdapter {

            return CRMOuvrageATAdapter(context)
        }

        const val TABLE_NAME = "at_ouvrage"

        private const val COL_AT_CODE: String = "at_code"
        private const val COL_AT_ID: String = "at_id"
        private const val COL_OVOURAGE_ID: String = "ovourage_id"

        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME" +
                " ($COL_AT_CODE text," +
                "$COL_OVOURAGE_ID integer," +
                "$COL_AT_ID integer" +
                ")"
    }
}
