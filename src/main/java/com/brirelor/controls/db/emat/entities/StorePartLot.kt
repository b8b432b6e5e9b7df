/*
 * Maps one row of the emat_store_part_lot table for Room, tying a lot and its description and
 * organization to a bin, part and store code. getData exposes the lot, description and
 * organization under translated labels.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = StorePartLot.STORE_PART_LOT_TABLE_NAME)
class StorePartLot : BaseEntity() {

    companion object {
        const val STORE_PART_LOT_TABLE_NAME = "emat_store_part_lot"
        const val LOT_COL = "lot"
        const val DESCRIPTION_COL = "description"
        const val LOT_ORGANiZATION = "lot_org"
        const val BIN_CODE_COL = "bin_code"
        const val PART_CODE_COL = "part_code"
        const val STORE_CODE_COL = "store_code"
    }

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = LOT_COL)
    var lot: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var descritpion: String? = ""

    /**
     * Stored in the lot_org column; getData shows it under the emat_entity label.
     */
    @ColumnInfo(name = LOT_ORGANiZATION)
    var org: String? = ""

    @ColumnInfo(name = BIN_CODE_COL)
    var binCode: String? = ""

    @ColumnInfo(name = PART_CODE_COL)
    var partCode: String? = ""

    @ColumnInfo(name = STORE_CODE_COL)
    var storeCode: String? = ""

    override fun getLengthFields(): Int {
        return this.javaClass.declaredFields.size
    }

    override fun getData(): MutableMap<String, String> {
        val values = mutableMapOf<String, String>()
        // Unlike the other entities, nulls are replaced by empty strings here, so this method does
        // not throw on missing values; for lot = null the map holds an empty string under the lot
        // label.
        values[translated("emat_lot")] = lot ?: ""
        values[translated("emat_description")] = descritpion ?: ""
        values[translated("emat_entity")] = org ?: ""

        return values
    }
}
