/*
 * Room entity for one stored body string in emat_store_body_send, kept with its type, a numeric
 * time and a section. It also holds a set of string constants named after send operations.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = StoreBodySend.STORE_BODY_SEND_TABLE_NAME)
class StoreBodySend : BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = BODY_COL)
    var body: String? = ""

    @ColumnInfo(name = TYPE_COL)
    var type: String? = ""

    @ColumnInfo(name = TIME_COL)
    var time: Long? = 0L

    @ColumnInfo(name = SECTION_COL)
    var section: String? = ""

    companion object {
        const val STORE_BODY_SEND_TABLE_NAME = "emat_store_body_send"

        const val BODY_COL = "body"
        const val TYPE_COL = "type"
        const val TIME_COL = "time"
        const val SECTION_COL = "section"

        /**
         * These fixed names mix camelCase and snake_case, so any value compared with them must
         * match that exact spelling.
         */
        const val LIST_ARTICLE = "listArticle"
        const val ADD_MESSAGE = "addMessage"
        const val DELETE_MESSAGE = "deleteMessage"
        const val RETRIEVE_SLIP = "retrieve_slip"
        const val SYNC_PHYSICAL_INVENTORY_LINE = "sync_physical_inventory_line"
        const val ADD_PO_RECEIPT_ACTIVE_LINE = "addPOReceiptActiveLine"

        const val CANCEL_PO_RECEIPT_ACTIVE_LINE = "cancelPOReceiptActiveLine"
        const val GET_PO_RECEIPT_ACTIVE_LINE = "get_po_receipt_active_line"
        const val MOVE_SLIP = "move_slip"

        const val ADD_INVENTORY_TRANSACTION = "add_inventory_transaction"
        const val SYNC_INVENTORY_TRANSACTION = "sync_inventory_transaction"

        const val ADD_PO_RECEIPT = "addPoReceipt"
        const val SYNC_PO_RECEIPT = "syncPoReceipt"
        const val SYNC_PO_RECEIPT_ACTIVE_LINE = "sync_po_receipt_active_line"

    }

    override fun getLengthFields(): Int {
        // Reflection counts this class's own fields, so the many companion constants add to the
        // count alongside the five columns.
        return this.javaClass.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        // Always empty, so nothing in this entity is offered as a label-to-value pair.
        return LinkedHashMap<String, String>()
    }

}
