/*
 * Room row of the emat_equipment table with five text columns. getData shows only the code,
 * organization and description, so storeOrganization and department are stored but cannot be
 * matched by search.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = Equipment.EQUIPMENT_TABLE_NAME)
class Equipment: BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = CODE_COL)
    var code: String? = ""

    @ColumnInfo(name = ORGANIZATION_COL)
    var organization: String? = ""

    @ColumnInfo(name = STORE_ORGANIZATION_COL)
    var storeOrganization: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    @ColumnInfo(name = DEPARTMENT_COL)
    var department: String? = ""

    companion object {
        const val EQUIPMENT_TABLE_NAME = "emat_equipment"

        const val CODE_COL = "code"
        const val ORGANIZATION_COL = "organization"
        const val STORE_ORGANIZATION_COL = "store_organization"
        const val DESCRIPTION_COL = "description"
        const val DEPARTMENT_COL = "department"
    }

    /**
     * Counts only this class's own declared fields, meaning its six properties plus the static
     * fields compiled from the companion constants.
     */
    override fun getLengthFields(): Int {
        return this::class.java.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        val data = mutableMapOf<String, String>()

        // Search positions are 0 for code, 1 for organization and 2 for description; a null in any
        // of them throws at !!.
        data[translated("emat_material_code")] = code!!
        data[translated("emat_equipment_entity")] = organization!!
        data[translated("emat_description")] = description!!

        return data
    }
}
