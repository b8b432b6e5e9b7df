/*
 * Room row of the emat_user_organization table, shown as its entity code and description under
 * translated labels.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = Organization.USER_ORGANIZATION_TABLE_NAME)
class Organization: BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = ENTITY_COL)
    var entity: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    companion object {
        const val USER_ORGANIZATION_TABLE_NAME = "emat_user_organization"

        const val ENTITY_COL = "entity"
        const val DESCRIPTION_COL = "description"
    }

    /**
     * Counts the fields declared on this class, including the static ones compiled from the
     * companion constants.
     */
    override fun getLengthFields(): Int {
        return this::class.java.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        val data = mutableMapOf<String, String>()

        // Position 0 is the entity and 1 the description; !! fails on a null column.
        data[translated("emat_entity")] = entity!!
        data[translated("emat_description")] = description!!

        return data
    }
}
