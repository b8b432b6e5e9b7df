/*
 * Maps one row of the emat_store_part_bin table for Room, linking a bin code and its description
 * to a part, store and part organization. getData returns only the bin code and description, keyed
 * by translated labels.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = StorePartBin.STORE_PART_BIN_TABLE_NAME)
class StorePartBin : BaseEntity() {

    companion object {
        const val STORE_PART_BIN_TABLE_NAME = "emat_store_part_bin"
        const val PART_ORGANIZATION_COL = "part_org"
        const val CODE_COL = "code"
        const val DESCRIPTION_COL = "description"
        const val STORE_CODE_COL = "store_code"
        const val PART_CODE_COL = "part_code"
    }

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * Stored in the column named code, so queries on the bin code must use CODE_COL rather than
     * the property name.
     */
    @ColumnInfo(name = CODE_COL)
    var binCode: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var binDescritpion: String? = ""

    @ColumnInfo(name = PART_CODE_COL)
    var partCode: String? = ""

    @ColumnInfo(name = STORE_CODE_COL)
    var storeCode: String? = ""

    @ColumnInfo(name = PART_ORGANIZATION_COL)
    var partOrg: String? = ""

    override fun getLengthFields(): Int {
        return this.javaClass.declaredFields.size
    }

    override fun getData(): MutableMap<String, String> {
        val values = mutableMapOf<String, String>()
        // A null bin code or description read from the table throws NullPointerException through
        // these non-null assertions.
        values[translated("emat_LVSTRBIN")] = binCode!!
        values[translated("emat_description")] = binDescritpion!!

        return values
    }
}
