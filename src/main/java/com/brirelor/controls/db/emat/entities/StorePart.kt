/*
 * Maps one row of the emat_store_part table for Room, with the part code, description, entity,
 * organization, store code and code held as nullable strings that start empty. getData turns three
 * of these into a map from translated labels to values, and getLengthFields reports how many
 * fields the class declares.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = StorePart.STORE_PART_TABLE_NAME)
class StorePart : BaseEntity() {

    companion object {
        const val STORE_PART_TABLE_NAME = "emat_store_part"
        const val ENTITY_COL = "entity"
        const val DESCRIPTION_COL = "description"
        const val ORGANIZATION_COL = "organization"
        const val PART_CODE_COL = "part_code"
        const val CODE_COL = "code"
        const val STORE_CODE_COL = "store_code"
    }

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = PART_CODE_COL)
    var partCode: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    @ColumnInfo(name = ENTITY_COL)
    var entity: String? = ""

    @ColumnInfo(name = ORGANIZATION_COL)
    var organization: String? = ""

    @ColumnInfo(name = STORE_CODE_COL)
    var storeCode: String? = ""

    @ColumnInfo(name = CODE_COL)
    var code: String? = ""

    /**
     * Counts by reflection only the fields declared in this class, so fields inherited from
     * BaseEntity are not included.
     */
    override fun getLengthFields(): Int {
        return this.javaClass.declaredFields.size
    }

    override fun getData(): MutableMap<String, String> {
        val values = mutableMapOf<String, String>()
        // Each value is forced non-null, so a row read with a null part code, description or
        // entity throws NullPointerException here; mutableMapOf keeps insertion order, so the
        // labels come out in this order.
        values[translated("emat_article")] = partCode!!;
        values[translated("emat_article_description")] = description!!;
        values[translated("emat_entity")] = entity!!;
        return values
    }
}
