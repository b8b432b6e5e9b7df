/*
 * Room entity for one stock row in emat_stock. It holds a stock code, status, store code and
 * description, creator and a nullable record id, plus the usual BaseEntity overrides.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = Stock.STOCK_TABLE_NAME)
class Stock : BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = STOCK_CODE_COL)
    var stockCode: String? = ""

    @ColumnInfo(name = STATUS_COL)
    var status: String? = ""

    @ColumnInfo(name = STORE_CODE_COL)
    var storeCode: String? = ""

    @ColumnInfo(name = STORE_DESCRIPTION_COL)
    var storeDescription: String? = ""

    @ColumnInfo(name = CREATED_BY_COL)
    var createBy: String? = ""

    @ColumnInfo(name = RECORD_ID_COL)
    var recordId: Int? = 0

    companion object {

        const val STOCK_TABLE_NAME = "emat_stock"

        const val STOCK_CODE_COL = "stock_code"
        const val STATUS_COL = "status"
        const val STORE_CODE_COL = "store_code"
        const val STORE_DESCRIPTION_COL = "store_description"
        const val CREATED_BY_COL = "created_by"
        const val RECORD_ID_COL = "record_id"

    }

    override fun getLengthFields(): Int {
        // Reflection over this class alone, so companion constants count along with the seven
        // property fields.
        return this.javaClass.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        // Keys are the fixed property names, not translations. storeDescription, id and recordId
        // are left out, and any null among the four values throws on !!.
        return LinkedHashMap<String, String>().apply {
            put("stockCode", stockCode!!)
            put("status", status!!)
            put("storeCode", storeCode!!)
            put("createBy", createBy!!)
        }
    }

}
