/*
 * Maps a row of the Room table physical_inventory, which is named without the emat_ prefix. It
 * stores a code, a nullable integer record id and two transaction text columns. getData
 * contributes no entries, so these values are exposed only through direct property access.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.lang.reflect.Field

@Entity(tableName = PhysicalInventory.PHYSICAL_INVENTORY_TABLE_NAME)
class PhysicalInventory : BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = PHYSICAL_INVENTORY_CODE_COL)
    var physicalInventoryCode: String? = ""

    /**
     * A nullable Int maps to a nullable INTEGER column, so a stored NULL reads back as null rather
     * than 0, and the 0 default applies only to objects built in code.
     */
    @ColumnInfo(name = RECORD_ID_COL)
    var recordId: Int? = 0

    @ColumnInfo(name = TRANSACTION_CODE_COL)
    var transactionCode: String? = ""

    @ColumnInfo(name = TRANSACTION_LINE_NUM_COL)
    var transactionLineNum: String? = ""

    override fun getLengthFields(): Int {
        val fields: List<Field> = javaClass.declaredFields.asList()
        return fields.size
    }

    override fun getData(): MutableMap<String, String> {
        return mutableMapOf<String, String>()
    }

    companion object {

        const val PHYSICAL_INVENTORY_TABLE_NAME = "physical_inventory"

        const val PHYSICAL_INVENTORY_CODE_COL = "inventory_code"
        const val RECORD_ID_COL = "record_id"
        const val TRANSACTION_CODE_COL = "transaction_code"
        const val TRANSACTION_LINE_NUM_COL = "transaction_line_num"
    }
}
