/*
 * Maps one row of the emat_user_store table for Room, holding a store code, its organization and
 * description, and a display flag. getData shows the three text fields under translated labels;
 * the flag is not included.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = UserStore.USER_STORE_TABLE_NAME)
class UserStore : BaseEntity() {

    companion object {
        const val USER_STORE_TABLE_NAME = "emat_user_store"
        const val ENTITY_COL = "store_code"
        const val ORGANIZATION_COL = "organization"
        const val DESCRIPTION_COL = "description"
        const val IS_DISPLAY_COL = "display"
    }

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * ENTITY_COL names the store_code column, so this property holds the store's code, which
     * getData labels emat_store.
     */
    @ColumnInfo(name = ENTITY_COL)
    var entity: String? = ""

    @ColumnInfo(name = ORGANIZATION_COL)
    var organization: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    /**
     * Nullable, so a row can hold null as well as true or false; getData does not read it.
     */
    @ColumnInfo(name = IS_DISPLAY_COL)
    var isDisplay: Boolean? = false

    override fun getLengthFields(): Int {
        return this.javaClass.declaredFields.size
    }

    override fun getData(): MutableMap<String, String> {
        val values = mutableMapOf<String, String>()
        // Any of these three fields being null throws NullPointerException through the non-null
        // assertions.
        values[translated("emat_store")] = entity!!;
        values[translated("emat_entity")] = organization!!;
        values[translated("emat_description")] = description!!;

        return values
    }
}
