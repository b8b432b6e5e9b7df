package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.lang.reflect.Field

@Entity(tableName = POReceipt.PO_RECEIPT_TABLE_NAME)
class POReceipt : BaseEntity() {

    /**
     * With autoGenerate, an id of 0 counts as unset on insert and Room assigns a new key; a
     * nonzero id is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = RECEPTION_CODE_COL)
    var receptionCode: String = ""

    @ColumnInfo(name = RECEPTION_DESC_COL)
    var receptionDesc: String = ""

    @ColumnInfo(name = ORDER_COL)
    var order: String = ""

    @ColumnInfo(name = SUPPLIER_COL)
    var supplier: String = ""

    @ColumnInfo(name = STORE_COL)
    var store: String = ""

    @ColumnInfo(name = CLASSE_COL)
    var classe: String = ""

    @ColumnInfo(name = STATUS_COL)
    var status: String = ""

    @ColumnInfo(name = ENTITY_COL)
    var entity: String = ""

    @ColumnInfo(name = RECEIVE_BY_COL)
    var receiveBy: String = ""

    @ColumnInfo(name = RECEPTION_DATE_COL)
    var receptionDate: String = ""

    @ColumnInfo(name = NUMBER_LINES_COL)
    var numberLines: String = ""

    /**
     * Uses Java reflection to count only the fields declared directly on the runtime class, not
     * those inherited from BaseEntity, so adding or removing a property here changes the result.
     */
    override fun getLengthFields(): Int {
        val fields: List<Field> = javaClass.declaredFields.asList()
        return fields.size
    }

    override fun getData(): MutableMap<String, String> {
        return mutableMapOf()
    }

    companion object {

        const val PO_RECEIPT_TABLE_NAME = "emat_po_receipt"

        const val RECEPTION_CODE_COL = "reception_code"
        const val RECEPTION_DESC_COL = "reception_desc"
        const val ORDER_COL = "order_code"
        const val SUPPLIER_COL = "supplier"
        const val STORE_COL = "store"
        const val CLASSE_COL = "classe"
        const val STATUS_COL = "status"
        const val ENTITY_COL = "entity"
        const val RECEIVE_BY_COL = "receive_by"
        const val RECEPTION_DATE_COL = "reception_date"
        const val NUMBER_LINES_COL = "number_lines"
    }
}
