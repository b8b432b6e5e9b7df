/*
 * Maps one receive-order row to a Room table. The companion constants hold the table and column
 * names that the annotations point to, so query text can reuse the same strings. Each column
 * property starts at 0 or an empty string, which lets Room build the object with the no-argument
 * constructor and then fill in each field. Two BaseEntity hooks are overridden: one counts fields,
 * and one returns an empty label/value map.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = ReceiveOrder.RECEIVE_ORDER_TABLE_NAME)
class ReceiveOrder : BaseEntity(){

    companion object {
        const val RECEIVE_ORDER_TABLE_NAME = "emat_receive_order"
        const val RECORD_ID_COL = "record_id"
        const val LINE_NUM_COL = "line_num"
        const val UPDATED_BY_COL = "updated_by"
        const val PO_RECEIPT_STATUS_DESCRIPTION_COL = "receive_order_status"
        const val PO_RECEIPT_CODE_COL = "reciept_code"
        const val PURCHASE_ORDER_CODE_COL = "purcase_order_code"
        const val RECIPT_ORGANIZATION_COL = "reciept_organization_code"
        const val RECIPT_DESCRIPTION_COL = "reciept_description_code"
        const val SUPPLIER_COL = "supplier"
        const val RECEPTION_DATE_COL = "date"
        const val STORE_COL = "store"

    }
    /**
     * While id is still 0, Room assigns a fresh key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = RECORD_ID_COL)
    var recordId: Int = 0

    @ColumnInfo(name = LINE_NUM_COL)
    var lineNum: String = ""

    @ColumnInfo(name = UPDATED_BY_COL)
    var updatedBy: String = ""

    @ColumnInfo(name = PO_RECEIPT_STATUS_DESCRIPTION_COL)
    var poRecieptStatus: String = ""

    @ColumnInfo(name = PO_RECEIPT_CODE_COL)
    var poReceiptCode: String = ""

    @ColumnInfo(name = PURCHASE_ORDER_CODE_COL)
    var purchaseOrderCode: String = ""

    @ColumnInfo(name = RECIPT_ORGANIZATION_COL)
    var reciptOrganization: String = ""

    @ColumnInfo(name = RECIPT_DESCRIPTION_COL)
    var reciptDescription: String = ""

    @ColumnInfo(name = SUPPLIER_COL)
    var supplierCode: String = ""

    @ColumnInfo(name = RECEPTION_DATE_COL)
    var receptionDate: String = ""

    @ColumnInfo(name = STORE_COL)
    var store: String = ""

    /**
     * Counts every field the JVM class declares, not just the stored columns. This includes the
     * static fields generated for the companion constants.
     */
    override fun getLengthFields(): Int {
        return javaClass.declaredFields.size
    }

    /**
     * Returns a new empty map each time, so callers get no label/value entries for this entity.
     */
    override fun getData(): Map<String, String> {
        return mutableMapOf()
    }
}
