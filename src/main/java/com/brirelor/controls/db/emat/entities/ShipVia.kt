/*
 * Room entity for one shipping-mode row in emat_shipvia, holding a mode and its description.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = ShipVia.SHIPVIA_TABLE_NAME)
class ShipVia: BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = MODE_COL)
    var mode: String? = ""

    @ColumnInfo(name = DESCRIPTION_COL)
    var description: String? = ""

    companion object {

        const val SHIPVIA_TABLE_NAME = "emat_shipvia"
        const val MODE_COL = "mode"
        const val DESCRIPTION_COL = "description"
    }


    override fun getLengthFields(): Int {
        // Reflection counts only this class's own declared fields, companion constants included.
        return this.javaClass.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        // Labels keep insertion order. A null mode or description throws on !!, and if both labels
        // translated alike only the description would remain.
        return LinkedHashMap<String, String>().apply {
            put(translated("emat_expedition_mode"), mode!!)
            put(translated("emat_description"), description!!)
        }
    }

}
