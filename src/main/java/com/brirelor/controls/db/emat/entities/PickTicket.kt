package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.lang.reflect.Field

@Entity(tableName = PickTicket.PICK_TICKET_TABLE_NAME)
class PickTicket : BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = CODE_COL)
    var code: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    @ColumnInfo(name = STORE_CODE_COL)
    var storeCode: String? = ""

    @ColumnInfo(name = JOB_NUM_COL)
    var jobNum: String? = ""

    @ColumnInfo(name = EQUIPMENT_CODE_COL)
    var equipmentCode: String? = ""

    /**
     * Counts fields declared on this class through reflection, so the result grows with each
     * property added here.
     */
    override fun getLengthFields(): Int {
        val fields: List<Field> = javaClass.declaredFields.asList()
        return fields.size
    }

    /**
     * Both values are forced with !!, so a null code or description throws, while storeCode,
     * jobNum and equipmentCode may be null without affecting this method.
     */
    override fun getData(): MutableMap<String, String> {
        val data = mutableMapOf<String, String>()

        data[translated("emat_LVISSUEPICKLIST")] = code!!
        data[translated("emat_description")] = description!!
        return data
    }

    companion object {

        const val PICK_TICKET_TABLE_NAME = "emat_pick_ticket"

        const val CODE_COL = "code"
        const val DESCRIPTION_COL = "description"
        const val STORE_CODE_COL = "store_code"
        const val JOB_NUM_COL = "job_num"
        const val EQUIPMENT_CODE_COL = "equipment_code"
    }
}
