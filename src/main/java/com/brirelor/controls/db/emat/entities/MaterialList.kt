/*
 * Room row of the emat_material_list table; getData shows code, organization and description under
 * translated labels, while revision is kept only as a column and cannot be matched by search.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = MaterialList.MATERIAL_LIST_TABLE_NAME)
class MaterialList: BaseEntity() {

    companion object {
        const val MATERIAL_LIST_TABLE_NAME = "emat_material_list"

        const val CODE_COL = "code"
        const val ORGANIZATION_COL = "organization"
        const val DESCRIPTION_COL = "description"
        const val REVISION_COL = "revision"
    }

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = CODE_COL)
    var code: String? = ""

    @ColumnInfo(name = ORGANIZATION_COL)
    var organization: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    @ColumnInfo(name = REVISION_COL)
    var revision: String? = ""

    /**
     * Declared-field reflection, so the count includes the companion's static constants alongside
     * the five properties.
     */
    override fun getLengthFields(): Int {
        return this::class.java.declaredFields.size
    }


    override fun getData(): Map<String, String> {
        val data = mutableMapOf<String, String>()

        // Search positions are 0 for code, 1 for organization and 2 for description, and each !!
        // throws on a null column.
        data[translated("emat_piece_list")] = code!!
        data[translated("emat_entity")] = organization!!
        data[translated("emat_description")] = description!!

        return data
    }
}
