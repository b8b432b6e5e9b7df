/*
 * Keeps a second Room table of receipt part lines. A row can be set field by field or filled from
 * a ReceiveOrderPart through cloneFromDKL. Its columns mirror ReceiveOrderPart's, plus a
 * quantity_recue column but without the line-number and unit-quantity ones. getData exposes four
 * of these columns as an ordered label-to-value map. Defaults of 0 and empty string let Room
 * create rows with the no-argument constructor.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = ReceiveOrderPartPNL.RECEIVE_ORDER_PART_PNL_TABLE_NAME)
class ReceiveOrderPartPNL : BaseEntity(){

    companion object {
        const val RECEIVE_ORDER_PART_PNL_TABLE_NAME = "emat_receive_order_part_pnl"
        const val PART_DESCRIPTION_COL = "part_description"
        const val PART_CODE_COL = "part_code"
        const val PURCHASE_ORDERLINE_COL = "purchase_order_line"
        const val BIN_CODE_COL = "bin_code"
        const val RECEIPT_QUANTITY_COL = "receipt_quantity"
        const val RECEIPT_UOP_QUANTITY_COL = "receipt_uop_quantity"
        const val QUANTITY_PER_UOP_COL = "quantity_per_uop"
        const val QUANTITY_RECUE_COL = "quantity_recue"
        const val EQUIPMENT_CODE_COL = "equipment_code"
        const val SERIAL_NUMBER_COL = "serial_number"
        const val PO_RECEIPT_CODE_COL = "po_receipt_code"
    }

    /**
     * cloneFromDKL does not copy this field, so a cloned row keeps 0 and gets a new key from Room
     * on insert rather than the source row's id.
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

    @ColumnInfo(name = QUANTITY_RECUE_COL)
    var reuceQuantity: String = ""

    @ColumnInfo(name = QUANTITY_PER_UOP_COL)
    var quantityPerUop: String = ""

    @ColumnInfo(name = EQUIPMENT_CODE_COL)
    var equipmentCode: String = ""

    @ColumnInfo(name = SERIAL_NUMBER_COL)
    var serialNumber: String = ""

    @ColumnInfo(name = PO_RECEIPT_CODE_COL)
    var poReceiptCode: String = ""


    /**
     * Counts the declared JVM fields, static constants included, as in the sibling entities.
     */
    override fun getLengthFields(): Int {
        return javaClass.declaredFields.size
    }

    /**
     * Entries follow insertion order: article, description, received quantity, line. The
     * received-quantity label is a fixed string, while the others come from trans() lookups with a
     * fallback.
     */
    override fun getData(): Map<String, String> {
        val data: MutableMap<String, String> = mutableMapOf()

        data[trans().getTranslation("emat_article", "article").value] = partCode
        data[trans().getTranslation("emat_desc", "desc").value] = partDescrition
        data["Qté reçue"] = reuceQuantity
        // receiptQuantity holds the line number copied in cloneFromDKL
        data[trans().getTranslation("emat_line", "line number").value] = receiptQuantity

        return data
    }

    /**
     * Copies the source fields one by one but shifts two of them. For example, a source with
     * lineNumber "10" and qteUdm "5" yields receiptQuantity "10" and reuceQuantity "5". The
     * source's own receiptQuantity and id are not copied. Only this in-memory object changes, so
     * it has to be stored afterwards.
     */
    fun cloneFromDKL(dkl: ReceiveOrderPart) {
        this.partDescrition = dkl.partDescrition
        this.partCode = dkl.partCode
        this.purchaseOrderLine = dkl.purchaseOrderLine
        this.binCode = dkl.binCode
        this.receiptQuantity = dkl.lineNumber
        this.receiptUopQuantity = dkl.receiptUopQuantity
        this.quantityPerUop = dkl.quantityPerUop
        this.equipmentCode = dkl.equipmentCode
        this.serialNumber = dkl.serialNumber
        this.poReceiptCode = dkl.poReceiptCode
        this.reuceQuantity = dkl.qteUdm
    }
}
