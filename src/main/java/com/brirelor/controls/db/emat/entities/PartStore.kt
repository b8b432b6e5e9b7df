/*
 * Maps a row of the Room table emat_store_part_mp, which links a part code, a store code and a
 * stock quantity, all stored as nullable text. getData hands out the three values keyed by fixed
 * property names.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.lang.reflect.Field

@Entity(tableName = PartStore.STORE_PART_MP_TABLE_NAME)
class PartStore : BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * The quantity is kept as text, so a SQL comparison or ORDER BY on this column works lexically
     * unless it is parsed or cast first.
     */
    @ColumnInfo(name = STOCK_QUANTITY_COL)
    var stockQuantity: String? = ""

    @ColumnInfo(name = PART_CODE_COL)
    var partCode: String? = ""

    @ColumnInfo(name = STORE_CODE_COL)
    var storeCode: String? = ""

    override fun getLengthFields(): Int {
        val fields: List<Field> = javaClass.declaredFields.asList()
        return fields.size
    }

    /**
     * Unlike the translated labels used elsewhere, these keys are literal property names, and any
     * null field throws at its !! before the map is returned.
     */
    override fun getData(): MutableMap<String, String> {
        val data = mutableMapOf<String, String>()
        data["stockQuantity"] = stockQuantity!!
        data["partCode"] = partCode!!
        data["storeCode"] = storeCode!!

        return data
    }

    companion object {

        const val STORE_PART_MP_TABLE_NAME = "emat_store_part_mp"

        const val STOCK_QUANTITY_COL = "stock_quantity"
        const val PART_CODE_COL = "part_code"
        const val STORE_CODE_COL = "store_code"

    }
}
