/*
 * Reads and writes equipment tag rows, each an integer order and a text code, in a table reached
 * through the content provider at ContentProviderDB.CONTENT_URI with TABLE_NAME appended. Reading
 * `tags` returns every row sorted by order, saveEquipmentTags bulk-inserts one row per tag, and
 * clear empties the table; getInstance builds a fresh adapter on each call.
 */
package com.brirelor.controls.db.crm.ovourage.equipmentReport

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import com.brirelor.controls.db.crm.ovourage.ContentProviderDB
import com.brirelor.objects.crm.ovourage.EquipmentTag

class CRMQEquipmentTagAdapter (val context:Context) {

    val tags: List<EquipmentTag>
        get(){
            val equipmentTags = arrayListOf<EquipmentTag>()

            val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
            // An empty selection places no filter, so every row comes back, sorted by ascending
            // order.
            val result = context.contentResolver.query(uri, null, "", null, "$COL_EQUIPMENT_TAG_ORDER ASC")

            // A null cursor skips the loop, so the result is an empty list.
            while(result != null && result.moveToNext()){
                val tag = EquipmentTag()
                tag.equipTagOrder = result.getInt(result.getColumnIndex(COL_EQUIPMENT_TAG_ORDER))
                tag.equipTagCode = result.getString(result.getColumnIndex(COL_EQUIPMENT_TAG_CODE))

                equipmentTags.add(tag)
            }
            result?.close()
            return equipmentTags
        }

    fun saveEquipmentTags(list:List<EquipmentTag>){
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

        // Sized to the list, and the loop fills every slot, so no null reaches bulkInsert.
        val values = Array<ContentValues?>(list.size, init = {null})
        var c = 0
        for(tag in list){
            val value = ContentValues()
            value.put(COL_EQUIPMENT_TAG_ORDER, tag.equipTagOrder)
            value.put(COL_EQUIPMENT_TAG_CODE, tag.equipTagCode)
            values[c] = value
            c++
        }
        // Rows are added to whatever the table already holds, and nothing here deletes old rows
        // first.
        context.contentResolver.bulkInsert(uri, values)
    }

    companion object {
        const val TABLE_NAME = "ouvrage_equipment_tag"
        private const val COL_EQUIPMENT_TAG_ORDER = "equipment_tag_order"
        private const val COL_EQUIPMENT_TAG_CODE = "equipment_tag_name"
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
                "$COL_EQUIPMENT_TAG_ORDER integer," +
                "$COL_EQUIPMENT_TAG_CODE text)"

        /**
         * No instance is cached; each call returns a new adapter for the given context.
         */
        @JvmStatic
        fun getInstance(context: Context): CRMQEquipmentTagAdapter {
            return CRMQEquipmentTagAdapter(context)
        }
    }


    fun clear(): Boolean {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        // Returns false when the table was already empty, since zero rows are deleted.
        return context.contentResolver.delete(uri, null, null) > 0
    }
}
