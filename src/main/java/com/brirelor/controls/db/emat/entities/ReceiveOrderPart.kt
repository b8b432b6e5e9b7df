/*
 * Stores one part line of a receipt in its own Room table. It follows the same pattern as the
 * other entities: companion name constants plus empty-string defaults. getData turns a row into an
 * ordered label-to-value map. ReceiveOrderPartPNL.cloneFromDKL reads these properties to fill a
 * row of the second table.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = ReceiveOrderPart.RECEIVE_ORDER_PART_TABLE_NAME)
class ReceiveOrderPart : BaseEntity(){

    companion object {
        const val LINE_NUMBER_COL = "line_number"
        const val QTE_UDM_CODE_COL = "qte_udm_code"
        const val PART_DESCRIPTION_COL = "part_description"
        const val PART_CODE_COL = "part_code"
        const val PURCHASE_ORDERLINE_COL = "purchase_order_line"
        const val BIN_CODE_COL = "bin_code"
        const val RECEIPT_QUANTITY_COL = "receipt_quantity"
        const val RECEIPT_UOP_QUANTITY_COL = "receipt_uop_quantity"
        const val QUANTITY_PER_UOP_COL = "quantity_per_uop"
        const val EQUIPMENT_CODE_COL = "equipment_code"
        const val SERIAL_NUMBER_COL = "serial_number"
        const val PO_RECEIPT_CODE_COL = "po_receipt_code"
        const val RECEIVE_ORDER_PART_TABLE_NAME = "emat_receive_order_part"
    }
    /**
     * Left at 0 so that Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0


    @ColumnInfo(name = PART_DESCRIPTION_COL)
    var partDescrition: String = ""

    @ColumnInfo(name = PART_CODE_COL)
    var partCode: String = ""

    @ColumnInfo(name = PURCHASE_ORDERLINE_COL)
    var purchaseOrderLine: String = ""

    @ColumnInfo(name = BIN_CODE_COL)
    var binCode: String = ""

    @ColumnInfo(name = RECEIPT_QUANTITY_COL)
    var receiptQuantity: String = ""

    @ColumnInfo(name = RECEIPT_UOP_QUANTITY_COL)
    var receiptUopQuantity: String = ""

    @ColumnInfo(name = QUANTITY_PER_UOP_COL)
    var quantityPerUop: String = ""

    @ColumnInfo(name = EQUIPMENT_CODE_COL)
    var equipmentCode: String = ""

    @ColumnInfo(name = SERIAL_NUMBER_COL)
    var serialNumber: String = ""

    @ColumnInfo(name = PO_RECEIPT_CODE_COL)
    var poReceiptCode: String = ""

    @ColumnInfo(name = QTE_UDM_CODE_COL)
    var qteUdm: String = ""

    @ColumnInfo(name = LINE_NUMBER_COL)
    var lineNumber: String = ""

    /**
     * Works the same way as in ReceiveOrder: it counts the runtime class's declared JVM fields,
     * static constant fields included.
     */
    override fun getLengthFields(): Int {
        return javaClass.declaredFields.size
    }

    /**
     * mutableMapOf keeps insertion order, so entries come out as line, article, the two
     * quantities, then description. Three labels come from trans() lookups with a fallback text,
     * and two are fixed strings. If a lookup returned the same text as another label, the later
     * put would overwrite the earlier value.
     */
    override fun getData(): Map<String, String> {
        val data: MutableMap<String, String> = mutableMapOf()

        data[trans().getTranslation("emat_line", "line").value] = lineNumber
        data[trans().getTranslation("emat_article", "article").value] = partCode
        data["Qté UDM"] = qteUdm
        data["Qté UDA"] = receiptUopQuantity
        data[trans().getTranslation("emat_desc", "desc").value] = partDescrition

        return data
    }
}
