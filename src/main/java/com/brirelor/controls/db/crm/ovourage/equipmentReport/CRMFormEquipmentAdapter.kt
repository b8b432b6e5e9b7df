/*
 * Keeps form equipment entries for ouvrages in the form_equipment_ouvrage table through the
 * content resolver. saveFormEquipment inserts one FormEquipment per call, and getFormEquipments
 * reads every returned row back into a FormEquipment. Nothing here deletes or updates rows, and
 * the table has no key, so repeated saves of the same form pile up.
 */
package com.brirelor.controls.db.crm.ovourage.equipmentReport

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import com.brirelor.controls.db.crm.ovourage.ContentProviderDB
import com.brirelor.objects.crm.ovourage.FormEquipment

class CRMFormEquipmentAdapter(val context: Context) {

    fun getFormEquipments(): List<FormEquipment>{
        val mList = mutableListOf<FormEquipment>()
        val mInsertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val cursor = context.contentResolver.query(mInsertUri, null,"",null,null)
        // A null cursor skips the loop and returns an empty list.
        while (cursor!=null && cursor.moveToNext()){
            val mValue = FormEquipment().apply {
                formId = cursor.getInt(cursor.getColumnIndex(COL_FORM_ID))
                formTitle = cursor.getString(cursor.getColumnIndex(COL_FORM_TITLE))
                instanceId = cursor.getInt(cursor.getColumnIndex(COL_INSTANCE_ID))
                lequip = cursor.getString(cursor.getColumnIndex(COL_LEQUIP))
                // True only when the stored value is 1, matching the 1 or 0 that saveFormEquipment
                // writes.
                isEmptyForm = cursor.getInt(cursor.getColumnIndex(COL_FORM_EMPTY)) == 1
                atcode = cursor.getString(cursor.getColumnIndex(COL_AT_CODE))
                ouvrageId = cursor.getInt(cursor.getColumnIndex(COL_OUVRAGE_ID))
            }
            mList.add(mValue)
        }
        cursor?.close()
        return mList
    }

    fun saveFormEquipment(formEquipment: FormEquipment){
        val mInsertUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues()
        values.put(COL_FORM_ID,formEquipment.formId)
        values.put(COL_FORM_TITLE,formEquipment.formTitle)
        values.put(COL_INSTANCE_ID,formEquipment.instanceId)
        values.put(COL_LEQUIP,formEquipment.lequip)
        values.put(COL_FORM_EMPTY,if(formEquipment.isEmptyForm) 1 else 0)
        values.put(COL_AT_CODE,formEquipment.atcode)
        values.put(COL_OUVRAGE_ID,formEquipment.ouvrageId)
        // The URI returned by insert is ignored, so the caller cannot tell whether the row was
        // written.
        context.contentResolver.insert(mInsertUri, values)
    }
    companion object {
        /**
         * Builds a fresh adapter on each call; no instance is shared.
         */
        @JvmStatic fun getInstance(context: Context): CRMFormEquipmentAdapter {

            return CRMFormEquipmentAdapter(context)
        }

        const val TABLE_NAME = "form_equipment_ouvrage"

        private const val COL_FORM_ID: String = "fe_form_id"
        private const val COL_FORM_TITLE: String = "fe_form_title"
        private const val COL_INSTANCE_ID: String = "fe_instance_id"
        private const val COL_LEQUIP: String = "fe_lequip"
        private const val COL_FORM_EMPTY: String = "fe_form_empty"
        private const val COL_AT_CODE: String = "fe_at_code"
        private const val COL_OUVRAGE_ID: String = "fe_ouvrage_id"

        /**
         * The column order here differs from the insert order. That does not matter, because
         * ContentValues are matched by column name.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME" +
                " ($COL_FORM_TITLE text," +
                "$COL_FORM_ID integer, " +
                "$COL_FORM_EMPTY integer," +
                "$COL_AT_CODE text," +
                "$COL_OUVRAGE_ID integer," +
                "$COL_LEQUIP text," +
                "$COL_INSTANCE_ID integer)"
    }
}
