/*
 * Room row of the emat_department table; getData exposes all three text columns under translated
 * labels, ordered code, organization, then description.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = Department.DEPARTMENT_TABLE_NAME)
class Department: BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = CODE_COL)
    var code: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    @ColumnInfo(name = ORGANIZATION_COL)
    var organization: String? = ""

    companion object {
        const val DEPARTMENT_TABLE_NAME = "emat_department"

        const val CODE_COL = "code"
        const val DESCRIPTION_COL = "description"
        const val ORGANIZATION_COL = "organization"
    }

    override fun getLengthFields(): Int {
        return this::class.java.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        val data = mutableMapOf<String, String>()

        // If two labels translate to the same text, the later value takes the earlier slot and the
        // map has one entry fewer, so search positions no longer line up with the columns; a null
        // column throws at !!.
        data[translated("emat_departement")] = code!!
        data[translated("emat_entity")] = organization!!
        data[translated("emat_description")] = description!!

        return data
    }

}
