package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "emat_work_order_activity")
class WorkOrderActivity : BaseEntity() {
    companion object {
        const val WORK_ORDER_ACTIVITY_TABLE_NAME = "emat_work_order_activity"
        const val CODE_COL = "code"
        const val ACTIVITY_COL = "work_order_activity"
        const val TRADE_CODE_COL = "trade_code"
        const val ACTIVITY_NOTE_COL = "note"
    }

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = CODE_COL)
    var workOrderCode: String? = ""

    /**
     * Stored as an Int, so getData shows it with toString, for example "0" when it was never set.
     */
    @ColumnInfo(name = ACTIVITY_COL)
    var activity: Int = 0

    @ColumnInfo(name = ACTIVITY_NOTE_COL)
    var note: String? = ""

    @ColumnInfo(name = TRADE_CODE_COL)
    var tradeCode: String? = ""

    /**
     * note and tradeCode must be non-null here because of !!, and workOrderCode is not part of the
     * map.
     */
    override fun getData(): Map<String, String> {
        val result: MutableMap<String, String> = mutableMapOf()
        result[translated("emat_activity")] = activity.toString()
        result[translated("emat_activity_note")] = note!!
        result[translated("emat_speciality")] = tradeCode!!
        return result
    }

    override fun getLengthFields(): Int = this::class.java.declaredFields.size
}
