package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = ReceiveOrganization.RECEIVE_ORGANIZATION_TABLE_NAME)
class ReceiveOrganization: BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = ENTITY_COL)
    var entity: String? = ""

    @ColumnInfo(name = DEVISE_COL)
    var devise: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    companion object {

        const val RECEIVE_ORGANIZATION_TABLE_NAME = "emat_receive_organization"

        const val ENTITY_COL = "entity"
        const val DEVISE_COL = "devise"
        const val DESCRIPTION_COL = "description"

    }

    override fun getLengthFields(): Int {
        // Counts only fields declared on this class, so companion constants are counted with the
        // columns and BaseEntity's fields are not.
        return this.javaClass.declaredFields.size
    }

    /**
     * use this when a entity to translate
     */

    override fun getData(): Map<String, String> {
        // Insertion order sets display order. Devise is left out, and a null entity or description
        // throws on the !! check.
        return LinkedHashMap<String, String>().apply {
            put(translated("emat_entity"), entity!!)
            put(translated("emat_description"), description!!)
        }
    }

}
